/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemSignonInformation, written from its callers
 * in this project: host name, user ID, password and system type of one sign-on.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

/**
 * Plain mutable holder whose getters return just what the constructor or the last setter stored;
 * the three-argument constructor leaves the password null.
 */
public class SystemSignonInformation
{
	private String hostname;
	private String userId;
	private String password;
	private IRSESystemType systemType;

	public SystemSignonInformation()
	{
	}

	public SystemSignonInformation(String hostname, String userId, IRSESystemType systemType)
	{
		this(hostname, userId, null, systemType);
	}

	public SystemSignonInformation(String hostname, String userId, String password, IRSESystemType systemType)
	{
		this.hostname = hostname;
		this.userId = userId;
		this.password = password;
		this.systemType = systemType;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setSystemType(IRSESystemType systemType)
	{
		this.systemType = systemType;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public IRSESystemType getSystemType()
	{
		return systemType;
	}
}
