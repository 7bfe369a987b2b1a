package com.ibm.tpf.menumanager.extensionpoint.api;

import java.security.InvalidParameterException;

/**
 * This is used by the menu editor Customize MenuManager Actions Dialog as an API for 
 * what is visible and editable on the actions in the table.
 *
 */
public interface ICustomizationContainer 
{
   /**
    * It will cause the additional action properties column to be added to the 
    * customize action dialogs table.
    * 
    * @param show shows/hides the column
    */
   void showAdditionalActionPropertiesControl(boolean show);
   
   /**
    * It will cause the remote command sub menu column to be added to the 
    * customize action dialogs table.
    *
    * @param show shows/hides the column
    */
   void showRemoteCommandControl(boolean show);  
   
   /**
    * It will cause the events file column to be added to the 
    * customize action dialogs table.
    * 
    * @param show shows/hides the column
    */
   void showEventsFileControl(boolean show);
   
   /**
    * It will cause the user exit column to be added to the 
    * customize action dialogs table.
    * 
    * @param show shows/hides the column
    */
   void showUserExitControl(boolean show);
   
   /**
    * It will cause the iAction or not action column to be added to the 
    * customize action dialogs table.
    * 
    * @param show shows/hides the column
    */
   void showIActionControl(boolean show);
   
   /**
    * It will cause the run in foreground column to be added to the 
    * customize action dialogs table.
    * 
    * @param show shows/hides the column
    */
   void showRunInForegroundControl(boolean show);
   
   /**
    * It will cause the refresh enclosing project column to be added to the 
    * customize action dialogs table.
    * 
    * @param refresh_status setting on if the enclosing project control should be shown
    */
   void showRefreshEnclosingProjectControl(boolean refresh_status);
   
   /**
    * It will cause the project menu selection controls to be added to the 
    * customize action dialog.
    * 
    * @param show show/hide the project checkbox and table list in the customize dialog
    */
   void showProjectMenuSelectionControls(boolean show);
   
   
   /**
    * Sets the ID of the menu manager action meaning the actions filename as defined by resource_id
    * 
    * @param resource_id the id or (filename)
    * @throws InvalidParameterException if the filename is not valid
    */
   void setActionIDValue(String resource_id) throws InvalidParameterException;
   
   /**
    * sets the remote command install control to the given state
    * 
    * @param state true for enabled, false for disabled
    */
   public void setRemoteCommandControlState(boolean state);

   /**
    * Turns data set filtering of the context's actions on or off.
    */
   void setDataSetFilteringEnabled(boolean enabled);
 
}
