/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemChildrenContentsType, written from its
 * callers in this project: the contents kind of the children a filter reference resolved to.
 */
package org.eclipse.rse.core.model;

public class SystemChildrenContentsType implements ISystemContentsType
{
	private static final SystemChildrenContentsType instance = new SystemChildrenContentsType();

	public static SystemChildrenContentsType getInstance()
	{
		return instance;
	}

	public String getType()
	{
		return "children"; //$NON-NLS-1$
	}

	public boolean isPersistent()
	{
		return false;
	}
}
