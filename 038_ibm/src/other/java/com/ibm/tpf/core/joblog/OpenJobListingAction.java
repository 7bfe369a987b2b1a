package com.ibm.tpf.core.joblog;

/**
 * The OpenJobListingAction extends from JobLogAction
 * 
 * 
 */
public class OpenJobListingAction extends JobLogAction {

	/**
	 * The OpenJobListingAction
	 * @param view the TPF Job Log View
	 * @param label the label of the entity
	 */
	public OpenJobListingAction(TPFJobLogView view, String label) {
		super(view, label);
	}

	/**
	 * Action for opening the JCL Log Output
	 */
	public void run() {
		// Fills the inherited selection field that the checks below read.
		getSelection();

		if (selection.isEmpty()) {
			return;
		}
		// handle only the first selected job log.
		Object element = selection.getFirstElement();
		// Elements of any other type are ignored without notice.
		if (element instanceof TPFJCLInfo) {
			TPFJCLInfo selectedJCLInfo = (TPFJCLInfo) element;
			TPFJobStatus.openLogFile(selectedJCLInfo);
		}
	}
}
