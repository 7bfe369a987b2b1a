/*
 * Stand-in for com.ibm.etools.remote.project.common.filters.ILogicalFilterString (the host IDE's
 * remote projects), written from its callers in this project: one filter string of a remote
 * project filter, a path on a host.
 */
package com.ibm.etools.remote.project.common.filters;

public interface ILogicalFilterString
{
	/** The name of the host the path is on. */
	public String getHostname();

	/** The folder path on the host. */
	public String getPath();
}
