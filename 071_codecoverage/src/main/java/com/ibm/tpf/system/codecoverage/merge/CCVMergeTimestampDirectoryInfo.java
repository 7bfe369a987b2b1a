/*
 * Carries one timestamp directory's parent-session filter string, session name, directory name,
 * display name and host. The constructor sets all five, and only getters follow, so the values do
 * not change after construction.
 */
package com.ibm.tpf.system.codecoverage.merge;

public class CCVMergeTimestampDirectoryInfo
{
	private String parentSessionFilterString;
	private String sessionName;
	private String timestampDirName;
	private String timestampDirDisplayName;
	private String hostName;
	
	public CCVMergeTimestampDirectoryInfo(String parentSessionFilterString,
										  String sessionName,
										  String timestampDirName,
										  String timestampDirDisplayName,
										  String hostName)
	{
		// No argument is checked, so nulls are stored and returned as given.
		this.parentSessionFilterString = parentSessionFilterString;
		this.sessionName = sessionName;
		this.timestampDirName = timestampDirName;
		this.timestampDirDisplayName = timestampDirDisplayName;
		this.hostName = hostName;
	}
	
	public String getParentSessionFilterString()
	{
		return parentSessionFilterString;
	}
	
	public String getSessionName()
	{
		return sessionName;
	}
	
	public String getTimestampDirName()
	{
		return timestampDirName;
	}

	public String getTimestampDirDisplayName()
	{
		return timestampDirDisplayName;
	}

	public String getHostName()
	{
		return hostName;
	}	
}
