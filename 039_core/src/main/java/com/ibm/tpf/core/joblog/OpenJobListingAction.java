package com.ibm.tpf.core.joblog;

/**
 * Action to load the JCL Listing and open it in an editor
 */
public class OpenJobListingAction extends JobLogAction
{

	/**
	 * Action to open the Job Listing File
	 * 
	 * @param view
	 *            The job list view
	 * @param id
	 *            The id associated with the view
	 */
	public OpenJobListingAction(TPFJobLogView view, String id)
	{
		super(view, id);
	}

	public void run()
	{
		getSelection();

		if (selection.isEmpty()) {
			return;
		}
		// With a multiple selection only the first element is opened; elements that are not
		// TPFJCLInfo are ignored.
		Object selectedElement = selection.getFirstElement();

		if (selectedElement instanceof TPFJCLInfo) {
			TPFJCLInfo jclinfo = (TPFJCLInfo) selectedElement;
			TPFJobStatus.openLogFile(jclinfo);
		}
	}
}
