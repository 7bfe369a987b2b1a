/*
 * Data passed to change handlers: the selected paths, the current error or null, and the manager
 * that sent it.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

public class BrowseAreaChangeEvent
{
  public ConnectionPath[] current_selection;

  public SystemMessagePackage current_error_message;

  public BrowseAreaManager affected_manager;
  
}
