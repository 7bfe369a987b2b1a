/*
 * Opens the wrapped input dialog when run, so syncExec can show it on the UI thread, and keeps its
 * return code.
 */
package com.ibm.tpf.remote.grep.search.actions;

import org.eclipse.jface.dialogs.InputDialog;

class OpenWindow implements Runnable {
	
	private InputDialog inpDialog;
	private int ret;
	
	public OpenWindow(InputDialog inpDialog) {
		this.inpDialog = inpDialog;
	}

	public void run() {
		ret = inpDialog.open();
	}

	public int getReturnCode() {
		return ret;
	}
	
}
