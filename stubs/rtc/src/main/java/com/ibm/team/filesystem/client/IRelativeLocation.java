/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.IRelativeLocation, written from its callers in
 * the TPF RTC integration: a path relative to a sandbox root (segments separated by /).
 */
package com.ibm.team.filesystem.client;

public interface IRelativeLocation
{
	public IRelativeLocation append(String name);

	public IRelativeLocation getParent();

	public String getName();

	public boolean isEmpty();

	public boolean isPrefixOf(IRelativeLocation other);

	public String[] segments();
}
