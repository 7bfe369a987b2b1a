package com.ibm.tpf.menumanager.extensionpoint.api;

/** 
 * Interface which defines the configuration save handling 
 * interface.
 * 
 *
 */
public interface IConfigurationSaveHandler
{
   /**
    * This allows the implementation to handle the event that
    * the configuration has been saved.
    */
   public void configurationSaved();
}
