package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

/**
 * This class provides methods necessary to perform validation within a selected
 * parent folder.  Different subtypes exist based on whether this parent folder
 * represents a local target or a remote target.
 *
 */
public interface IValidatingParentFolder 
{
  /**
   * See ParentFolder#getFileNames()
   */
  public Object[] getFileChildren();
  
  /**
   * See ParentFolder#getFolderNames()
   */
  public Object[] getFolderChildren();
  
  /**
   * See ParentFolder#canRead()
   */
  public boolean canRead();
  
  /**
   * See ParentFolder#canWrite()
   */
  public boolean canWrite();
  
  /**
   * See ParentFolder#getName()
   */
  public String getName();
  
  /**
   * Get the child name without the parent path.
   * @param child
   */
  public String getChildName(Object child);
  
  /**
   * See ValidatorRemoteFolder#getFileNameValidator()
   */
  public ValidatorFileName getSystemSpecificFileNameValidator(); 
  
  /**
   * See ValidatorRemoteFolder#getFolderNameValidator()
   */
  public ValidatorFolderName getSystemSpecificFolderNameValidator();
  
  /**
   * Set the skip child for the parent folder.
   */
  public void setSkipChild(Object child);
  
  /**
   * Whether or not the passed in object is the same folder.
   * @param obj
   */
  public boolean isSameFolder(IValidatingParentFolder obj);
}
