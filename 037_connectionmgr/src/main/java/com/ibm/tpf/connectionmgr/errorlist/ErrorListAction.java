package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * An error list action is an action performed on markers in the error list view.
 * <P>
 * This is defined as a class so that we can share convenience methods.
 *
 ************************************************************************
 */
public class ErrorListAction extends Action{

	/**
	 * The associated error list view
	 */
	protected zOSErrorListView errorList;
	
	/**
	 * The selection when the action was called
	 */
	protected IStructuredSelection selection;
	
	/**
	 * The selection provider when the action was called
	 */
	protected TableViewer viewer;

	/**
	 * An error list action
	 * 
	 * @param errorList the associated error list view
	 * @param id the id of the action - this (strangely) is a property
	 * of the superclass.  Other properties are text, tooltip and icon.
	 */
	protected ErrorListAction(zOSErrorListView errorList, String id)
	{
		// Subclasses rely on errorList being set, because every helper reads from it.
		this.errorList = errorList;
		setId(id);
	}
		
	/**
	 * Get the viewer and its selection when the action occurs
	 */
	protected void getSelection()
	{
		// Must be called before viewer or selection are used. The fields keep a snapshot taken at
		// this call, and the selection is assumed to be structured.
		viewer = errorList.getCurrentTableViewer();
		selection = (IStructuredSelection) viewer.getSelection();
	}
	
	/**
	 * @return the shell running the editor
	 */
	protected Shell getShell()
	{
		return errorList.getSite().getShell();
	}
	
	/**
	 * @return main error list view
	 */
	protected zOSErrorListView getErrorList()
	{
		return errorList;
	}

	

}
