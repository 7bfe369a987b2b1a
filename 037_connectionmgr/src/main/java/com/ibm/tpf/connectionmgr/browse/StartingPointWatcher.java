package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * This class extends ViewerFilter but uses the abstract select() method
 * just so we can keep track of whether or not we have seen a specific
 * path in a tree structure.
 */
public class StartingPointWatcher extends ViewerFilter
{
  // the file name to look for
  private String  absolute_path = "";
  
  // the remote file or folder that was found
  private IRemoteFile file_or_folder = null;

  /**
   * @see org.eclipse.jface.viewers.ViewerFilter#select(Viewer, Object, Object)
   */
  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element)
  {
    // This filter always returns true, so it hides nothing; it only records the element whose path
    // matches.
    boolean show = true;
    // An empty path turns tracking off.
    if (0 != absolute_path.length()
        && null != element)
    {
      if (element instanceof IRemoteFile)
      {
        IRemoteFile next_item = (IRemoteFile)element; 
        // The match ignores case. If several elements match, the last one seen is kept.
        if ((next_item.getAbsolutePath().compareToIgnoreCase(absolute_path)==0))
        {
          file_or_folder = next_item;
        }
      }
    }
    return show;
  }

  /**
   * Set the starting point.  This will only be tracked if
   * a remote file or folder has the absolute name provided.
   * @param absolute_path is the absolute location of a file
   *        or folder on the system that we are comparing against.
   */
  public void setStartingPoint(String absolute_path)
  {
    // This does not clear a match already found, so getStartingSelection may still return the
    // result for an earlier path.
    this.absolute_path = absolute_path;  
  }
  
  /**
   * This method returns the remote file or folder that was specified under setStartingPoint.
   * @return the remote file or folder that was specified under setStartingPoint.
   */
  public IRemoteFile getStartingSelection()
  { 
    return file_or_folder;
  }
  
}
