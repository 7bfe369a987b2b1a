/*
 * Stand-in for com.ibm.etools.remote.project.common.filters.ILogicalFilter (the host IDE's remote
 * projects), written from its callers in this project: a filter of a remote project.
 */
package com.ibm.etools.remote.project.common.filters;

public interface ILogicalFilter
{
	/** The kind of host resources the filter lists, such as "uss" (z/OS UNIX files). */
	public String getSystemResourceType();
}
