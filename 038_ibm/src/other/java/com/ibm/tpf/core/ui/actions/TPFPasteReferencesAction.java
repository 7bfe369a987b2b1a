package com.ibm.tpf.core.ui.actions;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * Paste by reference.
 */
public class TPFPasteReferencesAction extends TPFPasteAction {
	public static final String S_ACTION_NAME = ActionsResources.getString("TPFPasteReferencesAction.ActionName");

	/**
	 * Same as TPFPasteAction except for its label, selection type, and a run that never copies.
	 */
	public TPFPasteReferencesAction(TreeViewer nav_viewer, Shell nav_site) {
		super(nav_viewer, nav_site);
		setSelectionType(3);
		setText(S_ACTION_NAME);
	} // TPFPasteReferencesAction
	
	/*
	 * Overridden to call TPFPasteAction.run with
	 * perform_copy set to false.
	 */
	public void run() {
		super.run(false);
	} // run
}
