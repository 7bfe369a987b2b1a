/*
 * Runs an ActionItem on its own thread through Utility.runActionHelper with no menu event, then
 * stores the result code on the item.
 */
package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.menumanager.common.Utility;

/**
 * Thread object that will run an ActionItem.
 */
public class ActionThread extends Thread
{
	ActionItem item;
	int return_code;
		
	public ActionThread(ActionItem item)
	{
		this.item = item;
	}
	
	public void run()
	{
		return_code = Utility.runActionHelper(item, null);
		item.setReturnCode(return_code);
	}
}
