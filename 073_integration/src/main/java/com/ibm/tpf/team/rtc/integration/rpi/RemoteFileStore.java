/*
 * Presents a file or folder on a remote host, addressed by host name and path, as an Eclipse file
 * store whose operations go through the RSE remote file subsystem. Most operations first resolve
 * the remote file through RemoteFileCacheManager and make the subsystem call; calls that change
 * the file then mark the cached entry stale. Delete, default mkdir and closing an output stream
 * also refresh the RSE views, notify registered listeners and refresh TPF project filters for the
 * same host. Closing an output stream also queues the file for a shared background job that
 * re-downloads copies open in editors.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.FileSystemStatusUtil;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileInfo;
import org.eclipse.core.filesystem.provider.FileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.widgets.Display;

public class RemoteFileStore extends FileStore implements IFileStore {
	
	/**
	 * Static, so a listener added once receives events from every store instance; this class never
	 * removes entries, and the list is not synchronized.
	 */
	private static ArrayList<IRemoteFileStoreEventListener> listeners = new ArrayList<IRemoteFileStoreEventListener>();
	
	public static void addListener(IRemoteFileStoreEventListener l) {
		listeners.add(l);
	}
	
	/**
	 * Callback invoked from refreshUi on the calling thread, after the RSE refresh events, with
	 * the remote file that changed.
	 */
	interface IRemoteFileStoreEventListener {
		void remoteFileStoreEvent(RemoteFileStoreEvent event);
	}
	
	public static class RemoteFileStoreEvent {
		private final IRemoteFile file;
		
		public RemoteFileStoreEvent(IRemoteFile file) {
			this.file = file;
		}
		
		public IRemoteFile getUpdateTarget() {
			return file;
		}
	}
	
	/**
	 * Listeners run in registration order; an exception from one skips the rest and is discarded
	 * by the catch in refreshUi.
	 */
	private static void fireEvent(RemoteFileStoreEvent event) {
		for (IRemoteFileStoreEventListener l : listeners) {
			l.remoteFileStoreEvent(event);
		}
	}
	
	/**
	 * When true, each operation prints its name and the store path to standard output.
	 */
	private static boolean DEBUG = false;
	
	private final String hostname;
	private final IPath path;
	/**
	 * Built once from host and path; it is the key for cache lookups and markStale, and it locates
	 * the subsystem.
	 */
	private final RemoteFileLocation remoteLoc;

	public RemoteFileStore(String hostname, IPath path) {
		this.hostname = hostname;
		this.path = path;
		this.remoteLoc = new RemoteFileLocation(hostname, new PathLocation(this.path));
	}
	
	/**
	 * openInputStream treats a null result as a deleted connection.
	 */
	private IRemoteFileSubSystem getRFS() {
		return this.remoteLoc.findRemoteFileSubSystem();
	}
	
	public void delete(int options, IProgressMonitor monitor)
			throws CoreException {
		if (DEBUG) System.out.println("DELETE " + path);
		SubMonitor progress = SubMonitor.convert(monitor);
		try {
			IRemoteFile remoteFile = getRemoteFile(progress.newChild(1));
			IRemoteFileSubSystem rfs = remoteFile.getParentRemoteFileSubSystem();
			rfs.delete(remoteFile, progress.newChild(1));
			// Drops the cached entry so later lookups do not return the deleted file's old state.
			RemoteFileCacheManager.getInstance().markStale(this.remoteLoc);
			refreshUi(remoteFile);
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.dstore", e.getMessage(), e);
			throw new CoreException(s);
		}
	}
	
	/**
	 * Waits for RSE to finish initialising before it uses the registry; an interrupt is only
	 * printed and the refresh continues.
	 */
	private void refreshUi(IRemoteFile remoteFile) {
		try {
			RSECorePlugin.waitForInitCompletion();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		ISystemViewElementAdapter viewAdapter = SystemAdapterHelpers.getViewAdapter(remoteFile);
		// The two RSE change events are sent only when the file has a view adapter; the listener
		// and navigator refresh below run either way.
		if (viewAdapter != null) {
			sr
			.fireEvent(new SystemResourceChangeEvent(remoteFile, 85, remoteFile));
			sr
			.fireEvent(new SystemResourceChangeEvent(remoteFile, 82, remoteFile));

		}
		// Any exception from a listener or from scheduling the navigator refresh is discarded, so
		// the caller's remote operation still completes normally.
		try {
			fireEvent(new RemoteFileStoreEvent(remoteFile));
			refreshTPFNavigator(remoteFile);
		} catch (Exception e) {
		}
	}

	/**
	 * Only schedules work on the UI thread and returns at once; a null file schedules nothing.
	 */
	private void refreshTPFNavigator(final IRemoteFile remoteFile) {
		try {
			if (remoteFile != null) {
				//
				// Run the refresh on the UI thread.
				//
				Display.getDefault().asyncExec(new Runnable() {
					public void run()  {
						// ** Refresh the views so that we now see the
						// new state of things.
						//
						@SuppressWarnings("unchecked")
						Vector<TPFContainer> projs = TPFProjectRoot.getInstance().getProjects();
						// For every TPF project, each filter that holds at least one
						// ConnectionPath whose remote system name exactly equals the file's host
						// name, case included, is refreshed from the remote.
						for (TPFContainer container : projs) {
							Vector<TPFProjectFilter> filters = container.getFilters();
							if (filters != null && filters.size() > 0) {
								String hostName = remoteFile.getHost().getHostName();
								for (TPFProjectFilter filter : filters) {
									Vector<?> filterStrings = filter.getFilterStrings();
									boolean doRefresh = false;
									for (java.lang.Object obj : filterStrings) {
										if (!(obj instanceof ConnectionPath)) {
											continue;
										}
										ConnectionPath cp = (ConnectionPath) obj;
										String remoteSysName = cp.getRemoteSystemName();
										if (remoteSysName != null && remoteSysName.equals(hostName)) {
											doRefresh = true;
											// One matching connection path is enough to refresh
											// the filter.
											break;
										}
									}
									if (doRefresh) {
										filter.refreshFromRemote();
									}
								}
							}
						}
						// Runs even when no filter matched, so every TPF viewer is redrawn after
						// any change.
						TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// isAssignableFrom also matches supertypes, so a request for Object.class gets the remote
		// file too; a failed lookup is printed and yields null.
		if (adapter.isAssignableFrom(IRemoteFile.class)) {
			try {
				return getRemoteFile(null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else if (adapter.isAssignableFrom(IRemoteFileSubSystem.class)) {
			return this.remoteLoc.findRemoteFileSubSystem();
		}
		return null;
	}
	
	public String[] childNames(int options, IProgressMonitor monitor)
			throws CoreException {
		if (DEBUG) System.out.println("CHILD NAMES " + path);
		// Two units: one to resolve this folder, one to list it.
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		try {
			IRemoteFile file = getRemoteFile(progress.newChild(1));
			IRemoteFileSubSystem rfs = file.getParentRemoteFileSubSystem();
			IRemoteFile[] children = rfs.list(file, progress.newChild(1));
			// An empty listing yields an empty array; for example ".save~" is dropped while
			// ".profile" and "notes~" are kept.
			List<String> childNames = new ArrayList<String>(children.length);
			for (int i = 0; i < children.length; i++) {
				String name = children[i].getName();
				// Skip names that both start with '.' and end with '~'.
				if (!name.startsWith(".") || !name.endsWith("~")) {
					childNames.add(name);
				}
				
			}
			return childNames.toArray(new String[0]);
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.dstore", e.getMessage(), e);
			throw new CoreException(s);
		}
	}

	/**
	 * FileSystemException from the cache is wrapped in a CoreException; SystemMessageException is
	 * passed on so each caller builds its own status.
	 */
	IRemoteFile getRemoteFile(IProgressMonitor monitor) throws SystemMessageException, CoreException {
		try {
			return RemoteFileCacheManager.getInstance().getRemoteFile(remoteLoc, monitor);
		} catch (FileSystemException e) {
			throw new CoreException(new Status(IStatus.ERROR, "meow", "Failed to get remote file " + remoteLoc, e));
		}
	}

	public IFileInfo fetchInfo(int options, IProgressMonitor monitor)
			throws CoreException {
		if (DEBUG) System.out.println("FETCH INFO " + path);
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		IRemoteFile file;
		try {
			file = getRemoteFile(monitor);
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.filesytem.remote.dstore", e.getMessage(), e);
			throw new CoreException(s);
		}
		FileInfo info = new FileInfo(file.getName());
		long modStamp = file.getLastModified();
		// A file counts as existing only when it reports exists() and a positive modification
		// time, so a last-modified value of 0 reports it as missing.
		if (modStamp > 0 && file.exists()) {
			info.setExists(true);
			info.setLastModified(modStamp);
			info.setLength(file.getLength());
			info.setDirectory(file.isDirectory());
			info.setAttribute(EFS.ATTRIBUTE_READ_ONLY, file.exists() && !file.canWrite());
			info.setAttribute(EFS.ATTRIBUTE_HIDDEN, file.isHidden());
			String classification = file.getClassification();
			// The text after the first colon of the classification becomes the link target; with
			// no colon only the symlink flag is set.
			if (classification != null && classification.startsWith("symbolic link")) {
				info.setAttribute(EFS.ATTRIBUTE_SYMLINK, true);
				int separator = classification.indexOf(':');
				if (separator != -1) {
					info.setStringAttribute(EFS.ATTRIBUTE_LINK_TARGET, classification.substring(separator + 1));
				}
			}
		} else {
			info.setExists(false);
		}
		return info;
	}

	/**
	 * Only the read-only attribute in info is sent to the host; other attributes are ignored, and
	 * no UI refresh follows.
	 */
	public void putInfo(IFileInfo info, int options,
			IProgressMonitor progress) throws CoreException {
		if (DEBUG) System.out.println("PUT INFO " + path);
		SubMonitor mon = SubMonitor.convert(progress, 2);
		try {
			IRemoteFile file = getRemoteFile(mon.newChild(1));
			IRemoteFileSubSystem rfs = file.getParentRemoteFileSubSystem();
			rfs.setReadOnly(file, info.getAttribute(EFS.ATTRIBUTE_READ_ONLY), mon.newChild(1));
			RemoteFileCacheManager.getInstance().markStale(this.remoteLoc);
		} catch (SystemMessageException e) {
			throw new CoreException(FileSystemStatusUtil.getStatusFor(e));
		}
	}

	/**
	 * Builds the child locally from the appended path without contacting the host.
	 */
	public IFileStore getChild(String name) {
		if (DEBUG) System.out.println("GET CHILD " + path);
		return new RemoteFileStore(hostname, path.append(name));
	}

	public String getName() {
		try {
			// Falls back to the last path segment when the remote lookup fails.
			return getRemoteFile(null).getName();
		} catch (Exception e) {
			e.printStackTrace();
			return path.lastSegment();
		}
	}

	public IFileStore getParent() {
		// Built locally from the path minus its last segment, without checking the host.
		return new RemoteFileStore(hostname, path.removeLastSegments(1));
	}

	public InputStream openInputStream(int options,
			IProgressMonitor monitor) throws CoreException {
		if (DEBUG) System.out.println("OPEN INPUT STREAM " + path);
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// Reads straight through the subsystem by parent path and file name, without resolving the
		// file through the cache.
		IRemoteFileSubSystem rfs = getRFS();
		if (rfs == null) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.filesystem.remote.rse.files.core", "Connection to the remote system has been deleted.");
			throw new CoreException(s);
		}
		try {
			return rfs.getInputStream(this.path.removeLastSegments(1).toString(), this.path.lastSegment(), true, monitor);
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.dstore.core", e.getMessage(), e);
			throw new CoreException(s);
		}
	}

	public OutputStream openOutputStream(int options,
			IProgressMonitor monitor) throws CoreException {
		if (DEBUG) System.out.println("OPEN OUTPUT STREAM " + path);
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// Of the EFS options, only EFS.APPEND is forwarded, translated into the subsystem's option
		// flag.
		int optionFlags = 0;
		if ((options & EFS.APPEND) != 0) {
			optionFlags |= 1;
		}
		try {
			SubMonitor progress = SubMonitor.convert(monitor, 100);
			final IRemoteFile file = getRemoteFile(progress.newChild(1));
			final IRemoteFileSubSystem rfs = file.getParentRemoteFileSubSystem();
			// A missing file is created before the stream is opened, so the stream always has a
			// target.
			if (!file.exists()) {
				rfs.createFile(file, progress.newChild(1));
			}
			final OutputStream dstoreStream = rfs.getOutputStream(file.getParentRemoteFile().getAbsolutePath(), file.getName(), optionFlags, progress.newChild(99));
			// The wrapper forwards all I/O to the subsystem stream but defers cache, UI and editor
			// updates to close.
			return new OutputStream() {
				// Set by any write overload, even one with zero length, and read only in close.
				private volatile boolean bytesWritten = false;
				
				@Override
				public void write(byte[] b) throws IOException {
					this.bytesWritten = true;
					dstoreStream.write(b);
				}
				
				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					this.bytesWritten = true;
					dstoreStream.write(b, off, len);
				}
				
				@Override
				public void write(int b) throws IOException {
					this.bytesWritten = true;
					dstoreStream.write(b);
				}
				
				@Override
				public void flush() throws IOException {
					dstoreStream.flush();
				}
				
				@Override
				public void close() throws IOException {
					// The delete and create run before the underlying stream is closed; if either
					// fails, the stream is still closed and the error is rethrown as an
					// IOException.
					if (!bytesWritten) {
						// If no bytes were written, the last modified date
						// isn't updated, so recreate the file to update it.
						try {
							// Issue a delete...
							rfs.delete(file, null);
							// ...and then a create.
							rfs.createFile(file, null);
						} catch (SystemMessageException e) {
							dstoreStream.close();
							throw new IOException(e);
						}
					}
					// Order matters: the data is committed by closing, then the cache is
					// invalidated, so the refresh and the editor update see the new state.
					dstoreStream.close();
					RemoteFileCacheManager.getInstance().markStale(RemoteFileStore.this.remoteLoc);
					RemoteFileStore.this.refreshUi(file);
					// The next call to getRemoteFile will load the latest
					// timestamp.  Start a job that's done on a delay to
					// update RSE's idea of the last modified date.
					updateLocalWorkingCopies(file);
				}
			};
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.dstore.core", e.getMessage(), e);
			throw new CoreException(s);
		}
	}

	/**
	 * Shared by all stores; the synchronized list lets closes on any thread add entries while the
	 * job drains it under the list's lock.
	 */
	static List<IRemoteFile> filesToUpdate = Collections.synchronizedList(new ArrayList<IRemoteFile>());
	/**
	 * One job serves every store; each run drains the whole queue, so several closes within the
	 * delay can be handled by a single run.
	 */
	static Job updateOpenFilesJob = new Job("Update local copies") {
	
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			List<IRemoteFile> snapshot;
			// Copy and clear under one lock so no entry is lost or handled twice; files added
			// later wait for the next scheduled run.
			synchronized (filesToUpdate) {
				snapshot = new ArrayList<IRemoteFile>(filesToUpdate);
				filesToUpdate.clear();
			}
			// Each file gets 100 units: 90 for the download and 10 for the workspace refresh.
			SubMonitor progress = SubMonitor.convert(monitor, 100 * snapshot.size());
			for (IRemoteFile remoteFile : snapshot) {
				SystemEditableRemoteFile seFile = new SystemEditableRemoteFile(remoteFile);
				// Only files for which checkOpenInEditor returns something other than -1 are
				// re-downloaded; others are dropped from the queue.
				if (seFile.checkOpenInEditor() != -1) {
					IFile localFile = seFile.getLocalResource();
					try {
						// Overwrites the editor's local copy with the remote content, using the
						// remote file's encoding.
						remoteFile.getParentRemoteFileSubSystem().download(remoteFile, localFile.getLocation().toString(), 
								remoteFile.getEncoding(),progress.newChild(90));						
						// The edit container refresh is bracketed by addIgnoreFile and
						// removeIgnoreFile on the temp-file listener; if the refresh throws,
						// removeIgnoreFile is not reached.
						SystemUniversalTempFileListener.getListener().addIgnoreFile(localFile);	
						SystemRemoteEditManager.getInstance().refreshRemoteEditContainer(localFile.getParent());
						SystemUniversalTempFileListener.getListener().removeIgnoreFile(localFile);
						if (localFile != null) {
							SystemIFileProperties local_temp_properties = new SystemIFileProperties(localFile);
							if (local_temp_properties != null) {
								// Recording the remote timestamp and clearing the dirty flag marks
								// the local copy as matching the remote one.
								local_temp_properties.setRemoteFileTimeStamp(remoteFile.getLastModified());
								local_temp_properties.setDirty(false);
							}
						}
						localFile.refreshLocal(IResource.DEPTH_ZERO, progress.newChild(10));
					} catch (SystemMessageException e) {
					} catch (CoreException e) {
					}
				}				
			}
			return Status.OK_STATUS;
		}
	};
	/**
	 * Each call queues the file and schedules the shared job 100 ms later.
	 */
	static void updateLocalWorkingCopies(IRemoteFile remoteFile) {
		filesToUpdate.add(remoteFile);
		updateOpenFilesJob.schedule(100);
	} 
	
	public IFileStore mkdir(int options, IProgressMonitor monitor)
			throws CoreException {
		if (DEBUG) System.out.println("MKDIR " + path);
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		try {
			SubMonitor progress = SubMonitor.convert(monitor, 2);
			IRemoteFile file = getRemoteFile(progress.newChild(1));
			IRemoteFileSubSystem rfs = file.getParentRemoteFileSubSystem();
			// SHALLOW creates only this folder, while the default also creates missing ancestors.
			// Both branches mark the cache stale. Only the default branch refreshes the UI.
			if ((options & EFS.SHALLOW) != 0) {
				rfs.createFolder(file, progress.newChild(1));
				RemoteFileCacheManager.getInstance().markStale(this.remoteLoc);
			} else {
				IRemoteFile remoteFile = rfs.createFolders(file, progress.newChild(1));
				RemoteFileCacheManager.getInstance().markStale(this.remoteLoc);
				refreshUi(remoteFile);
			}
			// Returns this store whichever branch ran.
			return this;
		} catch (SystemMessageException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.team.dstore.core", e.getMessage(), e);
			throw new CoreException(s);
		}
	}

	public URI toURI() {
		try {
			// The host is lowercased, so stores whose hosts differ only in case give equal URIs; a
			// path with a device gets a leading slash so the URI path is absolute; a syntax error
			// yields null.
			return new URI(RemoteFileSystem.SCHEME, this.hostname.toLowerCase(), path.getDevice() != null ? '/' + path.toPortableString() : path.toPortableString(), null);
		} catch (URISyntaxException e) {
			return null;
		}
	}
}
