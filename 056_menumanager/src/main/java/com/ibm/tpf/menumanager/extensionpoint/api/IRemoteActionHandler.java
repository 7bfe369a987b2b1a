package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.IHost;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface handles giving remote action handlers the ability to do
 * things remotely specific to their implementation.  They can gather more details by examining
 * an action
 * 
 *
 */
public interface IRemoteActionHandler
{

   /**
    * Handles completing a remote action.
    * @return The return code
    */
   public int handleAction(IMenuManagerAction action);

   /**
    * Handles completing a remote action on a particular host.
    * <p>
    * <b>Note:</b> This method will not be called unless <code>isHostActionSupported()</code>
    * returns true.
    *
    * @param action The action being run.
    * @param host The host to run this action on.
    * @param return_code The return code that can later be analyzed
    * @param monitor The progress monitor.
    */
   public int handleHostAction(IMenuManagerAction action, IHost host, int return_code, IProgressMonitor monitor);

   /**
    * Returns boolean whether the action supports running on multiple/individual remote
    * hosts.
    * <p>
    * <b>Note:</b> If this action returns true then both run and runOnHost in the action
    * must be implemented.
    * @return true/false
    */
   public boolean isHostActionSupported();

}
