/*
 * Opens the given IP prompt dialog when run and keeps its value; getResult returns null unless the
 * dialog closed with OK.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;

public class RunnablePromptIPWithReturn implements Runnable {

	private PromptForTPFIPDialog d;
	private String result;
	
	public RunnablePromptIPWithReturn(PromptForTPFIPDialog d){
		this.d = d;
	}
	
	@Override
	public void run() {
		if (this.d.open() == PromptForTPFIPDialog.OK) {
			result = d.getValue();
		}
		
	}

	public String getResult() {
		return result;
	}
	

}
