package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * This action will select all elements in the viewer
 * 
 */
public class ErrorListSelectAllAction extends ErrorListAction
{
	/**
	 * action to select all elements in the viewer
	 * 
	 * @param errorList - zOSErrorListView
	 * @param text - String
	 */
	public ErrorListSelectAllAction(zOSErrorListView errorList, String text)
	{
		super(errorList, text);
	}
    
	/**
	 * select all elements
	 */
	public void run()
	{
		TableViewer viewer = getErrorList().getCurrentTableViewer();
		viewer.getTable().selectAll();
		// Table.selectAll does not notify selection listeners, but setting the viewer's selection
		// again fires its selection-changed event so they see the new selection.
		viewer.setSelection(viewer.getSelection());
	}
}
