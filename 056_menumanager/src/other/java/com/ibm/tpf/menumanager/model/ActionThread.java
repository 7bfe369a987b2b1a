package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.menumanager.common.Utility;

/**
 * This runs the given action item in a separate thread
 */
public class ActionThread extends Thread {
	/** the item to run */
	ActionItem item;
	
	/** the return code that we obtained, we will pass this
	 * along to the item */
	int return_code;
	
	/**
	 * Constructor taking in an action item to run
	 * @param item the action item to run
	 */
	public ActionThread(ActionItem item){
		this.item = item;
	}
	
	/**
	 * run the requested action item and set the
	 * return code in the action item when the 
	 * job has completed
	 */
	public void run(){
		// Runs synchronously on this thread, then hands the code to the item, replacing any cancel
		// code already set there.
		return_code = Utility.runActionHelper(item);
		item.setReturnCode(return_code);
		
	}
}
