/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.IRepositoryResolver, written from its callers in
 * the TPF RTC integration: how repository items of a change are found.
 */
package com.ibm.team.filesystem.client.internal;

public interface IRepositoryResolver
{
	/** Resolve against the items the sandbox already shares. */
	public static final IRepositoryResolver EXISTING_SHARED = new IRepositoryResolver()
	{
	};
}
