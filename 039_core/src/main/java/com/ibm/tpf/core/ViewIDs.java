package com.ibm.tpf.core;

/**
 * This class is to be used to get the id for the different views.
 */
public class ViewIDs {
	
	/**
	 * The ID of the Systems Details System View.
	 */
	public static final String RemoteSystemsDetailsView_ID = "org.eclipse.rse.ui.view.systemTableView";

}
