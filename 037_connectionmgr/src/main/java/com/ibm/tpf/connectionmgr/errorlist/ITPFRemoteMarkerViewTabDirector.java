package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Table;

/**
 * Interface to be implemented by tab director that will be run by 
 * zOSErrorListView.
 *
 ************************************************************************
 */
public interface ITPFRemoteMarkerViewTabDirector {
	
	/**
	 * @return the extension point id of the extension that defines this tab director
	 */
	public String getDirectorID();

	/**
	 * Return the id of the TPF view to add a tab for.
	 * @return id of a TPF view - must exist in the workbench.
	 */
	public String getViewID();
	
	
	/**
	 * Get the name of the tab to associate with the director.
	 * 
	 * @return tab name to be displayed to the user
	 */
	public String getTabName();
	
	/**
	 * Get the type of remote marker that is supported on the tab.
	 * 
	 * @return type of marker
	 */
	public String getSupportedMarkerType();
	
	/**
	 * Lets the user interface change the column layout of the table for
	 * your tab.
	 *
	 *@param table the instance of the table you are going to work with
	 *@param layout the layout of the table that you will end up adding columns too
	 *            and you can removeColumns etc.                                      
	 */
	public void customizeTable(Table table, TableLayout layout);

	/**
	 * Override id used to reference messages in UI message descriptors, so that
	 * messages can be customized per view.
	 * 
	 * @return override id of the view or simply the view id if this object does not support it.
	 */
	public String getOverrideId();
}
