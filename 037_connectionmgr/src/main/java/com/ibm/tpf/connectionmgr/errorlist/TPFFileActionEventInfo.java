package com.ibm.tpf.connectionmgr.errorlist;

/**
 * TPFFileActionEventInfo 
 * 
 * Data Structure for storing information about a tpf file action event
 * like compile or build.
 * 
 */

public class TPFFileActionEventInfo {		

	/*
	 * Action Types
	 */	
	public static final int COMPILE_TYPE = 1;
	
	/**
	 * hostName
	 * Name of host to which this event is connected
	 */
	public String hostName;
	
	/**
	 * userID 
	 * The id of the user who performed the action
	 */
	public String userID;
	
	/**
	 * TPFActionFileInfo
	 * Information about the individual file that was part of the action. only
	 * one fileInfo per action event.
	 */
	public TPFActionFileInfo fileInfo;
	
	/**
	 * actionType
	 * type of the action event. See COMPILE_TYPE for the supported type
	 */
	public int actionType;    
	
	/**
	 * localEventFileName
	 * The fully qualified name of the file that was created as a result of the action event
	 * (i.e. log file, Manifest File).
	 */
	public String localEventFileName;

	/**
	 * Constructor
	 */
	public TPFFileActionEventInfo(String hostName, String userID, int actionType){	
		// fileInfo and localEventFileName stay null until a caller sets them, and actionType is
		// not checked against COMPILE_TYPE.
		this.actionType = actionType;
		this.hostName = hostName;
		this.userID = userID;
	}

	
	
}
