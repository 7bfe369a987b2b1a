/*
 * Shared base for error list actions, holding the view and reading its current table viewer's
 * selection into fields that subclasses read after calling getSelection.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 *  Base class for actions on the error list view.
 */
public class ErrorListAction extends Action
{
	protected zOSErrorListView errorList;
	protected TableViewer viewer;
	/**
	 * Null until getSelection first runs, and not updated by later selection changes until it is
	 * called again.
	 */
	protected IStructuredSelection selection;
	
	protected ErrorListAction(zOSErrorListView errorList, String id)
	{
		super();
		this.errorList = errorList;
		setId(id);
	}
	protected void getSelection()
	{
		viewer = errorList.getCurrentTableViewer();
		selection = (IStructuredSelection) viewer.getSelection();	
	}
	protected Shell getShell()
	{
		return errorList.getSite().getShell();
	}
	protected zOSErrorListView getErrorList()
	{
		return errorList;
	}
}
