package com.ibm.tpf.sourcescan.model.core;

/*************************************************/
/**
 *  This lists the f1 help constants used for source scan
 */
public class SourceScanModelF1HelpConstants 
{
	/**
	 * The help prefix for source scan
	 */
	private static final String HELP_PREFIX = "com.ibm.tpf.sourcescan.model."; //$NON-NLS-1$
	
	/**
	 * Help meant for the edit insert pattern dialog
	 */
	public static final String S_F1_INSERT_PATTERN_DIALOG = "insertPattern"; //$NON-NLS-1$
	
	/**
	 * Help meant for the create pattern dialog
	 */
	public static final String S_CREATE_PATTERN_DIALOG = "createPattern"; //$NON-NLS-1$
	
	/**
	 * Help for the import existing patterns dialog
	 */
	public static final String S_F1_IMPORT_PATTERN_DIALOG = "importPattern"; //$NON-NLS-1$
	
	
	/**
	 * Append the help prefix to the constant
	 */
	public static String getHelpResourceString(String key)
	{
		// For example, "insertPattern" gives "com.ibm.tpf.sourcescan.model.insertPattern". A null
		// key gives a string ending in "null".
		return HELP_PREFIX+key;
	}
}
