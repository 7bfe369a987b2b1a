/*
 * Adapts the team file-system storage contract to a file or folder reached through a remote system
 * connection. Each instance wraps one remote location and answers queries about existence, names,
 * time stamps, children and contents by asking a cached remote file object and its file subsystem.
 * Writes, deletes, moves and directory creation go through an IFileStore built by getFileStore,
 * which is a ManagedFileStore over a RemoteFileStore for the same host and path. When one of these
 * fails, it tries to make the item or a parent writable and then retries once. Contents are
 * written by setContentsCalcMeta, which can compute a content hash and size while streaming. The
 * instance also serves as a scheduling rule, comparing paths to decide containment and conflict.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.FileSystemStatusException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileStorage;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.IFileOptions;
import com.ibm.team.filesystem.client.internal.IFileStorage;
import com.ibm.team.filesystem.client.internal.ManagedFileStore;
import com.ibm.team.filesystem.client.internal.Messages;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.Shed;
import com.ibm.team.filesystem.client.internal.api.storage.ContentMeta;
import com.ibm.team.filesystem.client.internal.api.storage.IBackupHandler;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileArea;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileAreaManager;
import com.ibm.team.filesystem.client.internal.exceptions.ContentRetrievalFailure;
import com.ibm.team.filesystem.client.internal.ignore.IgnoreManager;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.internal.repository.rcp.streams.DigestComputingOutputStream;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.common.ContentHash;
import com.ibm.team.scm.common.ContentHashAlgorithmException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileContext;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;

/**
 * File storage backed by a file in a remote file system.
 */
public class RemoteFileStorage extends FileStorage {

	private static final boolean DEBUG = false;
	/**
	 * The remote location this storage stands for. It supplies the host name, the subsystem lookup
	 * and the cache key for the remote file.
	 */
	private final RemoteFileLocation remoteLoc;
	/**
	 * Host-side path of remoteLoc. It is used for the base RemoteFileStore and as the fallback
	 * name or failure path when the remote file cannot be fetched.
	 */
	private final IPath path;

	/**
	 * Hands the given storage to FileStorage and derives path from remoteLoc, so remoteLoc must
	 * not be null.
	 */
	public RemoteFileStorage(IFileStorage storage, RemoteFileLocation remoteLoc) {
		super(storage);

		this.remoteLoc = remoteLoc;
		path = new Path(remoteLoc.getLocationOnHost().toString());
	}

	/**
	 * Ignores the dilemma handler and always backs up the wrapped storage's shareable into the
	 * given handler.
	 */
	@Override
	public void backup(IBackupHandler shed, BackupDilemmaHandler dilemmaHandler, IProgressMonitor monitor) throws FileSystemException {
		shed.backupInShed(getStorage().getShareable(), monitor);
	}

	/**
	 * Looks up the subsystem again on each call. Callers treat null as a missing or deleted
	 * connection.
	 */
	private IRemoteFileSubSystem getRFS() {
		return remoteLoc.findRemoteFileSubSystem();
	}

	/**
	 * Fetches through the RemoteFileCacheManager singleton, keyed by remoteLoc. Several callers
	 * pass a null monitor.
	 */
	private IRemoteFile getRemoteFile(IProgressMonitor monitor) throws SystemMessageException, FileSystemException {
		return RemoteFileCacheManager.getInstance().getRemoteFile(remoteLoc, monitor);
	}

	/**
	 * Creates this location as a directory. createParents selects EFS.NONE, which also creates
	 * missing ancestors, or EFS.SHALLOW, which creates only this one. If mkdir fails, it makes the
	 * nearest existing ancestor (or the direct parent) writable and tries mkdir once more.
	 */
	@Override
	public void create(boolean createParents, Object additionaInfo, IProgressMonitor progress) throws FileSystemException {
		SubMonitor monitor = SubMonitor.convert(progress, 100);
		IFileStore fileStore = null;
		try {
			// fileStore stays null if building the store throws, which lets the catch block tell
			// that case apart from a failed mkdir.
			fileStore = getFileStore();
			getFileStore().mkdir(createParents ? EFS.NONE : EFS.SHALLOW, monitor);
		} catch (CoreException e) {
			// Without a store there is no parent to adjust, so the original error is reported.
			if (fileStore == null) {
				throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_2, getLocalPath().toString(), new Object[] { e.getMessage() }), e);
			}

			boolean found = false;
			IFileStore parentFileStore;
			if (createParents) {
				// Caps the ancestor walk at 500 steps. For example, creating a/b/c/d when only a
				// exists takes three fetchInfo calls: c, then b, then a.
				int paranoia = 0;
				parentFileStore = fileStore.getParent();
				try {
					// walk up to the nearest existing ancestor
					while ((parentFileStore != null) && !found && paranoia < 500) {
						++paranoia;
						// A symbolic link counts as found even if its target is missing, so a
						// dangling link ends the walk.
						IFileInfo fileInfo = parentFileStore.fetchInfo(EFS.NONE, monitor.newChild(1));
						if (fileInfo.getAttribute(EFS.ATTRIBUTE_SYMLINK) || fileInfo.exists()) {
							found = true;
						} else {
							parentFileStore = parentFileStore.getParent();
						}
					}
				} catch (CoreException notUsedError) {
					// not used
				}

				// The original mkdir error is reported when the walk reached the top, hit the cap,
				// or stopped on a fetch error without finding an ancestor.
				if (!found) {
					throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_2, getLocalPath().toString(), new Object[] { e.getMessage() }), e);
				}
			} else {
				// A SHALLOW mkdir only needs the direct parent. That parent may be null at the
				// root, and setWritable returns false for null.
				parentFileStore = fileStore.getParent();
			}

			// The result is not checked; mkdir is retried whether or not the flag change took
			// effect.
			setWritable(parentFileStore, true, monitor.newChild(1));

			try {
				getFileStore().mkdir(createParents ? EFS.NONE : EFS.SHALLOW, monitor);
			} catch (CoreException e2) {
				throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_2, getLocalPath().toString(), new Object[] { e2.getMessage() }), e2);
			}
		} finally {
			monitor.done();
		}
	}

	/*
	 * Utility for making a file or dir writable
	 */
	private static boolean setWritable(IFileStore fileToMakeWritable, boolean writable, IProgressMonitor progress) {
		SubMonitor monitor = SubMonitor.convert(progress, 100);
		if (fileToMakeWritable == null) {
			return false;
		}
		boolean success = false;
		if ((fileToMakeWritable.getFileSystem().attributes() & EFS.ATTRIBUTE_READ_ONLY) != 0) {
			SharingManager sm = SharingManager.getInstance();
			// Change monitoring is off only while the attribute is updated, and it is turned back
			// on in finally, even when the update throws.
			sm.disableChangeMonitoring();
			try {
				IFileInfo fileInfo = fileToMakeWritable.fetchInfo(EFS.NONE, monitor.newChild(10));
				fileInfo.setAttribute(EFS.ATTRIBUTE_READ_ONLY, !writable);
				fileToMakeWritable.putInfo(fileInfo, EFS.NONE, monitor.newChild(10));
				fileInfo = fileToMakeWritable.fetchInfo(EFS.NONE, monitor.newChild(10));
				// Success means the re-read read-only flag is the opposite of writable. For
				// writable=true: read-only false gives true, while read-only still true gives
				// false and triggers the fallback.
				success = fileInfo.getAttribute(EFS.ATTRIBUTE_READ_ONLY) ^ writable;
			} catch (CoreException e) {
				// Do nothing, but allow caller to try and set writable another
				// way
			} finally {
				sm.enableChangeMonitoring();
			}
		}
		if (!success) {
			// try setting the read-only bit with java.io.File
			try {
				// EFS returns null when the store has no local file form, and success then stays
				// false.
				File localFile = fileToMakeWritable.toLocalFile(EFS.NONE, monitor.newChild(10));
				if (localFile != null) {
					// The second argument limits the change to the owner's write permission.
					success = localFile.setWritable(writable, true);
				}
			} catch (CoreException e) {
				// Do nothing
			}
		}
		return success;
	}

	/**
	 * If the first delete fails and the item still exists or is a link, it makes the item writable
	 * (if read-only) and/or its parent (if read-only), then deletes once more. If neither change
	 * succeeded, the first error is thrown.
	 */
	@Override
	public void delete(IProgressMonitor progress) throws FileSystemException {
		IFileStore store = getFileStore();
		SubMonitor monitor = SubMonitor.convert(progress, 2);
		try {
			store.delete(EFS.NONE, monitor.newChild(1));
		} catch (CoreException e) {
			// Three units cover up to two setWritable calls plus the second delete.
			monitor.setWorkRemaining(3);
			boolean retry = false;
			IFileInfo info = store.fetchInfo();
			if (info.getAttribute(EFS.ATTRIBUTE_SYMLINK) || info.exists()) {
				if (info.getAttribute(EFS.ATTRIBUTE_READ_ONLY)) {
					// The instance overload targets this storage's own file store.
					retry = setWritable(true, monitor.newChild(1));
				}
				IFileStore parent = store.getParent();
				if (parent != null && parent.fetchInfo().getAttribute(EFS.ATTRIBUTE_READ_ONLY)) {
					boolean success = setWritable(parent, true, monitor.newChild(1));
					retry = retry || success;
				}
			}
			if (!retry) {
				throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_6, store.getName(), new Object[] { e.getMessage() }), e);
			} else {
				try {
					store.delete(EFS.NONE, monitor.newChild(1));
				} catch (CoreException e1) {
					throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_6, store.getName(), new Object[] { e1.getMessage() }), e1);
				}
			}
		}
	}

	/**
	 * No-op, consistent with isRepositoryProviderRegistered always answering true.
	 */
	@Override
	public void deregisterRepositoryProvider(IProgressMonitor monitor) throws FileSystemException {
		// do nothing
	}

	/**
	 * In a case-sensitive sandbox, returns the remote file's name. Otherwise it lists the parent
	 * and returns the first child equal ignoring case: for an expected readme.txt, a listed
	 * README.TXT is returned. A fetch failure yields path's last segment; a list failure or no
	 * match yields the remote file's own name.
	 */
	@Override
	public String getActualName() {
		if (getSandbox().isCaseSensitive()) {
			try {
				return getRemoteFile(null).getName();
			} catch (Exception e) {
				return path.lastSegment();
			}
		} else {
			IRemoteFile file = null;
			try {
				file = getRemoteFile(null);
			} catch (Exception e) {
				return path.lastSegment();
			}

			String expectedName = file.getName();

			IRemoteFile parent = file.getParentRemoteFile();
			IRemoteFileSubSystem rfs = getRFS();

			if (parent != null && rfs != null) {
				IRemoteFile[] potentialNames;
				try {
					potentialNames = rfs.list(file.getParentRemoteFile(), null);
				} catch (SystemMessageException e) {
					e.printStackTrace();
					return file.getName();
				}

				if (potentialNames != null) {
					for (IRemoteFile child : potentialNames) {
						if (child.getName().equalsIgnoreCase(expectedName))
							return child.getName();
					}
				}
			}

			return file.getName();

		}
	}

	/**
	 * The wrapper gets a new RemoteFileStorage for this location with name appended. If append
	 * returns anything other than a RemoteFileLocation, the cast throws ClassCastException.
	 */
	@Override
	public void resolveChildStorage(FileStorageWrapper childStorage, String name, ResourceType type) {
		childStorage.setUnderlyingStorage(new RemoteFileStorage(childStorage, (RemoteFileLocation) remoteLoc.append(name)));
	}

	/**
	 * Throws when there is no connection. Returns empty for a non-directory or a link. Otherwise
	 * it lists the remote directory and wraps each child as FOLDER or FILE, based on the remote
	 * entry, at this local path plus the child's name.
	 */
	@Override
	public Collection<IFileStorage> getChildren(boolean refreshAllowed, IProgressMonitor progress) throws FileSystemException {
		IRemoteFileSubSystem rfs = getRFS();
		if (rfs == null) {
			throw new FileSystemException("Connection is missing");
		}
		SubMonitor monitor = SubMonitor.convert(progress, 100);
		IFileStore fileStorage = getFileStore();
		SharingManager sm = SharingManager.getInstance();
		// Monitoring is disabled only around the fetchInfo call and re-enabled in finally.
		sm.disableChangeMonitoring();
		try {
			IFileInfo fileInfo = fileStorage.fetchInfo(EFS.NONE, monitor.newChild(1));
			if (!fileInfo.isDirectory() || fileInfo.getAttribute(EFS.ATTRIBUTE_SYMLINK)) {
				return Collections.emptyList();
			}
		} catch (CoreException e) {
			throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_8, getLocalPath().toString(), new Object[] { e.getMessage() }), e);
		} finally {
			sm.enableChangeMonitoring();
		}

		IRemoteFile[] listing;
		try {
			listing = rfs.list(getRemoteFile(monitor.newChild(1)), monitor.newChild(1));
		} catch (SystemMessageException e) {
			throw new FileSystemException(e);
		}
		// A null listing is treated as having no children.
		if (listing == null) {
			return Collections.emptyList();
		}

		// Sized to the listing; the name filter below can leave it shorter.
		ArrayList<IFileStorage> children = new ArrayList<IFileStorage>(listing.length);
		ISandbox sandbox = getSandbox();
		IRelativeLocation path = getLocalPath();
		for (IRemoteFile child : listing) {
			String childName = child.getName();
			// skip names that start with "." and end with "~"
			if (!(childName.startsWith(".") && childName.endsWith("~"))) {
				ResourceType type = child.isDirectory() ? ResourceType.FOLDER : ResourceType.FILE;
				Shareable childShareable = new Shareable(sandbox, path.append(child.getName()), type);
				// Each wrapper receives the storage this instance was constructed with, along with
				// the child's type.
				FileStorageWrapper storage = new FileStorageWrapper(childShareable, getStorage(), type);
				children.add(storage);

			}
		}

		return children;

	}

	/**
	 * Same as the local path. contains and toString rely on it.
	 */
	@Override
	public IRelativeLocation getIDEPath() {
		return getLocalPath();
	}

	/**
	 * Last-modified time of the remote file, or 0 on any failure.
	 */
	@Override
	public long getLocalTimeStamp() {
		try {
			return getRemoteFile(null).getLastModified();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * A failed remote lookup also leaves result at 0, so it falls through to the file store's
	 * existence check below.
	 */
	@Override
	public long getModificationStamp() {
		long result = 0;
		try {
			result = getRemoteFile(null).getLastModified();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == 0) {
			// no time stamp from getLastModified(): 0 if the file exists, -1 otherwise
			result = getFileStore().fetchInfo().exists() ? 0 : -1;
		}
		return result;
	}

	/**
	 * Builds a folder wrapper for the parent local path. Returns null when that parent is null or
	 * empty, so an item at the sandbox top has no parent storage.
	 */
	@Override
	public IFileStorage getParent() {

		IRelativeLocation parentPath = getLocalPath().getParent();
		FileStorageWrapper parent = null;
		if (parentPath != null && !parentPath.isEmpty()) {
			Shareable parentShareable = new Shareable(getSandbox(), parentPath, ResourceType.FOLDER);
			parent = new FileStorageWrapper(parentShareable, ResourceType.FOLDER);
		}
		return parent;
	}

	/**
	 * No IDE scheduling rule is supplied for remote storage.
	 */
	@Override
	public ISchedulingRule getResourceRuleForIDE(ISharingManager.RuleKind kind) {
		return null;
	}

	/**
	 * The monitor is not used, and any failure yields false.
	 */
	@Override
	public boolean isExecutable(IProgressMonitor monitor) {
		try {
			return getRemoteFile(null).isExecutable();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Always true; the register and deregister methods do nothing.
	 */
	@Override
	public boolean isRepositoryProviderRegistered(IProgressMonitor monitor) {
		return true;
	}

	/**
	 * target must be a RemoteFileStorage or the cast throws. It makes the source writable when the
	 * remote file is not writable, and the source parent writable when read-only, then moves. If
	 * the move fails, it makes the target parent writable and retries once.
	 */
	@Override
	public void move(FileStorage target, IProgressMonitor monitor) throws FileSystemException {

		RemoteFileStorage targetDStore = (RemoteFileStorage) target;
		SubMonitor progress = SubMonitor.convert(monitor, 7);
		try {

			IFileStore managedFileStore = getFileStore();
			IFileStore targetFileStore = targetDStore.getFileStore();

			// A SystemMessageException from this lookup reaches the outer catch and becomes a
			// FileSystemException.
			if (!getRemoteFile(null).canWrite()) {
				setWritable(true, progress.newChild(1));
			}

			IFileStore parent = managedFileStore.getParent();
			if (parent != null && parent.fetchInfo().getAttribute(EFS.ATTRIBUTE_READ_ONLY)) {
				setWritable(parent, true, progress.newChild(1));
			}

			try {
				managedFileStore.move(targetDStore.getFileStore(), EFS.NONE, progress.newChild(1));
			} catch (CoreException e) {
				IFileStore targetParent = targetFileStore.getParent();
				boolean retry = false;
				if (targetParent != null && targetParent.fetchInfo().getAttribute(EFS.ATTRIBUTE_READ_ONLY)) {
					retry = setWritable(targetParent, true, progress.newChild(1));
				}
				if (!retry) {
					throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_10, getLocalPath(), new Object[] { targetDStore.getLocalPath(),
							e.getMessage() }), e);
				} else {
					// A failure on this retry reaches the outer catch and is reported with the
					// same message as the first failure.
					managedFileStore.move(targetFileStore, EFS.NONE, progress.newChild(1));
				}
			}

			// refreshCachedSubTree in this class walks the whole subtree without consulting depth.
			target.refreshCachedSubTree(Integer.MAX_VALUE, progress.newChild(1));

		} catch (CoreException e) {
			throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_10, getLocalPath(), new Object[] { targetDStore.getLocalPath(),
					e.getMessage() }), e);
		} catch (SystemMessageException e2) {
			throw new FileSystemException(e2);
		} finally {
			progress.done();
		}

	}

	@Override
	public void preserveHistory(IProgressMonitor monitor) {
		// do nothing
	}

	/**
	 * Marks this location and each remote descendant stale in RemoteFileCacheManager and fetches
	 * each one again, breadth first. It then notifies the RSE registry about the refreshed file.
	 * The depth argument is not consulted, and remote errors become FileSystemException.
	 */
	@Override
	public void refreshCachedSubTree(int depth, IProgressMonitor monitor) throws FileSystemException {

		try {
			IRemoteFile remoteFile = getRemoteFile(monitor);

			try {
				// RSE must finish initializing before its registry and subsystems are used. An
				// interruption is printed and the refresh continues.
				RSECorePlugin.waitForInitCompletion();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			SubMonitor mon = SubMonitor.convert(monitor);
			RemoteFileCacheManager.getInstance().markStale(remoteLoc);
			remoteFile = RemoteFileCacheManager.getInstance().getRemoteFile(remoteLoc, monitor);
			// The cast requires a FileServiceSubSystem, which provides getFileService and the
			// host-file adapter used below.
			FileServiceSubSystem subSys = (FileServiceSubSystem) remoteFile.getParentRemoteFileSubSystem();
			ArrayList<IRemoteFile> toVisit = new ArrayList<IRemoteFile>();

			// mark the whole subtree stale, breadth first
			toVisit.add(remoteFile);
			while (toVisit.size() > 0) {

				// Removing the head makes the list a FIFO queue. For a root with children a and b,
				// where a has a1, the order is root, a, b, a1.
				remoteFile = toVisit.remove(0);
				RemoteFileLocation loc = new RemoteFileLocation(remoteFile);
				RemoteFileCacheManager.getInstance().markStale(loc);
				// Each entry is fetched right after being marked stale, so hasContents is asked of
				// the newly fetched object.
				remoteFile = RemoteFileCacheManager.getInstance().getRemoteFile(loc, mon);
				if (remoteFile.hasContents(RemoteChildrenContentsType.getInstance())) {
					// Lists every entry under the filter "*" straight from the file service.
					IHostFile[] results = subSys.getFileService().list(remoteFile.getAbsolutePath(), "*", 0, monitor); //$NON-NLS-1$

					IRemoteFileSubSystemConfiguration config = subSys.getParentRemoteFileSubSystemConfiguration();
					RemoteFileFilterString filterString = new RemoteFileFilterString(config, remoteFile.getAbsolutePath(), "*"); //$NON-NLS-1$
					filterString.setShowFiles(true);
					filterString.setShowSubDirs(true);
					// The filter string and context let the adapter turn the IHostFile results
					// into IRemoteFile children, which are queued for the walk.
					RemoteFileContext context = new RemoteFileContext(subSys, remoteFile, filterString);
					Collections.addAll(toVisit, subSys.getHostFileToRemoteFileAdapter().convertToRemoteFiles(subSys, context, remoteFile, results));

				}

			}

			// Fetches the root again, since remoteFile now holds the last visited descendant.
			remoteFile = RemoteFileCacheManager.getInstance().getRemoteFile(remoteLoc, mon);
			try {
				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				ISystemViewElementAdapter viewAdapter = SystemAdapterHelpers.getViewAdapter(remoteFile);
				if (viewAdapter != null) {
					// Events are fired only when the file has a view adapter. Any exception here
					// is swallowed, so the refresh still counts as done.
					sr.fireEvent(new SystemResourceChangeEvent(remoteFile, 85, remoteFile));
					sr.fireEvent(new SystemResourceChangeEvent(remoteFile, 82, remoteFile));

				}
			} catch (Exception e) {
				// do nothing
			}

		} catch (SystemMessageException e) {

			throw new FileSystemException(e);

		}
	}

	@Override
	public void registerRepositorProvider(IProgressMonitor monitor) {
		// do nothing
	}

	/**
	 * Always false, matching supportsExecBit.
	 */
	@Override
	public boolean setExecutable(boolean exec, IProgressMonitor monitor) {
		return false;
	}

	/**
	 * Remote lookup failures become FileSystemException rather than a false answer.
	 */
	@Override
	public boolean storageExists(IProgressMonitor progress) throws FileSystemException {
		try {
			return getRemoteFile(progress).exists();
		} catch (SystemMessageException e) {
			throw new FileSystemException(e);
		}
	}

	@Override
	public boolean supportsExecBit() {
		return false;
	}

	/**
	 * True for itself. A MultiRule is contained only if every child is, so an empty one is
	 * contained. Another IFileStorage is contained when this IDE path prefixes its own, for
	 * example a/b contains a/b/c.
	 */
	@Override
	public boolean contains(ISchedulingRule rule) {
		if (this == rule) {
			return true;
		}

		if (rule instanceof MultiRule) {
			MultiRule multi = (MultiRule) rule;
			ISchedulingRule[] children = multi.getChildren();
			for (int i = 0; i < children.length; i++) {
				if (!contains(children[i])) {
					return false;
				}
			}
			return true;
		}

		if (!(rule instanceof IFileStorage)) {
			return false;
		}

		return getIDEPath().isPrefixOf(((IFileStorage) rule).getIDEPath());
	}

	/**
	 * Non-storage rules never conflict. Two storages conflict when either full path prefixes the
	 * other, for example a/b with a/b/c or with a. Unlike contains, it compares the shareables'
	 * full paths, not the IDE paths.
	 */
	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		if (!(rule instanceof IFileStorage)) {
			return false;
		}

		ILocation otherPath = ((IFileStorage) rule).getShareable().getFullPath();
		ILocation fullPath = getStorage().getShareable().getFullPath();

		if (!(fullPath.isPrefixOf(otherPath) || otherPath.isPrefixOf(fullPath))) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return getIDEPath().toString();
	}

	/**
	 * isAssignableFrom makes requests for IRemoteFile or any of its supertypes, Object included,
	 * return the remote file, or null if the lookup fails. The same rule applies to
	 * IRemoteFileSubSystem.
	 */
	@Override
	public Object getAdapter(Class adapter) {

		if (adapter.isAssignableFrom(IRemoteFile.class)) {
			try {
				return getRemoteFile(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else if (adapter.isAssignableFrom(IRemoteFileSubSystem.class)) {
			return getRFS();
		} else {
			return null;
		}
	}

	@Override
	public boolean shouldBeIgnored(IProgressMonitor monitor) {
		// Decided by IgnoreManager for the wrapped storage's shareable.
		return IgnoreManager.getInstance().shouldBeIgnored(getStorage().getShareable(), monitor);
	}

	/**
	 * A new ManagedFileStore is built on every call, rooted at the sandbox root for this local
	 * path over getBaseFileStore. Its override maps a move destination to its canonical remote
	 * form.
	 */
	protected IFileStore getFileStore() {
		ILocation sandboxRoot = getSandbox().getRoot();
		return new ManagedFileStore(sandboxRoot, getLocalPath(), getBaseFileStore()) {

			@Override
			protected IFileStore getCanonicalFileStore(IFileStore destination, SubMonitor progress) throws CoreException {
				RemoteFileStore dest = null;

				if (destination instanceof ManagedFileStore) {
					dest = (RemoteFileStore) ((ManagedFileStore) destination).getBaseStore();
				} else if (destination instanceof RemoteFileStore) {
					dest = (RemoteFileStore) destination;
				} else {
					Status s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.dstore",
							"Cannot get canonical file storages for non-remote files stores.");
					throw new CoreException(s);
				}

				IRemoteFile remoteDest = null;

				try {
					remoteDest = dest.getRemoteFile(progress.newChild(1));
				} catch (SystemMessageException e) {
					Status s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.dstore", e.getMessage(), e);
					throw new CoreException(s);
				}

				String canonicalPath = remoteDest.getCanonicalPath();

				// When the canonical path equals the absolute path, the parent's link target is
				// used if present. For example, target /real/dir, separator / and name f.c give
				// /real/dir/f.c. Without a parent link target, the destination is returned
				// unchanged.
				if (canonicalPath.equals(remoteDest.getAbsolutePath())) {
					// Try and get the canonical path of a parent where one is available
					String parentLinkTarget = destination.getParent().fetchInfo().getStringAttribute(EFS.ATTRIBUTE_LINK_TARGET);
					if (parentLinkTarget == null) {
						return destination;
					} else {
						canonicalPath = parentLinkTarget + remoteDest.getSeparatorChar() + destination.getName();
					}
				}

				ILocation path = new RemoteFileLocation(remoteLoc.getHostname(), new PathLocation(canonicalPath));

				IRemoteFileSubSystem rfs = remoteLoc.findRemoteFileSubSystem();

				if (rfs == null) {
					Status s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.dstore", "Cannot get canonical file storage for a deleted connection.");
					throw new CoreException(s);
				}

				// A canonical path inside a copy file area yields a ManagedFileStore relative to
				// that area's root; otherwise the result is a bare RemoteFileStore.
				ICopyFileArea cfa = ICopyFileAreaManager.instance.getCopyFileAreaForPath(path);

				if (cfa != null) {
					ILocation rootPath = cfa.getRoot();

					return new ManagedFileStore(rootPath, path.getLocationRelativeTo(rootPath), new RemoteFileStore(remoteLoc.getHostname(), new org.eclipse.core.runtime.Path(
							canonicalPath)));
				} else {
					return new RemoteFileStore(remoteLoc.getHostname(), new org.eclipse.core.runtime.Path(canonicalPath));
				}

			}

		};
	}

	private IFileStore getBaseFileStore() {
		return new RemoteFileStore(remoteLoc.getHostname(), path);
	}

	/**
	 * Applies the static routine to this storage's own file store.
	 */
	@Override
	public boolean setWritable(boolean writable, IProgressMonitor progress) {
		IFileStore fileStorage = getFileStore();
		return setWritable(fileStorage, writable, progress);
	}

	/**
	 * fileOptions is not consulted. A failed lookup becomes a ContentRetrievalFailure for path,
	 * and a directory yields null. A file is opened through the subsystem by its parent's absolute
	 * path and its name.
	 */
	@Override
	public InputStream getContents(IFileOptions fileOptions) throws ContentRetrievalFailure {

		IRemoteFile file;
		try {
			file = getRemoteFile(null);
		} catch (Exception e1) {
			throw new ContentRetrievalFailure(path, e1);
		}

		if (file.isDirectory()) {
			return null;
		}

		try {
			IRemoteFileSubSystem rfs = getRFS();
			if (rfs == null) {
				throw new ContentRetrievalFailure(NLS.bind(Messages.LocalFileStorage_1, getLocalPath().toString(), new Object[] { "Connection has been deleted." }),
						getLocalPath());
			}
			return rfs.getInputStream(file.getParentRemoteFile().getAbsolutePath(), file.getName(), true, null);
		} catch (SystemMessageException e) {
			throw new ContentRetrievalFailure(NLS.bind(Messages.LocalFileStorage_1, getLocalPath().toString(), new Object[] { e.getMessage() }), getLocalPath(), e);
		}
	}

	@Override
	public void create(IFileOptions fileOptions, InputStream contents, IProgressMonitor progress) throws FileSystemException {
		// A new Shed(null) serves as the backup handler for the first write.
		setContents(fileOptions, contents, new Shed(null), progress);
	}

	@Override
	public void setContents(IFileOptions fileOptions, InputStream inputStream, Shed backupShed, IProgressMonitor monitor) throws FileSystemException {
		// Same write without metadata; the null result is discarded.
		setContentsCalcMeta(false, fileOptions, inputStream, backupShed, monitor);
	}

	@Override
	public ContentMeta setContentsCalcMeta(IFileOptions options, InputStream in, Shed backupShed, IProgressMonitor monitor) throws FileSystemException {
		return setContentsCalcMeta(true, options, in, backupShed, monitor);
	}
	
	/**
	 * Writes the given contents to the remote file. When captureChangeDetectionInfo is true, the content hash
	 * and size are computed while writing and returned; otherwise null is returned.
	 */
	public ContentMeta setContentsCalcMeta(boolean captureChangeDetectionInfo, IFileOptions options, InputStream in, Shed backupShed, IProgressMonitor monitor)
			throws FileSystemException {

		// Ten units of work, split among the backup, the output stream opens and the writable
		// attempts.
		SubMonitor progress = SubMonitor.convert(monitor, 10);
		ContentMeta result = null;
		try {
			IRemoteFile file;
			try {
				file = getRemoteFile(null);
			} catch (SystemMessageException e1) {
				throw new FileSystemException(e1);
			}

			// a directory cannot receive contents
			if (file.isDirectory()) {
				// The caller's stream is closed before the directory error is thrown.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e.getMessage() }), e);
					}
				}
				throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_3, getLocalPath(), new Object[0]));
			}

			boolean success = false;
			try {
				// The backup runs before the output stream is opened, because opening with
				// EFS.NONE replaces the existing contents.
				backupShed.backupIfDirty(getStorage().getShareable(), progress.newChild(1));

				IFileStore fileStore = getFileStore();
				OutputStream output = null;
				try {
					output = fileStore.openOutputStream(EFS.NONE, progress.newChild(1));
				} catch (CoreException e2) {
					IStatus status = e2.getStatus();
					boolean retry = false;
					// On status code 277 both the parent and the file are made writable, but only
					// the parent's result decides the retry. On 279, or when the remote file is
					// not writable, only the file is changed. Any other failure is rethrown.
					if (status.getCode() == 277) {
						retry = setWritable(fileStore.getParent(), true, progress.newChild(1));
						setWritable(true, progress.newChild(1));
					} else if (status.getCode() == 279 || !file.canWrite()) {
						retry = setWritable(true, progress.newChild(1));
					}
					if (!retry) {
						throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e2.getMessage() }), e2);
					}
					// A failure on this second open reaches the CoreException catch below.
					output = fileStore.openOutputStream(EFS.NONE, progress.newChild(1));
				}
				if (captureChangeDetectionInfo) {
					// wrap the output stream to compute the digest
					output = ContentHash.getDigestComputingOutputStream(output);
				}
				try {
					if (in != null) {
						// An 8192-byte buffer; a null input leaves an empty file. A 20000-byte
						// input is written as 8192, 8192 and 3616 bytes.
						byte[] buf = new byte[8192];
						int size;
						while ((size = in.read(buf)) != -1) {
							output.write(buf, 0, size);
						}
					}
					// Set only after a full copy, so a close error is raised only when the copy
					// succeeded and never hides an earlier exception.
					success = true;
				} finally {
					try {
						output.close();
					} catch (IOException e) {
						if (success) {
							success = false;
							throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e.getMessage() }), e);
						}
					} finally {
						// Metadata is built only after both the write and the close succeed.
						if (success && captureChangeDetectionInfo && output instanceof DigestComputingOutputStream) {
							result = new ContentMeta(ContentHash.valueOf(((DigestComputingOutputStream)output).getFinalDigest()), ((DigestComputingOutputStream)output).getContentSize());
						}						
					}
				}
			} catch (ContentHashAlgorithmException e) {
				throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_0, getLocalPath(), new Object[] { e.getMessage() }), e);
			} catch (IOException e) {
				throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e.getMessage() }), e);
			} catch (CoreException e) {
				throw FileSystemStatusException.fromCoreException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e.getMessage() }), e);
			} finally {
				// The input is always closed, but a close error is raised only after a successful
				// write.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						if (success) {
							throw new FileSystemException(NLS.bind(Messages.LocalFileStorage_9, getLocalPath(), new Object[] { e.getMessage() }), e);
						}
					}
				}
			}
		} finally {
			progress.done();
		}
		// Null unless captureChangeDetectionInfo was true and the write completed.
		return result;
	}
}
