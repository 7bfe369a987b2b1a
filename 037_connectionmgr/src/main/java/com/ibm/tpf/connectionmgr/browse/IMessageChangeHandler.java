package com.ibm.tpf.connectionmgr.browse;

/**
 * In the browse dialog whenever any area's message changes, all of the 
 * other areas should respond.
 *
 */
public interface IMessageChangeHandler 
{
  /**
   * Called on each area when another area's message changes.
   */
  public void handleMessageChange(BrowseAreaChangeEvent event);
}
