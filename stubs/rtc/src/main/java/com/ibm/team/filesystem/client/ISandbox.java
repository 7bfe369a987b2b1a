/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ISandbox, written from its callers in
 * the TPF RTC integration: a folder registered as the root of shared files.
 */
package com.ibm.team.filesystem.client;

public interface ISandbox
{
	public ILocation getRoot();

	public boolean isCaseSensitive();

	public IShareable findShareable(IRelativeLocation path, ResourceType type);
}
