/*
 * Stand-in for RSE's org.eclipse.rse.core.model.PropertySet, written from its callers in this
 * project: a named set of key/value properties.
 */
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet implements IPropertySet
{
	private final String name;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public PropertySet(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public synchronized void addProperty(String key, String value, PropertyType type)
	{
		values.put(key, value);
	}

	public synchronized String getPropertyValue(String key)
	{
		return values.get(key);
	}

	public synchronized String toString()
	{
		return name + values;
	}
}
