package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.core.LpexView;

/**
 * Runs on the UI thread once the init job has loaded the maps, so a queued view picks up the real
 * macro files.
 */
class MacroFileInitRefresh implements Runnable {
	final MacroFileInitJob job;
	
	private final LpexView syncView;
	
	MacroFileInitRefresh(MacroFileInitJob o, LpexView view){
		job=o;
		syncView=view;
	}
	
	public void run() {
		// done loading the maps- reload the macro files in the view and clear the message line
		syncView.doCommand("reloadTPFMacrosFile");
		syncView.doCommand("reloadUserMacrosFile");
		syncView.doCommand("set messageText ");
	}
}
