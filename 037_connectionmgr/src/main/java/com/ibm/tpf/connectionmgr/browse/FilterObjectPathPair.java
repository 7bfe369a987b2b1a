package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Creates a pair consisting of filter object and a path string.  
 *
 */
class FilterObjectPathPair 
{
  /**
   * These are public mutable fields, and the constructor does no null checks.
   */
  public TreeItem filter;
  public String path;
 
  /**
   * Constructor.
   * @param filter TreeItem
   * @param path String
   */
  public FilterObjectPathPair(TreeItem filter, String path)
  {
    this.filter = filter;
    this.path = path;
  }
}
