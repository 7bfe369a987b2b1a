package com.ibm.tpf.menumanager.extensionpoint.api;

/**
 * Interface to allow implementors to created composite's tailored to Menu Editor
 * project and file menu selections.
 *
 */
public interface IMenuSelectionComposite
{
   /**
    * Gets the ID of the project menu.
    * 
    * @return the menu id
    */
   public String getProjectMenuId();
   
   /**
    * Gets the ID of the file menu.
    * 
    * @return the menu id
    */
   public String getFileMenuId();
   
   /**
    * Sets the ID of the project menu.
    * 
    * @param id the menu id
    */
   public void setProjectMenuId(String id);
   
   /**
    * Sets the ID of the file menu.
    * 
    * @param id the menu id
    */
   public void setFileMenuId(String id);
}
