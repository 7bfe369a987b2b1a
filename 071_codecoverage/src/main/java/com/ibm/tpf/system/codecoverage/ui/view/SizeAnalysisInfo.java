/*
 * Holds four strings fixed at construction (session, timestamp directory, host and parent session
 * filter), plus a module list and a retry flag that can be set afterwards; it only stores and
 * returns these values and does no checking.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import java.util.Vector;

class SizeAnalysisInfo {

	private String sessionName = null;
	private String timestampDirName = null;
	private String hostName = null;
	private String parentSessionFilterString = null;
	/**
	 * Stays null until setModules is called, so getModules can return null; the vector is kept as
	 * passed, not copied.
	 */
	private Vector<String> modules = null;
	/**
	 * Defaults to false until setRetryProgramsInError is called.
	 */
	private boolean retryProgramsInError = false;
	
	public SizeAnalysisInfo(String sessionName, String timestampDirName, 
                          String hostName, String parentSessionFilterString)
  	{
    	this.sessionName = sessionName;
    	this.timestampDirName = timestampDirName;
    	this.hostName = hostName;
    	this.parentSessionFilterString = parentSessionFilterString;
  	}
  
	public String getSessionName()
	{
		return sessionName;
	}
 
	public String getTimestampDirName()
	{
		return timestampDirName;
	}
  
	public String getHostName()
	{
		return hostName;
	}
  
	public String getParentSessionFilterString()
	{
		return parentSessionFilterString;
	}
  
	public void setModules(Vector<String> modules)
	{
		this.modules = modules;
	}
	
	public Vector<String> getModules()
	{
		return modules;
	}
	
	public void setRetryProgramsInError(boolean retryProgramsInError)
	{
    	this.retryProgramsInError = retryProgramsInError;
	}
	
	public boolean retryProgramsInError()
	{
		return retryProgramsInError;
	}
}
