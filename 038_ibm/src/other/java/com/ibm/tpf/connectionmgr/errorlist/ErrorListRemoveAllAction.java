package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Selects every entry of the current error list table and removes them.
 */
public class ErrorListRemoveAllAction extends RemoveMarkerAction 
{
	public ErrorListRemoveAllAction(zOSErrorListView errorList, String id)
	{
		super(errorList, id);
	}
	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */ 
	public void run() 
	{
		TableViewer viewer = getErrorList().getCurrentTableViewer();

		viewer.getTable().selectAll();
		// Passing the selection back through the viewer fires its selection-changed notice, which
		// selectAll on the bare table does not.
		viewer.setSelection(viewer.getSelection());
		
		super.run();
	}
}
