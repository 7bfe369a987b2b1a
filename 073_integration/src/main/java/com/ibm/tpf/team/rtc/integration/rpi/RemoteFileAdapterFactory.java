/*
 * Adapts editor inputs, workspace resources and RSE remote files to RemoteFileAdapter. An editor
 * input is unwrapped to its file. A resource under the RemoteSystemsTempFiles project is mapped
 * back to its remote file, using the second path segment as the host and the rest as the remote
 * path, if that host's subsystem is connected. Only the AbstractAdaptableRemoteResource and
 * IActionFilter adapter types are served.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;
import com.ibm.team.repository.rcp.ui.internal.utils.EclipseAdapterFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.part.FileEditorInput;

public class RemoteFileAdapterFactory extends EclipseAdapterFactory
{
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		Object potentialRemoteFile = adaptableObject;

		if (potentialRemoteFile instanceof FileEditorInput)
		{
			FileEditorInput input = (FileEditorInput) potentialRemoteFile;
			potentialRemoteFile = input.getFile();
		}

		if (potentialRemoteFile instanceof IResource)
		{
			IResource workspaceResource = (IResource) potentialRemoteFile;
			IPath workspacePath = workspaceResource.getFullPath();

			if (!"RemoteSystemsTempFiles".equals(workspacePath.segment(0))) //$NON-NLS-1$
				return null;

			// Project, host and at least one path segment are needed:
			// /RemoteSystemsTempFiles/host1/u/a.c passes, /RemoteSystemsTempFiles/host1 does not.
			if (workspaceResource instanceof IProject || workspacePath.segmentCount() < 3)
				return null;

			// Drops the project and host segments and makes the rest absolute, so
			// /RemoteSystemsTempFiles/host1/u/a.c becomes /u/a.c on host1.
			IPath remotePath = workspacePath.removeFirstSegments(2);
			remotePath = remotePath.makeAbsolute();
			RemoteFileLocation location = new RemoteFileLocation(workspacePath
					.segment(1), new PathLocation(remotePath));
			IRemoteFileSubSystem rfs = location.findRemoteFileSubSystem();
			// No connection is attempted here; an unknown or disconnected host gives null.
			if (rfs == null || !rfs.isConnected())
				return null;
			IRemoteFile remoteFile = null;
			try
			{
				remoteFile = rfs.getRemoteFileObject(remotePath.toString(), null);
			}
			catch (SystemMessageException e)
			{
				return null;
			}
			// When the lookup gives null, the value stays an IResource and the check below fails,
			// so null is returned.
			if (remoteFile != null)
				potentialRemoteFile = remoteFile;
		}

		if (potentialRemoteFile instanceof IRemoteFile)
		{
			if (adapterType == AbstractAdaptableRemoteResource.class
					|| adapterType == IActionFilter.class)
				return new RemoteFileAdapter((IRemoteFile) potentialRemoteFile);
		}

		return null;
	}
}
