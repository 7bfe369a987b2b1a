package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.validators.ValidatorFileName;
import com.ibm.etools.systems.core.ui.validators.ValidatorFolderName;

/**
 * This interface abstracts methods to retrieve parent folder properties, so that
 * new file or folder names can be validated against the parent's contents.
 */
public interface IValidatingParentFolder 
{
	/*
	 * Get all the file children of the parent folder.
	 */
	public Object[] getFileChildren();
	
	/*
	 * Get all the folder children of the parent folder.
	 */	
	public Object[] getFolderChildren();
	
	/*
	 * Is it readble.
	 */
	public boolean canRead();
	
	/*
	 * Is it writable.
	 */
	public boolean canWrite();
	
	/*
	 * Get the name of the parent folder.
	 */
	public String getName();
	
	/*
	 * Get the name of the given child.  Return null if the
	 * argument is invalid.
	 */
	public String getChildName(Object child);
	
	/*
	 * Gets the system specific file name validator to use.
	 */
	public ValidatorFileName getSystemSpecificFileNameValidator();
	
	/*
	 * Gets the system specific folder name validator to use.
	 */	
	public ValidatorFolderName getSystemSpecificFolderNameValidator();
	
	
	/**
	 * True when other refers to the same parent folder; the IFolder implementation also requires
	 * the same implementing class.
	 */
	public boolean isSameFolder(IValidatingParentFolder other);

	/**
	 * Names one child to leave out of getFileChildren and getFolderChildren, so that child's own
	 * name is not counted against a new name.
	 */
	public void setSkipChild(Object child);
}
