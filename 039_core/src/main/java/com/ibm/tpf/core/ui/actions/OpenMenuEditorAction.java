package com.ibm.tpf.core.ui.actions;

import org.eclipse.jface.action.Action;

/**
 * Action that only reports that the Menu Editor is being opened.
 */
public class OpenMenuEditorAction extends Action {

	
	/**
	 * Only writes to standard output; no editor is opened.
	 */
	public void run() {
		System.out.println("Opening the Menu Editor");
	}

}
