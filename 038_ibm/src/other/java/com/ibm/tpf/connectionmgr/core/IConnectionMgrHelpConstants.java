package com.ibm.tpf.connectionmgr.core;

/**
 * This interface is used to provide a central for HelpIDs used by the connection manager.
 *
 */

public interface IConnectionMgrHelpConstants {

	/**
	 * Values are used verbatim as help IDs, so keep each string unchanged once referenced.
	 */
	public final static String RSE_BROWSE_F1 = "rsebrowse"; //$NON-NLS-1$

	public static final String QUERY_VALID_NAME_DIALOG = "newname"; //$NON-NLS-1$

	
}
