/*
 * Stand-in for RSE's org.eclipse.rse.core.model.PropertySet, written from its callers in this
 * project: a named set of key/value properties, which may hold further sets.
 */
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet extends PropertySetContainer implements IPropertySet
{
	private final String name;
	private final Map<String, Property> values = new LinkedHashMap<String, Property>();

	private static class Property implements IProperty
	{
		private final String key;
		private String value;

		Property(String key, String value)
		{
			this.key = key;
			this.value = value;
		}

		public String getKey()
		{
			return key;
		}

		public synchronized String getValue()
		{
			return value;
		}

		public synchronized void setValue(String value)
		{
			this.value = value;
		}

		public String toString()
		{
			return getValue();
		}
	}

	public PropertySet(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The type argument is ignored in this stub, so no property keeps a type, unlike RSE, whose
	 * properties keep the type given (the string type through the two-argument form).
	 */
	public synchronized IProperty addProperty(String key, String value, PropertyType type)
	{
		Property p = new Property(key, value);
		values.put(key, p);
		return p;
	}

	public IProperty addProperty(String key, String value)
	{
		return addProperty(key, value, null);
	}

	public synchronized IProperty getProperty(String key)
	{
		return values.get(key);
	}

	public synchronized String getPropertyValue(String key)
	{
		Property p = values.get(key);
		return p == null ? null : p.getValue();
	}

	public synchronized String[] getPropertyKeys()
	{
		return values.keySet().toArray(new String[values.size()]);
	}

	public synchronized String toString()
	{
		return name + values;
	}
}
