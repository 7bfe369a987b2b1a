package com.ibm.tpf.connectionmgr.browse;

/**
 * This handler interface defines an action to be taken when the location
 * in the browse dialog changes.
 *
 */
public interface ILocationChangeHandler 
{
  /**
   * Called with the event that describes the new browse location.
   */
  public void handleLocationChange(BrowseAreaChangeEvent event);
}
