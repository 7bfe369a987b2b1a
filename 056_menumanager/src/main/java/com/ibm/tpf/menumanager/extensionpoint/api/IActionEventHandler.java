package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.RefreshScope;

/**
 * Implemented by an IMenuManagerExtension inorder to provide action specific handling of menu 
 * manager action post-action refresh behavior.  This could for example be called when Remote SSE 
 * is run in a project.  If implemented then MenuManager action framework will not do any refresh 
 * logic of its own and will call the implementor the refresh logic.  This is a fairly advanced 
 * use of the menu manager implementations should do so in a way as to provide a "best possible"
 * user experience. 
 *
 */
public interface IActionEventHandler
{
   /**
    * This callback from MenuManager allows the menu extension implementation to do project 
    * hierarchy refreshes.
    * 
    * @param action the action being invoked 
    * @param refreshScope the scope to refresh the project hierarchy.  provided by the action
    */
   public void postActionRefresh(IMenuManagerAction action, RefreshScope refreshScope);
}
