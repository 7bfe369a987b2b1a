/*
 * Carries the file info, event file name, host, user and action type that describe one file
 * action, as public fields.
 */
package com.ibm.tpf.connectionmgr.errorlist;

public class TPFFileActionEventInfo {
	public TPFActionFileInfo fileInfo;
	public String localEventFileName;
	public String hostName;
	public String userID;
	public int actionType;
	
	public TPFFileActionEventInfo(TPFActionFileInfo errorInfo, String localEventFileName, String localSourceFileName,
			String hostName, String userId, int fileActionType) {
		actionType = fileActionType;
		fileInfo = errorInfo;
		this.hostName = hostName;
		userID = userId;
		this.localEventFileName = localEventFileName;
	}

	/**
	 * This form leaves fileInfo and localEventFileName null.
	 */
	public TPFFileActionEventInfo(String hostName, String userId, int fileActionType) {
		actionType = fileActionType;
		this.hostName = hostName;
		userID = userId;
	}
}
