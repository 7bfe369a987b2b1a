/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ISharingManager, written from its callers in
 * the TPF RTC integration: the registry of sandboxes.
 */
package com.ibm.team.filesystem.client;

public interface ISharingManager
{
	/** What a scheduling rule is for. */
	public enum RuleKind
	{
		MODIFY, CREATE, DELETE, REFRESH
	}
}
