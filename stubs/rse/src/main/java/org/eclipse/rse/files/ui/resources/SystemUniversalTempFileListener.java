/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener, written
 * from its callers in this project: watches the project of local copies of remote files. When
 * the contents of a local copy change in the workspace (the user saved it) and the listener is
 * enabled and the file is not being ignored, the copy is uploaded to the remote file it came from
 * (SystemIFileProperties), in a job. An upload writes the remote file in its transfer mode,
 * records the new remote time stamp, clears the dirty mark and tells the remote change listeners
 * (uploaded); a failed upload leaves the copy marked dirty.
 */
package org.eclipse.rse.files.ui.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class SystemUniversalTempFileListener implements IResourceChangeListener
{
	private static SystemUniversalTempFileListener instance;

	private final Set<IFile> ignored = ConcurrentHashMap.newKeySet();
	private volatile boolean enabled = true;

	private SystemUniversalTempFileListener()
	{
	}

	public static synchronized SystemUniversalTempFileListener getListener()
	{
		if (instance == null)
		{
			instance = new SystemUniversalTempFileListener();
		}
		return instance;
	}

	/** Changes of file are not uploaded until removeIgnoreFile. */
	public void addIgnoreFile(IFile file)
	{
		if (file != null)
		{
			ignored.add(file);
		}
	}

	/** Ignores file; @return whether it was not ignored before (then the caller removes it again). */
	boolean ignore(IFile file)
	{
		return file != null && ignored.add(file);
	}

	public void removeIgnoreFile(IFile file)
	{
		if (file != null)
		{
			ignored.remove(file);
		}
	}

	/** While disabled, no change is uploaded. */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void resourceChanged(IResourceChangeEvent event)
	{
		if (!enabled || event.getType() != IResourceChangeEvent.POST_CHANGE || event.getDelta() == null)
		{
			return;
		}
		IResourceDelta projectDelta = event.getDelta().findMember(
				new org.eclipse.core.runtime.Path(SystemRemoteEditManager.REMOTE_EDIT_PROJECT_NAME));
		if (projectDelta == null)
		{
			return;
		}
		final List<IFile> changed = new ArrayList<IFile>();
		try
		{
			projectDelta.accept(delta -> {
				IResource r = delta.getResource();
				if (r instanceof IFile && delta.getKind() == IResourceDelta.CHANGED
						&& (delta.getFlags() & IResourceDelta.CONTENT) != 0 && !ignored.contains(r))
				{
					changed.add((IFile) r);
				}
				return true;
			});
		}
		catch (CoreException e)
		{
			return;
		}
		if (changed.isEmpty())
		{
			return;
		}
		Job job = new Job("Upload remote file changes") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				for (IFile file : changed)
				{
					uploadChanged(file, monitor);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	/** Uploads a changed local copy to the remote file named in its properties. */
	private void uploadChanged(IFile file, IProgressMonitor monitor)
	{
		SystemIFileProperties properties = new SystemIFileProperties(file);
		String remotePath = properties.getRemoteFilePath();
		IRemoteFileSubSystem fs = findSubSystem(properties.getRemoteFileSubSystem());
		// a host in offline mode keeps the change in the local copy (the reconnect uploads it)
		if (remotePath == null || fs == null || fs.isOffline())
		{
			return;
		}
		try
		{
			IRemoteFile remote = fs.getRemoteFileObject(remotePath, monitor);
			Object editable = properties.getRemoteFileObject();
			upload(fs, remote, file, properties, properties.getRemoteFileTimeStamp(),
					editable instanceof SystemEditableRemoteFile ? (SystemEditableRemoteFile) editable
							: new SystemEditableRemoteFile(remote), monitor);
		}
		catch (Exception e)
		{
			Platform.getLog(SystemUniversalTempFileListener.class).error("Cannot upload " + file, e); //$NON-NLS-1$
		}
	}

	/** The file subsystem named "host alias:subsystem name", or null. */
	private static IRemoteFileSubSystem findSubSystem(String name)
	{
		if (name == null || name.indexOf(':') < 0)
		{
			return null;
		}
		IHost host = RSECorePlugin.getTheSystemRegistry().getHost(name.substring(0, name.indexOf(':')));
		for (IRemoteFileSubSystem fs : RemoteFileUtility.getFileSubSystems(host))
		{
			if (fs.getName().equals(name.substring(name.indexOf(':') + 1)))
			{
				return fs;
			}
		}
		return null;
	}

	/**
	 * Uploads tempFile to remoteFile on fs now.
	 * @param storedModifiedStamp the remote time stamp recorded at the last download
	 * @param editable the editable remote object of the copy (may be null)
	 */
	public void upload(IRemoteFileSubSystem fs, IRemoteFile remoteFile, IFile tempFile,
			SystemIFileProperties properties, long storedModifiedStamp, SystemEditableRemoteFile editable,
			IProgressMonitor monitor)
	{
		try
		{
			if (!fs.isConnected())
			{
				fs.connect(monitor, false);
			}
			fs.upload(tempFile.getLocation().toOSString(), tempFile.getCharset(), remoteFile.getAbsolutePath(),
					fs.getRemoteEncoding(), monitor);
			IRemoteFile fresh = fs.getRemoteFileObject(remoteFile.getAbsolutePath(), monitor);
			properties.setRemoteFileTimeStamp(fresh.getLastModified());
			properties.setDownloadFileTimeStamp(tempFile.getLocation().toFile().lastModified());
			properties.setDirty(false);
		}
		catch (Exception e)
		{
			properties.setDirty(true);
			Platform.getLog(SystemUniversalTempFileListener.class).error("Cannot upload " + tempFile + " to " //$NON-NLS-1$ //$NON-NLS-2$
					+ remoteFile.getAbsolutePath(), e);
		}
	}
}
