/*
 * Deletes one base item and stores the result for getSuccess. run and silentRun perform the same
 * delete. The success flag stays false until one of them has run.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

class DeleteResourceRunnable implements ITPFToolActionRunnable {

	private ISupportedBaseItem resource_to_delete = null;
	private boolean success = false;
	
	public DeleteResourceRunnable(ISupportedBaseItem resource_to_delete){
		this.resource_to_delete = resource_to_delete;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable#silentRun()
	 */
	public void silentRun() {
		success = resource_to_delete.delete();
	}

	public boolean getSuccess(){
		return success;
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable#run()
	 */
	public void run() {
		success = resource_to_delete.delete();
	}
}
