package com.ibm.tpf.remoteerrorlist.api.core;

import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Table;

/**
 * This class represents methods that can be overriden 
 * for each tab in the Error List  
 */
public interface IRemoteMarkerViewTabDirector {
	
	// viewID that is required
	public static final String ERROR_LIST_ID = "com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"; //$NON-NLS-1$

	/**
	 * Unique ID of the view tab director.
	 * Either directorID or overrideID must be non empty.
	 * @return must not return null
	 */
	public String getDirectorID();

	/**
	 * For new view using existing view id	 
	 * @return null if directorID is not null
	 * 
	 */
	public String getViewID();

	/**
	 * The tab name to display
	 * @return the tab name to display
	 */
	public String getTabName();

	/**
	 * Which marker type it supports. 
	 * @return Must return a valid marker type. Should not return null.
	 * 
	 */
	public String getSupportedMarkerType();

	/**
	 * the SWT table can be 'customized' 
	 * One possible use is to create log buttons. 
	 * @param table The table
	 * @param layout The layout of table
	 */
	public void customizeTable(Table table, TableLayout layout);
}
