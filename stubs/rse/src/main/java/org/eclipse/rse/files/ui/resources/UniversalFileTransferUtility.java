/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility, written from
 * its callers in this project: copies remote files and folders into the project of local copies
 * (see SystemRemoteEditManager: <project>/<host name>/<remote path>).
 */
package org.eclipse.rse.files.ui.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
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
		IContainer hostFolder = SystemRemoteEditManager.getInstance().getRemoteEditProject()
				.getFolder(remote.getHost() == null ? "unknown" : remote.getHost().getHostName()); //$NON-NLS-1$
		String path = remote.getAbsolutePath().replace('\\', '/');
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
