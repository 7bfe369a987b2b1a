package com.ibm.tpf.connectionmgr.actions;

import org.eclipse.jface.action.IAction;

/**
 * All running action can be cancelled should implement this interface.
 * The details about how a cancel will be done are not defined at
 * this interface. A class implementing this interface should know how to
 * handle the cancel request. For example, when a cancel method with the stream ID is
 * called, the corresponding stream will be cancelled. 
 * 
 */
public interface ICancellableRemoteAction extends IAction {
/**
 * Cancel a request that is currently running
 * @param streamID - the current stream ID
 */
public void cancel(String streamID); 

/**
 * The ID set here is the one getUniqueID returns. It identifies this running action, for example
 * when it is cancelled.
 */
public void setUniqueID(String id);

public String getUniqueID();
}
