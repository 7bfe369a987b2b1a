package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.errorlist.actions.EnableSelectionMarkerFilterAction;
import com.ibm.tpf.connectionmgr.errorlist.filter.IRemoteMarkerFilter;

import org.eclipse.jface.viewers.ISelection;

/**
 * 
 * A interface to get access to things that exist in error list views for TPF.
 *
 ***************************************************************************************************
 *
 *
 */
public interface IErrorListView {

	/**
	 * Sets the String for the error view tab name
	 * @param errorListName
	 */
	public void setErrorListName(String errorListName);
	
	
	/**
	 * Retrieve the String for the error view tab name
	 * @returns errorListName the String associated with this error ListView
	 */
	public String getErrorListName();
	
	/**
	 * Refresh the marker list in the view
	 */
	public void refreshErrorList();
	
	/**
	 * Current selection in the view.
	 */
	public ISelection getSelection();
	
	/**
	 * Filter applied to the view's markers. The enable action checks it for null.
	 */
	public IRemoteMarkerFilter getMarkerFilter();
	
	/**
	 * Action toggling the selection-based filter.
	 */
	public EnableSelectionMarkerFilterAction getEnableSelectionFilterAction();
	
	/**
	 * Action toggling the remote marker filter.
	 */
	public EnableRemoteMarkerFilterAction getEnableFilterAction();
		
}
