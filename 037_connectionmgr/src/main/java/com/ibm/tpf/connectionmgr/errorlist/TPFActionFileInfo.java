package com.ibm.tpf.connectionmgr.errorlist;

/**
 * TPFActionFileInfo 
 * 
 * Data Structure for storing information about a tpf action, it's source file, and it's result file, or event file.
 * 
 */

public class TPFActionFileInfo {

	// absolute name of the local file that was used as the source file
	// when the action was performed
	public String sourceFileAbsoluteName;
	// absolute name of the file that is the event or resultfile for the action
	public String eventFileAbsoluteName;
	
	/**
	 * Constructor
	 */
	public TPFActionFileInfo(String sourceFileName, String eventFileName){
		
		// Values are stored as given, with no null check.
		eventFileAbsoluteName = eventFileName;
		sourceFileAbsoluteName = sourceFileName;
		
	}
	
}
