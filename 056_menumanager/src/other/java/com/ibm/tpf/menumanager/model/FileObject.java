package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvVarSubstitutor;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * A file holding menu information (the file is loaded from a configuration
 * file or is contributed with an extension point instance)
 */
public class FileObject implements Comparable {

	// the full filename for the file
	StorableConnectionPath original_file_information;

	// a handle to a file based on the file spec
	ISupportedBaseItem file_pointer;

	// see whether the file has changed
	boolean dirty;

	// the type of file
	int type;

	// env var substitutor
	static EnvVarSubstitutor substitutor = EnvVarSubstitutor.getInstance();

	// for sources that are given to us with contributions, this boolean
	// determines as to whether or not the user can remove a file.
	private boolean allowRemove = true;

	// the source list that this file is part of
	private ISourceList contributor = null;

	/**
	 * The contributor is stored for removal decisions. The other constructor leaves it null.
	 */
	public FileObject(String filename, ISourceList contributor) {
		super();
		// A string that cannot become a connection path leaves both the path and the file pointer
		// null. The failure goes only to the trace.
		original_file_information = getFileLocationInformation(filename);
		file_pointer = getFilePointerFor(original_file_information);
		dirty = false;
		this.contributor = contributor;
	}

	public FileObject(StorableConnectionPath filename) {
		super();
		original_file_information = new StorableConnectionPath(filename);
		file_pointer = getFilePointerFor(original_file_information);
		dirty = false;
	}

	public ISupportedBaseItem getFile() {
		return file_pointer;
	}

	public File getWriteableFile() {
		File local_replica_location = null;
		if (getFile() != null) {
			// accessLocalReplica is tried first, and getLocalReplica only when it yields null.
			// Returns null when there is no file pointer or neither call yields a replica.
			IFile local_replica = getFile().accessLocalReplica();
			if (local_replica == null) {
				// fall back to getting a local replica
				local_replica = getFile().getLocalReplica();
			}
			if (local_replica != null) {
				local_replica_location = new File(local_replica.getLocation()
						.toOSString());
			}
		}
		return local_replica_location;
	}
	
	/**
	 * note: this is for the first load
	 */
	public File getReadableFileForFirstTime() {
		File local_replica_location = null;
		if (getFile() != null) {
			// The first load goes straight to getLocalReplica, unlike getWriteableFile.
			IFile local_replica = getFile().getLocalReplica();
			if (local_replica != null) {
				local_replica_location = new File(local_replica.getLocation()
						.toOSString());
			}
		}
		
		return local_replica_location;
	}

	public StorableConnectionPath getFilename() {
		return original_file_information;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	/**
	 * Orders by the path's string form, and returns 0 when the paths are equal. Returns -99 when
	 * either path is null or o is not a FileObject.
	 */
	public int compareTo(Object o) {
		int result = -99;
		if ((this.original_file_information != null)
				&& (o instanceof FileObject)) {
			FileObject other = (FileObject) o;
			if (other.original_file_information != null) {
				if (this.original_file_information
						.equals(other.original_file_information) == true) {
					result = 0;
				} else {
					result = this.original_file_information.toString()
							.compareTo(other.original_file_information
									.toString());
				}
			}
		}
		return result;
	}

	public boolean isEquivelentFileName(StorableConnectionPath other) {

		boolean is_equivelent = false;

		if (this.original_file_information != null && other != null) {

			// Names are compared only when both paths are on the same system and in the same
			// folder.
			if (this.original_file_information.isOnSameSystem(other)
					&& ConnectionPath.isSameFolder(
							this.original_file_information.getPath(), other
									.getPath())) {

				String this_name = this.original_file_information.getFilter();
				String other_name = other.getFilter();

				// an xml or no xml extension on the file name should match
				if (this_name.compareTo(other_name) == 0) {
					is_equivelent = true;
				} else if (!other_name.endsWith(".xml")) { //$NON-NLS-1$
					if (this_name.compareTo(other_name + ".xml") == 0) { //$NON-NLS-1$
						is_equivelent = true;
					}
				}
			}
		}

		return is_equivelent;
	}

	private StorableConnectionPath getFileLocationInformation(
			String given_file_name) {
		StorableConnectionPath valid_location = null;
		if (given_file_name != null) {
			try {
				valid_location = ConnectionManager
						.createStorableConnectionPath(given_file_name, 1);
			} catch (InvalidConnectionInformationException e) {
				// log trace message
				MenuManagerPlugin
						.writeTrace(
								this.getClass().getName(),
								ExtendedString
										.substituteOneVariableInError(
												"Unable to create a connection path for the string '{0}'.", //$NON-NLS-1$
												given_file_name),
								20, Thread.currentThread());
			}
		}
		return valid_location;
	}

	private ISupportedBaseItem getFilePointerFor(
			ConnectionPath file_loaction){
		ISupportedBaseItem file_pointer = null;
		if (file_loaction != null) {
			boolean IS_FOLDER = false;
			// Asks for a file item that need not exist yet. prepareForWriting creates a missing
			// file before a save.
			boolean MUST_EXIST = false;
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
					file_loaction, IS_FOLDER, MUST_EXIST);
			file_pointer = find_result.getResult(); 
		}
		return file_pointer;
	}

	/**
	 * @return whether OK to proceed with save
	 */
	public boolean prepareForWriting() {
		boolean success = true;
		// A null file pointer counts as success, so nothing is created and true is returned.
		if (file_pointer != null && !file_pointer.exists()) {
			success = file_pointer.create();
		}
		// A failed create is traced, and the caller gets false.
		if (!success) {
			MenuManagerPlugin
					.writeTrace(
							this.getClass().getName(),
							ExtendedString
									.substituteOneVariableInError(
											"Unable to create a file for {0}.", file_pointer), //$NON-NLS-1$
							20, Thread.currentThread());
		}
		return success;
	}

	public void setAllowRemove(boolean allowRemove) {
		this.allowRemove = allowRemove;
	}

	public boolean getAllowRemove() {
		return allowRemove;
	}

	public ISourceList getContributor() {
		return contributor;
	}
}
