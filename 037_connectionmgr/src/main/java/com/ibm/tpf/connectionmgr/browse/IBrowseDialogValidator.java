package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Use this validator to plug in validation functionality on the buttons in 
 * the different panes.
 *
 */
public interface IBrowseDialogValidator 
{
  /**
   * Validate a single path.
   * @param path
   * @return SystemMessagePackage
   */
  public SystemMessagePackage validate(ConnectionPath path);
  
  /**
   * Validate a group of paths.
   * @param paths
   * @return SystemMessagePackage
   */
  public SystemMessagePackage validate(ConnectionPath[] paths);
}
