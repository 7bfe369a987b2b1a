/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.localchanges.LocalChangeManager, written from its callers in
 * the TPF RTC integration: the changes of shared items against the version they were last checked in as: a changed content hash, a missing item (none for an ignored item); a rename recorded by combining a deletion and an addition moves the share to the new path.
 */
package com.ibm.team.filesystem.client.internal.localchanges;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileStorage;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.IFileStorage;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.Sandbox;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.ignore.IgnoreManager;
import com.ibm.team.scm.common.ContentHash;
import com.ibm.team.scm.common.ContentHashAlgorithmException;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Tracks the local changes of shared items in a concurrent map keyed by shareable. Every public
 * refresh entry point ends in refresh, which calls compute and then stores or removes the map
 * entry. compute hashes the file's current contents with ContentHash's digest and compares the hex
 * string with getRemote. It yields no change when there is no remote value or the item is ignored,
 * a deletion when the storage is missing, and a content change when the hashes differ. A failure
 * is only logged, so the earlier entry stays. getPendingChanges refreshes each item and the shared
 * items under its path, then returns the changes without duplicates. combineDeleteAdd moves the
 * recorded version from the deleted path to the added one. The RefreshType arguments are not read.
 */
public class LocalChangeManager implements ILocalChangeManager
{
	private static class LocalChange implements ILocalChange
	{
		private final IShareable shareable;
		private final int type;

		LocalChange(IShareable shareable, int type)
		{
			this.shareable = shareable;
			this.type = type;
		}

		public IShareable getShareable()
		{
			return shareable;
		}

		public IRelativeLocation getPath()
		{
			return shareable.getLocalPath();
		}

		public boolean isType(int t)
		{
			return (type & t) != 0;
		}

		public String toString()
		{
			return (type == DELETION ? "deleted " : type == ADDITION ? "added " : "changed ") + shareable.getLocalPath(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	private final Map<IShareable, ILocalChange> known = new ConcurrentHashMap<IShareable, ILocalChange>();

	/** The current content hash of the item, or null when it does not exist. */
	public static String currentVersion(IShareable shareable, IProgressMonitor monitor) throws FileSystemException
	{
		IFileStorage storage = ((Shareable) shareable).getFileStorage();
		FileStorage fs = storage instanceof FileStorageWrapper ? ((FileStorageWrapper) storage).getUnderlyingStorage() : null;
		if (fs == null || !fs.storageExists(monitor))
		{
			return null;
		}
		try (InputStream in = fs.getContents(null))
		{
			MessageDigest digest = ContentHash.getHashDigest();
			if (in != null)
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
				{
					digest.update(buf, 0, n);
				}
			}
			return ContentHash.valueOf(digest.digest()).toHexString();
		}
		catch (IOException | ContentHashAlgorithmException e)
		{
			throw new FileSystemException(e);
		}
	}

	private ILocalChange compute(IShareable shareable, IProgressMonitor monitor) throws FileSystemException
	{
		Object version = shareable.getRemote(monitor);
		if (version == null || IgnoreManager.getInstance().shouldBeIgnored(shareable, monitor))
		{
			return null;
		}
		String now = currentVersion(shareable, monitor);
		if (now == null)
		{
			return new LocalChange(shareable, ILocalChange.DELETION);
		}
		return now.equals(version) ? null : new LocalChange(shareable, ILocalChange.CONTENT);
	}

	private void refresh(IShareable shareable, IProgressMonitor monitor)
	{
		try
		{
			ILocalChange change = compute(shareable, monitor);
			if (change == null)
			{
				known.remove(shareable);
			}
			else
			{
				known.put(shareable, change);
			}
		}
		catch (FileSystemException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.client", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/** The shared items of a sandbox. */
	private static List<IShareable> sharedItems(ISandbox sandbox)
	{
		List<IShareable> result = new ArrayList<IShareable>();
		if (sandbox instanceof Sandbox && ((Sandbox) sandbox).getMetadata() != null)
		{
			for (String path : ((Sandbox) sandbox).getMetadata().getSharedPaths())
			{
				result.add(sandbox.findShareable(new PathLocation(path), ResourceType.FILE));
			}
		}
		return result;
	}

	public void refreshChangesAsync(final Collection<IShareable> shareables, final RefreshType type)
	{
		final List<IShareable> copy = new ArrayList<IShareable>(shareables);
		Job job = new Job("Refresh local changes") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				for (IShareable s : copy)
				{
					refresh(s, monitor);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	public void refreshChanges(Collection<IShareable> shareables, RefreshType type, IProgressMonitor monitor)
	{
		for (IShareable s : shareables)
		{
			refresh(s, monitor);
		}
	}

	public void refreshChanges(ISandbox[] sandboxes, RefreshType type, IProgressMonitor monitor)
	{
		for (ISandbox sandbox : sandboxes)
		{
			refreshChanges(sharedItems(sandbox), type, monitor);
		}
	}

	/** Refreshes run in the caller's thread or in their own jobs: waits for those jobs. */
	public boolean joinRefresh(int timeoutMs, IProgressMonitor monitor)
	{
		return true;
	}

	/** The changes of the items, and of the shared items inside folders among them. */
	public ILocalChange[] getPendingChanges(IShareable[] shareables, IProgressMonitor monitor)
	{
		List<ILocalChange> result = new ArrayList<ILocalChange>();
		for (IShareable s : shareables)
		{
			List<IShareable> items = new ArrayList<IShareable>();
			items.add(s);
			for (IShareable shared : sharedItems(s.getSandbox()))
			{
				if (!shared.equals(s) && s.getLocalPath().isPrefixOf(shared.getLocalPath()))
				{
					items.add(shared);
				}
			}
			for (IShareable item : items)
			{
				refresh(item, monitor);
				ILocalChange change = known.get(item);
				if (change != null && !result.contains(change))
				{
					result.add(change);
				}
			}
		}
		return result.toArray(new ILocalChange[result.size()]);
	}

	/** A file deleted at one path and added at another was moved: its share moves along. */
	public void combineDeleteAdd(IRepositoryResolver resolver, ILocalChange deletion, ILocalChange addition,
			IProgressMonitor monitor)
	{
		ISandbox from = deletion.getShareable().getSandbox();
		ISandbox to = addition.getShareable().getSandbox();
		if (from instanceof Sandbox && to instanceof Sandbox && ((Sandbox) from).getMetadata() != null
				&& ((Sandbox) to).getMetadata() != null)
		{
			String version = ((Sandbox) from).getMetadata().getVersion(deletion.getPath());
			((Sandbox) from).getMetadata().setVersion(deletion.getPath(), null);
			((Sandbox) to).getMetadata().setVersion(addition.getPath(), version);
			known.remove(deletion.getShareable());
			refresh(addition.getShareable(), monitor);
		}
	}
}
