package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.swt.widgets.TreeItem;

/**
* This is simply a class used to group connection path objects together
* that are on the same host.  In this grouping it is possible for a path
* to exist as a file and directory.
* <p>This class is also used to store our high-level grouped by host items
* in the TreeItem field 'connection_object'.
*/
class SameHostPathGroup
{
  /**
   * Kept in insertion order. The first entry is the one isSameAsGroup compares against.
   */
  public ConnectionPath[] grouped_paths;
  public TreeItem connection_object;
  
  public SameHostPathGroup(ConnectionPath first_path)
  {
    grouped_paths = new ConnectionPath[]{first_path};
  }
  
  /**
   * Each call copies the whole array into a new one that is one longer. Duplicates are not
   * checked.
   */
  public void addConnectionPath( ConnectionPath new_path )
  {
    if (null != grouped_paths)
    {
      // add the new path to the list
      ConnectionPath[] modified_list = new ConnectionPath[grouped_paths.length+1];
      for(int i=0; i<grouped_paths.length ; i++)
        modified_list[i] = grouped_paths[i];
      modified_list[grouped_paths.length] = new_path;
      grouped_paths = modified_list;
    } // else should not be here or the constructor was left out ...
    else // compensate and recover for this error condition
      grouped_paths = new ConnectionPath[]{new_path};
  }
  
  /**
   * Compares the first item in the grouped list to see if 'new_path'
   * is just a different type (file/folder) on the same host as the
   * other grouped paths.
   * @param new_path is the new item we are trying to determine whether or
   *        not it belongs to the group.
   * @return true if 'new_path' belongs to the current connection group.
   */
  public boolean isSameAsGroup(ConnectionPath new_path)
  {
    // Only host names are compared, so a file and a directory with the same path on one host fall
    // into the same group.
    if ( ConnectionPath.isSameHostName(grouped_paths[0].getRemoteSystemName(),
                                       new_path.getRemoteSystemName()) )
    {
      return true;
    }
    return false;
    
  }
  
}
