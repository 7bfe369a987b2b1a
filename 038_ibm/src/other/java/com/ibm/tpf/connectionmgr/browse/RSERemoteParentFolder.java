/*
 * Adapts one remote folder to the parent-folder interface by passing listing, permissions, names
 * and name validators on to the folder and its subsystem. One optional child can be marked through
 * setSkipChild. After that, the file or folder listing that matches that child's kind leaves out
 * every entry with the same absolute path. Two wrappers count as the same folder only when they
 * wrap the identical remote object.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.validators.ValidatorFileName;
import com.ibm.etools.systems.core.ui.validators.ValidatorFolderName;
import com.ibm.etools.systems.subsystems.IRemoteFile;

import java.util.Vector;

/**
 * An RSE remote file implementation of IValidatingParentFolder.
 */
public class RSERemoteParentFolder implements IValidatingParentFolder {
	// actual remote folder delegated to
	private IRemoteFile parent_folder;
	
	/**
	 * Set only by setSkipChild; a file here filters getFileChildren, and a directory here filters
	 * getFolderChildren.
	 */
	private IRemoteFile child_to_skip = null;

	/**
	 * Constructor.
	 * 
	 * @param parent_folder the remote folder to implement this interface for
	 */
	public RSERemoteParentFolder(IRemoteFile parent_folder) {
		this.parent_folder = parent_folder;
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public Object[] getFileChildren() {
		IRemoteFile[] result = 
		  parent_folder.getParentRemoteFileSubSystem().listFiles(parent_folder);
		
		// Filtering applies only when the skipped child is a file. The comparison uses the exact,
		// case-sensitive absolute path, so every listed entry with that path is dropped.
		if ( (child_to_skip != null) && (child_to_skip.isFile()) ) {
			Vector children_to_keep = new Vector();
			boolean removed = false;
			for (int i = 0; ( (result != null) && (i < result.length) ); i++) {
				 if (result[i].getAbsolutePath().equals(child_to_skip.getAbsolutePath()))
					 removed = true;
				 else
					 children_to_keep.addElement(result[i]);
			}
			// The array is rebuilt only when something was removed; otherwise the subsystem's
			// array, possibly null, is returned as is.
			if (removed) {
				result = new IRemoteFile[children_to_keep.size()];
				children_to_keep.copyInto(result);
			}
		}
		return result;
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public Object[] getFolderChildren() {
		IRemoteFile[] result = 
		  parent_folder.getParentRemoteFileSubSystem().listFolders(parent_folder);
		
		// Same rule as the file listing, but it applies only when the skipped child is a
		// directory.
		if ( (child_to_skip != null) && (child_to_skip.isDirectory()) ) {
			Vector children_to_keep = new Vector();
			boolean removed = false;
			for (int i = 0; ( (result != null) && (i < result.length) ); i++) {
				 if (result[i].getAbsolutePath().equals(child_to_skip.getAbsolutePath()))
					 removed = true;
				 else
					 children_to_keep.addElement(result[i]);
			}
			if (removed) {
				result = new IRemoteFile[children_to_keep.size()];
				children_to_keep.copyInto(result);
			}
		}
		return result;
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public boolean canRead() {
		return parent_folder.canRead();
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public boolean canWrite() {
		return parent_folder.canWrite();
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public String getName() {
		return parent_folder.getName();
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public String getChildName(Object child) {
		String name = null;

		if (child instanceof IRemoteFile) {
			name = ((IRemoteFile) child).getName();
		}

		return name;
	}

	/**
	 * @see IValidatingParentFolder
	 */
	public ValidatorFileName getSystemSpecificFileNameValidator() {
		ValidatorFileName validator =
		  parent_folder.getParentRemoteFileSubSystem().
		  getParentRemoteFileSubSystemFactory().getFileNameValidator();
		
		return validator;
	}

	public ValidatorFolderName getSystemSpecificFolderNameValidator() {
		ValidatorFolderName validator =
		  parent_folder.getParentRemoteFileSubSystem().
		  getParentRemoteFileSubSystemFactory().getFolderNameValidator();

		return validator;
	}
	
	/**
	 * @see IValidatingParentFolder
	 */
	public boolean isSameFolder(IValidatingParentFolder other) {
		boolean same = false;
		
		// This compares identity, not equals, so two wrappers around distinct but equivalent
		// remote file objects are not the same folder.
		if ( (other instanceof RSERemoteParentFolder) &&
			 (((RSERemoteParentFolder) other).parent_folder == parent_folder) )
			same = true;
		
		return same;
	}
	
	/**
	 * @see IValidatingParentFolder
	 */
	public void setSkipChild(Object child) {
		// Objects that are not remote files, including null, are ignored, so an earlier skip child
		// is kept rather than cleared.
		if (child instanceof IRemoteFile)
			child_to_skip = (IRemoteFile)child;
	}
}
