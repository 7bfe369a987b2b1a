/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.operations.ILoadOperation, written from its callers in
 * the TPF RTC integration: a load: the requests of items to load into a sandbox.
 */
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

public interface ILoadOperation
{
	/** The items requested for loading. */
	public Collection<Object> getLoadRequests();
}
