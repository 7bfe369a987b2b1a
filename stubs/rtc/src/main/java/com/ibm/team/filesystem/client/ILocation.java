/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ILocation, written from its callers in
 * the TPF RTC integration: an absolute location of a file or folder in some storage (its storage id names which).
 */
package com.ibm.team.filesystem.client;

public interface ILocation
{
	public String getStorageId();

	public String toOSString();

	public boolean isCaseSensitive();

	public boolean isEmpty();

	public ILocation getParent();

	public String getName();

	public ILocation append(String name);

	public ILocation append(IRelativeLocation location);

	public boolean isPrefixOf(ILocation anotherLocation);

	public boolean isPrefixOf(ILocation anotherLocation, boolean isCaseSensitive);

	public boolean sameLocation(ILocation anotherLocation, boolean isCaseSensitive);

	public ILocation getCanonicalForm();

	public ILocation getCanonicalForm(boolean isCaseSensitive, boolean convertCase);

	/** This location relative to a prefix of it. */
	public IRelativeLocation getLocationRelativeTo(ILocation otherLocation);

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter);
}
