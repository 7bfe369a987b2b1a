/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IPropertySetContainer, written from its callers
 * in this project: holds named property sets.
 */
package org.eclipse.rse.core.model;

public interface IPropertySetContainer
{
	public IPropertySet getPropertySet(String name);

	public IPropertySet[] getPropertySets();

	/** Creates the named set, replacing one of the same name. */
	public IPropertySet createPropertySet(String name);

	public boolean removePropertySet(String name);
}
