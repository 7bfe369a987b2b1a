/*
 * Base storage manager that backs sandbox shareables with files on remote hosts reached through
 * RSE. createLocation turns stored strings into RemoteFileLocation objects, and
 * resolveFileStorage, once RSE has started, attaches a RemoteFileStorage to each wrapper whose
 * shareable path is such a location. One lazily created examiner works out encoding, MIME type and
 * line delimiter by combining stored metadata, the remote file's attributes, the Eclipse
 * content-type registry and fixed defaults. Shed backups are not offered, loads use a hierarchical
 * evaluator and Eclipse projects are not created.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IContentExaminer;
import com.ibm.team.filesystem.client.IContentProperties;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileItemInfo;
import com.ibm.team.filesystem.client.internal.FileStorageWrapper;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractStorageManager;
import com.ibm.team.filesystem.client.internal.api.storage.IBackupHandler;
import com.ibm.team.filesystem.client.internal.load.HierarchicalLoadEvaluator;
import com.ibm.team.filesystem.client.internal.magic.ContentProperties;
import com.ibm.team.filesystem.client.internal.operations.ILoadEvaluator;
import com.ibm.team.filesystem.client.operations.BackupDilemmaHandler;
import com.ibm.team.filesystem.common.FileLineDelimiter;
import com.ibm.team.filesystem.rcp.core.internal.resources.ContentPropertiesPreference;
import com.ibm.team.filesystem.rcp.core.internal.resources.ContentPropertiesPreferenceManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

@SuppressWarnings("nls")
public abstract class CommonRemoteStorageManager extends AbstractStorageManager{
	
	/**
	 * examine and findStoredProperties share getContentProperties: examine skips stored metadata,
	 * findStoredProperties reads it first. Every method casts the shareable's full path to
	 * RemoteFileLocation, so it expects shareables whose paths are remote locations.
	 */
	private class RemoteContentExaminer implements IContentExaminer {

		public IContentProperties examine(IShareable shareable, IProgressMonitor mon) throws FileSystemException {
			return getContentProperties(shareable, false, mon);
		}

		/**
		 * Get the content properties for a shareable.
		 * If consultMetadata is true, the stored metadata is consulted before the remote file.
		 */
		private IContentProperties getContentProperties(IShareable shareable, boolean consultMetadata, IProgressMonitor monitor)
				throws FileSystemException {
			// Half the work goes to the metadata read and half to the remote lookup; when metadata
			// is skipped only the remote half is reported.
			SubMonitor progress = SubMonitor.convert(monitor, 100);
			String mimeType = null, encoding = null;
			FileLineDelimiter lineDelimiter = null;
			if (consultMetadata) {
				// try to get metadata information (if it exists) without contacting the server
				FileItemInfo metadataInfo = ((Shareable) shareable).getFileItemInfo(progress.newChild(50));
				if (metadataInfo != null) {
					mimeType = metadataInfo.getContentType();
					lineDelimiter = metadataInfo.getLineDelimiter();
				}
			}

			RemoteFileLocation location = (RemoteFileLocation) shareable.getFullPath();
			IRemoteFileSubSystem rfs = location.findRemoteFileSubSystem();
			// Without a subsystem for the host, the remote step is skipped and only the fallbacks
			// apply.
			if (rfs != null) {
				try {
					IRemoteFile file = rfs.getRemoteFileObject(location.getLocationOnHost().toString(), progress
							.newChild(50));
					encoding = file.getEncoding();
					// A binary remote file overrides any metadata MIME type; for a text file the
					// metadata type, possibly null, is kept.
					if (file.isBinary()) {
						mimeType = "application/octet-stream"; //$NON-NLS-1$
					}
					// The remote separator replaces any metadata delimiter: exactly "\r\n" gives
					// CRLF, anything else, such as "\n" or a null separator, gives LF.
					lineDelimiter = "\r\n".equals(file.getLineSeparator()) ? FileLineDelimiter.LINE_DELIMITER_CRLF //$NON-NLS-1$
							: FileLineDelimiter.LINE_DELIMITER_LF;
				} catch (SystemMessageException e) {
					// remote file doesn't exist (we will try to use backup logic below)
				}
			}

			// Reached whenever either value is still unknown, for example when the remote file was
			// not found; the file name alone picks an Eclipse content type, whose default charset
			// and preferred MIME type fill only the missing values.
			if (mimeType == null || encoding == null) {
				// try to determine the encoding and mime type without contacting the server
				String name = shareable.getLocalPath().getName();
				IContentType contentType = Platform.getContentTypeManager().findContentTypeFor(name);
				if (contentType != null) {
					if (encoding == null) {
						encoding = contentType.getDefaultCharset();
					}
					if (mimeType == null) {
						ContentPropertiesPreferenceManager manager = new ContentPropertiesPreferenceManager();
						ContentPropertiesPreference pref = manager.get(contentType, name);
						mimeType = pref.getMimeType();
					}
				}
			}
			// Last-resort defaults, so the returned properties never carry a null encoding, MIME
			// type or delimiter.
			if (lineDelimiter == null) {
				lineDelimiter = FileLineDelimiter.LINE_DELIMITER_LF; // just guess lf
			}
			if (encoding == null) {
				encoding = "UTF-8"; // just guess UTF-8
			}
			if (mimeType == null) {
				mimeType = "application/octet-stream"; // just guess binary
			}
			return new ContentProperties(encoding, mimeType, lineDelimiter, "org.eclipse.core.runtime.text", false);
		}

		public IContentProperties findStoredProperties(IShareable shareable, IProgressMonitor mon)
				throws FileSystemException {
			return getContentProperties(shareable, true, mon);
		}

		/**
		 * Asks only the remote file, with no metadata or content-type fallback; a missing
		 * subsystem, a failed lookup or a null encoding all yield UTF-8.
		 */
		public String getEncoding(IShareable shareable, IProgressMonitor monitor) throws FileSystemException {
			SubMonitor progress = SubMonitor.convert(monitor, 100);
			RemoteFileLocation location = (RemoteFileLocation)shareable.getFullPath();
			IRemoteFileSubSystem rfs = location.findRemoteFileSubSystem();
			if (rfs != null) {
				 IRemoteFile file = null;
				try {
					file = rfs.getRemoteFileObject(location.getLocationOnHost().toString(), progress
							.newChild(100));
					String encoding = file.getEncoding();
					if (encoding == null) {
						return "UTF-8";
					}
					return encoding;
				} catch (SystemMessageException e) {
					return "UTF-8";
				}
			}
			return "UTF-8";
		}
	}

	/**
	 * Created on first request and then shared for every shareable; the examiner holds no fields
	 * of its own.
	 */
	private IContentExaminer contentExaminer;

	@Override
	public ILocation createLocation(String location) {
		return new RemoteFileLocation(location);
	}

	@Override
	public void resolveFileStorage(FileStorageWrapper storage, ResourceType resourceTypeHint) {
		try {
			// Blocks until RSE has finished starting; if the wait is interrupted the method
			// returns and the wrapper is left without underlying storage.
			RSECorePlugin.waitForInitCompletion();
		} catch (InterruptedException e) {
			return;
		}
		
		RSECorePlugin.getTheSystemRegistry();
		
		ILocation location = storage.getShareable().getFullPath();
		
		// Locations of any other kind leave the wrapper unchanged.
		if (!(location instanceof RemoteFileLocation)) {
			return;
		}
		RemoteFileLocation remoteLoc = (RemoteFileLocation) location;
		storage.setUnderlyingStorage(new RemoteFileStorage(storage, remoteLoc));
	}

	@Override
	public boolean hasEFSSupport() {
		return true;
	}

	@Override
	public IContentExaminer getContentExaminer(IShareable shareable) {
		if (contentExaminer == null) {
			contentExaminer = new RemoteContentExaminer();
		}
		return contentExaminer;
	}

	@Override
	public IBackupHandler getBackupHandler(ISandbox sandbox, BackupDilemmaHandler backupDilemmaHandler) {
		// Shed backup is reported as unsupported and backupInShed does nothing.
		return new IBackupHandler() {
			public boolean supportsShedBackup() {
				return false;
			}

			public void backupInShed(IShareable itemToBackup, IProgressMonitor monitor) {
			}
		};
	}

	@Override
	public ILoadEvaluator getLoadEvaluator() {
		return new HierarchicalLoadEvaluator();
	}

	@Override
	public boolean canCreateEclipseProjects() {
		return false;
	}
}
