package com.ibm.tpf.connectionmgr.browse;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

/**
 * This class wraps around an IFolder object so that it can be used as a
 * validating parent folder in a local workspace context.
 *
 */
public class IFolderParentFolder implements IValidatingParentFolder
{
  /** 
   * The folder that provides the delegation for the isReadable etc. methods.
   */
  private IFolder parent_folder;
  /** 
   * The host name of this object.
   */
  private String host_name;  
  /** 
   * Child to skip when retrieving children.  In some cases, certain children choose to be skipped,
   * i.e. they are considered invalid.
   */
  private IResource child_to_skip = null;
  
  /**
   * Constructor.
   * @param parent_folder The wrapped folder.
   */
  public IFolderParentFolder(IFolder parent_folder)
  {
    this.parent_folder = parent_folder;
  }
  
  /**
   * Return all of the file children.
   * @see ValidatorRemoteFolder#getFileNames()
   */
  public Object[] getFileChildren()
  {
    return getTypedChildren(true);
  }
  
  /**
   * Return all of the folder children.
   * @see ValidatorRemoteFolder#getFolderNames()
   */
  public Object[] getFolderChildren()
  {
    return getTypedChildren(false);
  }
  
  /**
   * @see ParentFolder#canRead()
   */
  public boolean canRead()
  {
    // Readability here means only that the folder exists.
    return parent_folder.exists();
  }
  
  /**
   * @see ParentFolder#canWrite()
   */
  public boolean canWrite()
  {
    return !parent_folder.isReadOnly();
  }
  
  /**
   * @see java.io.File#getName()
   */
  public String getName()
  {
    return parent_folder.getName();
  }
  
  /**
   * Returns the resource name of the passed in child object.
   * @see java.io.File#getName()
   */
  public String getChildName(Object child)
  {
    String name = null;
    if (child instanceof IResource)
    {
      name = ((IResource)child).getName();
    }
    return name;
  }
  
  /**
   * This method should never be called.
   * @see com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder#getSystemSpecificFileNameValidator()
   */
  public ValidatorFileName getSystemSpecificFileNameValidator()
  {
    return null;
  }

  /**
   * This method should never be called.
   * @see com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder#getSystemSpecificFolderNameValidator()
   */
  public ValidatorFolderName getSystemSpecificFolderNameValidator()
  {
    return null;
  }
  
  /**
   * @see IValidatingParentFolder#isSameFolder(IValidatingParentFolder)
   */
  public boolean isSameFolder(IValidatingParentFolder obj)
  {
    boolean same_folder = false;
    // Only another IFolderParentFolder that wraps an equal IFolder counts as the same. Any other
    // implementation is never the same.
    if (obj != null && obj instanceof IFolderParentFolder)
    {
      IFolderParentFolder other_folder = (IFolderParentFolder)obj;
      if (parent_folder.equals(other_folder.parent_folder))
      {
        same_folder = true;
      }
    }
    return same_folder;
  }
  
  /**
   * Return all of the children of the indicated type.
   * @param files True if the type of children to retrieve are files, false for folders.
   * @return An object array corresponding to all of the children of the indicated type.
   */
  private Object[] getTypedChildren(boolean files)
  {
    Vector all_typed_children = new Vector();
    try
    {
    
      // If members() throws, for example because the folder does not exist, the trace is printed
      // and an empty array is returned.
      IResource[] all_children = parent_folder.members();
      for (int i = 0; i < all_children.length; i++)
      {
        // At most one child can be skipped, and it is compared with equals.
        if (child_to_skip == null || !child_to_skip.equals(all_children[i])) // don't add the skipped child
        {
          // Members that are neither IFile nor IFolder are left out of both lists.
          if (files && all_children[i] instanceof IFile)
          {
            all_typed_children.addElement(all_children[i]);
          }
          else if (!files && all_children[i] instanceof IFolder)
          {
            all_typed_children.addElement(all_children[i]);
          }
        }
      }
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
    Object[] all_appropriate_children = new Object[all_typed_children.size()];
    all_typed_children.copyInto(all_appropriate_children);
    return all_appropriate_children;
  }
  
  /**
   * @see IValidatingParentFolder#setSkipChild(Object)
   */
  public void setSkipChild(Object obj)
  {
    // Arguments that are not IResource, including null, are ignored. The previous skip child
    // stays, so it cannot be cleared this way.
    if (obj instanceof IResource)
    {
      child_to_skip = (IResource)obj;
    }
  }

}
