/*
 * Wraps an RSE remote file as an adaptable remote resource so team UI code can get its location,
 * kind, parent and existing shareable. The location is rebuilt on each call from the host name and
 * the file's absolute path.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteFileAdapter extends AbstractAdaptableRemoteResource {

	private final IRemoteFile remoteFile;

	/**
	 * Same as the two-argument form with showTeamAction set to true.
	 */
	public RemoteFileAdapter(IRemoteFile remoteFile) {
		super(true);
		this.remoteFile = remoteFile;
	}

	public RemoteFileAdapter(IRemoteFile remoteFile, boolean showTeamAction) {
		super(showTeamAction);
		this.remoteFile = remoteFile;
	}

	/**
	 * Only IShareable is served, and only an existing shareable is found; anything that is not a
	 * file is looked up as a folder.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IShareable.class)
			return findExistingShareable(
				new RemoteFileLocation(
					remoteFile.getHost().getHostName(),
					new PathLocation(remoteFile.getAbsolutePath())),
				remoteFile.isFile() ? ResourceType.FILE
						: ResourceType.FOLDER);
		return null;
	}

	public ILocation getLocation() {
		return new RemoteFileLocation(remoteFile.getHost().getHostName(),
				new PathLocation(remoteFile.getAbsolutePath()));
	}

	/**
	 * Parents are built with the default constructor, so they show the team action even when this
	 * adapter was created without it.
	 */
	public AbstractAdaptableRemoteResource getParent() {
		IRemoteFile parentRemoteFile = remoteFile.getParentRemoteFile();
		return parentRemoteFile == null ? null 
				: new RemoteFileAdapter(parentRemoteFile);
	}

	/**
	 * Link is checked first, so an entry that reports both isLink and isFile is SYMBOLIC_LINK
	 * here; an entry of no known kind gives null.
	 */
	public ResourceType getType() {
		if (remoteFile.isLink())
			return ResourceType.SYMBOLIC_LINK;
		if (remoteFile.isFile())
			return ResourceType.FILE;
		if (remoteFile.isDirectory())
			return ResourceType.FOLDER;
		return null;
	}

}
