package com.ibm.tpf.connectionmgr.parser;

/**
 * One message found in compiler or build output: what a pattern matched in a line, plus the host,
 * user and source file it belongs to. RemoteActionHelper.addToErrorList turns each entry into a
 * Remote Error List marker. Severity is 2 for an error, 1 for a warning and 0 for information.
 */
public class Entry {

	private String msgID;
	private String message;
	private int severity;
	private int lineNumber;
	private int columnNumber;
	private String location;
	private String hostname;
	private String userID;
	private String sourceFileName;

	public Entry() {
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	/**
	 * The file the message is about, as the compiler names it.
	 */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getUserId() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * The file the action ran against.
	 */
	public String getSourceFileName() {
		return sourceFileName;
	}

	public void setSourceFileName(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}
}
