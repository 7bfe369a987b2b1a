/*
 * Stand-in for RSE's org.eclipse.rse.core.model.PropertyType, written from its callers in this
 * project: the type of a property's value (the callers store strings).
 */
package org.eclipse.rse.core.model;

public class PropertyType
{
	private static final PropertyType STRING = new PropertyType("string"); //$NON-NLS-1$

	private final String name;

	private PropertyType(String name)
	{
		this.name = name;
	}

	public static PropertyType getStringPropertyType()
	{
		return STRING;
	}

	public String toString()
	{
		return name;
	}
}
