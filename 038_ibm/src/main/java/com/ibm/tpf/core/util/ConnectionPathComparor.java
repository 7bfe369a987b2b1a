package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.FilePatternMatcher;

/**
 * Compares one base connection path, flagged as file or folder, against other paths.
 */
public class ConnectionPathComparor
{
  private boolean is_folder = false;
  private ConnectionPath this_cp = null;

  public ConnectionPathComparor(ConnectionPath base_cp, boolean is_folder)
  {
    this.is_folder = is_folder;
    this_cp = base_cp;
  }

  /**
   * Uses ConnectionPath.equals(), but also checks whether both represent
   * folders or both represent files.
   */
  public boolean representsSameObject(ConnectionPath other, boolean is_folder)
  {
    boolean match = false;
    // compare the folder flags first
    if (this.is_folder == is_folder)
    {
      // A null base path never matches anything.
      match = this_cp != null && this_cp.equals(other);
    }
    return match;
  }

  /**
   * Returns true if this file is a child of the parent folder or one of the parent
   * folder's children.
   * @param parent the folder to which this object might be a child
   * @return true if this is a child, false if it might be part of another directory structure.
   */
  public boolean isParentOfObject(ConnectionPath parent)
  {
    boolean is_parent = false;
    
    // Paths on different systems are never related, so the path test only runs when both share a
    // system.
    if (this_cp.isOnSameSystem(parent))
    {
      if (FilePatternMatcher.isChildOfPath(parent.getPath(), this_cp.getPath(),true,true))
      {
        is_parent = true;
      }
    }
    return is_parent;
  }
}
