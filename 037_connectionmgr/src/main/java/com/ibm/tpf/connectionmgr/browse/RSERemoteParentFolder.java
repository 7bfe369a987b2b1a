package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

/**
 * This class fulfills the IValidatingParentFolder interface for a remote
 * folder in ConnectionManager.
 */
public class RSERemoteParentFolder implements IValidatingParentFolder
{

  /**
   * The parent folder whose children are listed and validated. The listing, validators and
   * isSameFolder all work from this one object.
   */
  private IRemoteFile parent_folder;  
  /**
   * When set, this child is left out of the matching child list (files when it is a file, folders
   * when it is a directory). Nothing shown clears it, so it stays for the life of this object.
   */
  private IRemoteFile child_to_skip = null;
  
  /**
   * Creates a validating parent folder for the given remote folder.
   * @param parent_folder the parent folder that this class object represents
   */
  public RSERemoteParentFolder(IRemoteFile parent_folder)
  {
    this.parent_folder = parent_folder;
  }

  /**
   * @see IValidatingParentFolder#getFileChildren()
   */
  @Override
  public Object[] getFileChildren()
  {
    // Stays null if listing throws, so callers may get null rather than an empty array.
    IRemoteFile[] result = null;
    try {
      // 1 lists files only
      result = parent_folder.getParentRemoteFileSubSystem().list(parent_folder,
                                                            1,
                                                            new NullProgressMonitor());
    } catch (SystemMessageException e) {
      // no child resources will be found but let's log
      ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                  "Error in getFileChildren() - "+e.getMessage(),
                                  20);
    }
    
    // filter out selected child from the list 
    if (null != child_to_skip && child_to_skip.isFile())
    {
      Vector children_to_keep = new Vector();
      boolean removed = false;
      // A null result is tolerated here: removed stays false and null is returned.
      for(int i=0; result != null && i<result.length ; i++)
      { 
        // Matching is by exact, case-sensitive absolute path, not by object identity.
        if (result[i].getAbsolutePath()
                     .equals(child_to_skip.getAbsolutePath()))
          removed = true;
        else
          children_to_keep.addElement(result[i]);
      }
      // A new array is built only when something was removed; otherwise the array from list() is
      // returned as is.
      if (removed)
      {
        result = new IRemoteFile[children_to_keep.size()];
        children_to_keep.copyInto(result);
      }
    }
    
    return result;
    
  }

  /**
   * @see IValidatingParentFolder#getFolderChildren()
   */
  @Override
  public Object[] getFolderChildren()
  {
    IRemoteFile[] result = null;
    try {
      // 2 lists folders only
      result = parent_folder.getParentRemoteFileSubSystem().list(parent_folder,
                                                            2,
                                                            new NullProgressMonitor());
    } catch (SystemMessageException e) {
      // no child resources will be found but let's log
      ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                  "Error in getFolderChildren() - "+e.getMessage(),
                                  20);
    }
    
    // filter out selected child from the list 
    if (null != child_to_skip && child_to_skip.isDirectory())
    {
      Vector children_to_keep = new Vector();
      boolean removed = false;
      // Same filtering as in getFileChildren, applied only when the skipped child is a directory.
      for(int i=0; result != null && i<result.length ; i++)
      { 
        if (result[i].getAbsolutePath()
                     .equals(child_to_skip.getAbsolutePath()))
          removed = true;
        else
          children_to_keep.addElement(result[i]);
      }
      if (removed)
      {
        result = new IRemoteFile[children_to_keep.size()];
        children_to_keep.copyInto(result);
      }
    }
    
    return result;
  }

  /**
   * @see IValidatingParentFolder#canRead()
   */
  @Override
  public boolean canRead()
  {
    return parent_folder.canRead();
  }

  /**
   * @see IValidatingParentFolder#canWrite()
   */
  @Override
  public boolean canWrite()
  {
    return parent_folder.canWrite();
  }

  /**
   * @see IValidatingParentFolder#getName()
   */
  @Override
  public String getName()
  {
    return parent_folder.getName();
  }
  
  /**
   * Returns the name of the underlying file/folder that will be
   * passed in as 'child'.
   * @param child a file/folder that was either returned in 
   *        getFileChildren() or getFolderChildren() ... if there is a 
   *        file that needs to be renamed then this method will be 
   *        called with an argument corresponding to the file/folder.
   * @return File name or null if 'child' is not a file/folder.
   */
  @Override
  public String getChildName(Object child)
  {
    // Any object that is not an IRemoteFile, including null, yields null.
    String name = null;
    if (child instanceof IRemoteFile)
      name = ((IRemoteFile) child).getName();
    return name;
  }

  @Override
  public ValidatorFileName getSystemSpecificFileNameValidator()
  {
    // The validator comes from the parent folder's subsystem configuration, so naming rules follow
    // that remote system.
    ValidatorFileName validator
      = parent_folder.getParentRemoteFileSubSystem().getParentRemoteFileSubSystemConfiguration().getFileNameValidator();
    return validator;
  }
  
  @Override
  public ValidatorFolderName getSystemSpecificFolderNameValidator()
  {
    ValidatorFolderName validator
      = parent_folder.getParentRemoteFileSubSystem().getParentRemoteFileSubSystemConfiguration().getFolderNameValidator();
    return validator;
  }
    
  @Override
  public boolean isSameFolder(IValidatingParentFolder other)
  {
    boolean same = false;
    // Folders match only when they wrap the very same IRemoteFile object; equal paths in different
    // objects are not the same folder.
    if (other instanceof RSERemoteParentFolder
        && ((RSERemoteParentFolder)other).parent_folder == parent_folder)
      same = true;
    return same;
  }

  @Override
  public void setSkipChild(Object child)
  {
    // Other objects, including null, are ignored and leave any earlier skip child in place.
    if (child instanceof IRemoteFile)
      child_to_skip = (IRemoteFile) child;
  }

}
