package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.dialogs.Dialog;

public class EditRemoteMarkerFilterAction extends ErrorListAction {

	/**
	 * @param errorList - the error list view
	 * @param id - the ID assigned to this object
	 */
	public EditRemoteMarkerFilterAction(zOSErrorListView errorList,
			String id) {
		super(errorList, id);
	}

	/**
	 * Opens a new edit dialog from the view's marker filter each time it runs. The filter must
	 * exist.
	 */
	public void run() {
		Dialog dialog = getErrorList().getMarkerFilter().getFilterEditDialog(getErrorList());
		dialog.open();	
	}
}
