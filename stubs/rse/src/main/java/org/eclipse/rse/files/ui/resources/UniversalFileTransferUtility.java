/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility, written from
 * its callers in this project: copies remote files and folders into the project of local copies
 * (see SystemRemoteEditManager: <project>/<host name>/<remote path>). Where a mount path mapper
 * (extension point mountPathMappers; the first that handles the host and path wins) handles a
 * remote file, its copy is kept under the host that the mapper says actually holds the file and
 * at the mapper's workspace path.
 */
package org.eclipse.rse.files.ui.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class UniversalFileTransferUtility
{
	/** The local copy of remote (a file or folder handle; it need not exist). */
	public static IResource getTempFileFor(IRemoteFile remote)
	{
		String[] hostAndPath = mappedHostAndPath(remote);
		IContainer hostFolder = SystemRemoteEditManager.getInstance().getRemoteEditProject().getFolder(hostAndPath[0]);
		String path = hostAndPath[1].replace('\\', '/');
		if (path.length() > 1 && path.charAt(1) == ':')
		{
			path = path.charAt(0) + path.substring(2); // drive letter as a folder
		}
		while (path.startsWith("/")) //$NON-NLS-1$
		{
			path = path.substring(1);
		}
		if (path.length() == 0)
		{
			return hostFolder;
		}
		return remote.isDirectory() ? hostFolder.getFolder(new Path(path)) : hostFolder.getFile(new Path(path));
	}

	/** The registered mount path mappers, created on first use. */
	private static List<ISystemMountPathMapper> mappers;

	/** The first registered mount path mapper that handles hostname and remotePath, or null. */
	static synchronized ISystemMountPathMapper getMountPathMapper(String hostname, String remotePath, IRemoteFileSubSystem subsystem)
	{
		if (mappers == null)
		{
			mappers = new ArrayList<ISystemMountPathMapper>();
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.rse.files.ui.mountPathMappers")) //$NON-NLS-1$
			{
				try
				{
					mappers.add((ISystemMountPathMapper) element.createExecutableExtension("class")); //$NON-NLS-1$
				}
				catch (CoreException e)
				{
					Platform.getLog(UniversalFileTransferUtility.class).error("Cannot create the mount path mapper " //$NON-NLS-1$
							+ element.getAttribute("id"), e); //$NON-NLS-1$
				}
			}
		}
		for (ISystemMountPathMapper mapper : mappers)
		{
			if (mapper.handlesMappingFor(hostname, remotePath, subsystem))
			{
				return mapper;
			}
		}
		return null;
	}

	/** The host folder name and the path of remote's local copy: the mapper's where one handles it. */
	static String[] mappedHostAndPath(IRemoteFile remote)
	{
		String host = remote.getHost() == null ? "unknown" : remote.getHost().getHostName(); //$NON-NLS-1$
		String path = remote.getAbsolutePath();
		ISystemMountPathMapper mapper = getMountPathMapper(host, path, remote.getParentRemoteFileSubSystem());
		if (mapper == null)
		{
			return new String[] { host, path };
		}
		return new String[] { mapper.getActualHostFor(host, path),
				mapper.getWorkspaceMappingFor(host, path, remote.getParentRemoteFileSubSystem()) };
	}

	/**
	 * Uploads the workspace files of set into the remote folder target, each under its own name
	 * (with the host's encoding). The files' contents are saved first.
	 * @param checkForCollisions ignored: a file of the same name is replaced
	 * @return the set uploaded, or a SimpleSystemMessage (error) when an upload failed
	 */
	public static Object uploadResourcesFromWorkspace(org.eclipse.rse.core.model.SystemWorkspaceResourceSet set,
			IRemoteFile target, IProgressMonitor monitor, boolean checkForCollisions)
	{
		for (IResource resource : set.getResourceSet())
		{
			try
			{
				if (resource.getLocation() == null || !resource.getLocation().toFile().isFile())
				{
					throw new java.io.FileNotFoundException(String.valueOf(resource.getFullPath()));
				}
				IRemoteFileSubSystem subsystem = target.getParentRemoteFileSubSystem();
				IRemoteFile destination = subsystem.getRemoteFileObject(target, resource.getName(), monitor);
				subsystem.upload(resource.getLocation().toOSString(), destination, null, monitor);
			}
			catch (Exception e)
			{
				return new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage("org.eclipse.rse", //$NON-NLS-1$
						"RSEF5002", org.eclipse.core.runtime.IStatus.ERROR, //$NON-NLS-1$
						"Cannot upload " + resource.getFullPath() + " to " + target.getAbsolutePath() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return set;
	}

	/**
	 * Copies remote (a file, or a folder with all it holds) to its local copy, refreshes the
	 * workspace and records the origin of each copied file (see SystemIFileProperties).
	 * @return the local copy, or null when the copy failed (the error is logged)
	 */
	public static Object copyRemoteResourceToWorkspace(IRemoteFile remote, IProgressMonitor monitor)
	{
		IResource target = getTempFileFor(remote);
		try
		{
			List<IRemoteFile> files = new ArrayList<IRemoteFile>();
			copy(remote, target.getLocation().toFile(), files, monitor);
			// the copies are no edits to upload
			SystemUniversalTempFileListener listener = SystemUniversalTempFileListener.getListener();
			List<IFile> ignoring = new ArrayList<IFile>();
			for (IRemoteFile file : files)
			{
				IFile copy = new SystemEditableRemoteFile(file).getLocalResource();
				if (listener.ignore(copy))
				{
					ignoring.add(copy);
				}
			}
			try
			{
				refresh(target, monitor);
			}
			finally
			{
				for (IFile copy : ignoring)
				{
					listener.removeIgnoreFile(copy);
				}
			}
			for (IRemoteFile file : files)
			{
				new SystemEditableRemoteFile(file).setLocalResourceProperties();
			}
			return target;
		}
		catch (Exception e)
		{
			Platform.getLog(UniversalFileTransferUtility.class).error("Cannot copy " + remote + " to the workspace", e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/** Brings the workspace in step with the file system for resource and the folders above it. */
	static void refresh(IResource resource, IProgressMonitor monitor) throws CoreException
	{
		IResource known = resource;
		while (known.getParent() != null && !known.getParent().exists())
		{
			known = known.getParent();
		}
		(known.getParent() == null ? known : known.getParent()).refreshLocal(IResource.DEPTH_INFINITE, monitor);
	}

	private static void copy(IRemoteFile remote, File local, List<IRemoteFile> files, IProgressMonitor monitor)
			throws Exception
	{
		IRemoteFileSubSystem fs = remote.getParentRemoteFileSubSystem();
		if (remote.isDirectory())
		{
			local.mkdirs();
			for (IRemoteFile child : fs.list(remote, monitor))
			{
				copy(child, new File(local, child.getName()), files, monitor);
			}
		}
		else
		{
			fs.download(remote, local.getPath(), fs.getRemoteEncoding(), monitor);
			files.add(remote);
		}
	}
}
