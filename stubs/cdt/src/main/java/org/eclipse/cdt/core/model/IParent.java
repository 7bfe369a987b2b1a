/*
 * Stand-in for org.eclipse.cdt.core.model.IParent (CDT), written from its callers in this
 * project: a C model element with children.
 */
package org.eclipse.cdt.core.model;

public interface IParent
{
	public ICElement[] getChildren() throws CModelException;

	public boolean hasChildren();
}
