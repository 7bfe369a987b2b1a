package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

/**
  This class represents an operation that will delete a resource.
 */

class DeleteResourceRunnable implements ITPFToolActionRunnable {

	private ISupportedBaseItem resource_to_delete = null;
	/**
	 * This stays false until run() or silentRun() has returned from the delete.
	 */
	private boolean success = false;
	
	/**
	  * Constructor which accepts a resource to delete.
	  * 
	  * @param resource_to_delete The resource to be deleted.
	  */
	public DeleteResourceRunnable(ISupportedBaseItem resource_to_delete) {
        this.resource_to_delete = resource_to_delete;
	}
	
	public void silentRun() {
		// Both entry points delete the same way, without UI.
		success = resource_to_delete.delete();
	}
	
	public void run() {		
		success = resource_to_delete.delete();
	}
	
	public boolean getSuccess() {
		return success;
	}
	
		
}
