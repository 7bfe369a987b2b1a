/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IPropertySet, written from its callers in this
 * project: a named set of key/value properties, which may hold further sets.
 */
package org.eclipse.rse.core.model;

public interface IPropertySet extends IPropertySetContainer
{
	public String getName();

	public IProperty addProperty(String key, String value, PropertyType type);

	public IProperty addProperty(String key, String value);

	public IProperty getProperty(String key);

	public String getPropertyValue(String key);

	public String[] getPropertyKeys();
}
