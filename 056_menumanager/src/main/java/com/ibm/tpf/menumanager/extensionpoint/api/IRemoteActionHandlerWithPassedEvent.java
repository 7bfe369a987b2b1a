package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;

/**
 * This interface is for action handlers that require the menu editor event that triggered the action.
 * 
 *
 */
public interface IRemoteActionHandlerWithPassedEvent extends IRemoteActionHandler
{

   /**
    * Handles completing a remote action. 
    * @param action the running action
    * @param event the menu editor event that caused this action to run
    * @return The return code
    */
   public int handleAction(IMenuManagerAction action, MenuEditorEvent event);
}
