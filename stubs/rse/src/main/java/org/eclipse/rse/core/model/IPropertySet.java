/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IPropertySet, written from its callers in this
 * project: a named set of key/value properties kept on a subsystem (SubSystem.addPropertySet).
 */
package org.eclipse.rse.core.model;

public interface IPropertySet
{
	public String getName();

	/** Adds or replaces the property key. */
	public void addProperty(String key, String value, PropertyType type);

	/** The value of key, or null. */
	public String getPropertyValue(String key);
}
