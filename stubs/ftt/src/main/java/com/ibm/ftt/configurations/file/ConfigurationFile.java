/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): one kind of
 * configuration (Eclipse preferences, RSE connections, ...) and its local files. Its local
 * repository is the folder global/<id> of the configuration project (ConfigurationCacheManager);
 * the client's own files are in its sub-folder "client". Every file of the local repository
 * counts as updated: there is no central store here that files could come from.
 */
package com.ibm.ftt.configurations.file;

import com.ibm.ftt.configurations.cache.ConfigurationCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ConfigurationFile {

	/** Where the files of a configuration are exported to. */
	public enum ExportTarget {
		/** the local repository folder (getLocalPath) */
		ACTIVE_PATH,
		/** the folder of the client's own files (getLocalUpdatePath) */
		UPDATE_PATH
	}

	private String id;

	public ConfigurationFile() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The local repository folder of this configuration. */
	public String getLocalPath() {
		return ConfigurationCacheManager.getProject().getLocation().append("global").append(id).toOSString(); //$NON-NLS-1$
	}

	/** The folder of the client's own files of this configuration. */
	public String getLocalUpdatePath() {
		return getLocalPath() + File.separator + "client"; //$NON-NLS-1$
	}

	/** Where this configuration's files are exported to. */
	protected ExportTarget getExportTargetType() {
		return ExportTarget.UPDATE_PATH;
	}

	/** The name pattern of this configuration's files. */
	public String getLocalFileMask() {
		return "*.pref"; //$NON-NLS-1$
	}

	/** The updated files of the local repository, or null when it holds none. */
	public ResourceTraversal[] getUpdatedContents() {
		IFile[] files = getDefaultContents(getLocalFolder())[0];
		if (files.length == 0) {
			return null;
		}
		return new ResourceTraversal[] { new ResourceTraversal(files, IResource.DEPTH_ZERO, IResource.NONE) };
	}

	/** Visits each updated file of the local repository. */
	public void acceptUpdated(IResourceVisitor visitor) throws ConfigurationFileException {
		ResourceTraversal[] updates = getUpdatedContents();
		if (updates == null) {
			return;
		}
		try {
			for (ResourceTraversal traversal : updates) {
				traversal.accept(visitor);
			}
		} catch (CoreException e) {
			throw new ConfigurationFileException("Cannot visit the files of " + id, e); //$NON-NLS-1$
		}
	}

	/** Hands state on to a new instance of this configuration. */
	public void createInstancePostProcess(ConfigurationFile configFileNew) {
	}

	/** Called when this configuration is removed from the client. */
	public void delete() {
	}

	/** The files directly in parent, as a single row. */
	protected IFile[][] getDefaultContents(IContainer parent) {
		List<IFile> files = new ArrayList<IFile>();
		try {
			parent.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
			if (parent.exists()) {
				for (IResource member : parent.members()) {
					if (member.getType() == IResource.FILE) {
						files.add((IFile) member);
					}
				}
			}
		} catch (CoreException e) {
			// no files
		}
		return new IFile[][] { files.toArray(new IFile[files.size()]) };
	}

	public String getResourceLabel(Object resource) {
		return resource instanceof IResource ? ((IResource) resource).getName() : String.valueOf(resource);
	}

	public String getResourceDescription(Object resource) {
		return ""; //$NON-NLS-1$
	}

	private IFolder getLocalFolder() {
		return ConfigurationCacheManager.getProject().getFolder("global").getFolder(id); //$NON-NLS-1$
	}
}
