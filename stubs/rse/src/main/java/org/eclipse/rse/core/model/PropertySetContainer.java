/*
 * Stand-in for RSE's org.eclipse.rse.core.model.PropertySetContainer, written from its callers
 * in this project: the named property sets of an object, in the order they were created.
 */
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySetContainer implements IPropertySetContainer
{
	private final Map<String, IPropertySet> sets = new LinkedHashMap<String, IPropertySet>();

	public synchronized IPropertySet getPropertySet(String name)
	{
		return sets.get(name);
	}

	public synchronized IPropertySet[] getPropertySets()
	{
		return sets.values().toArray(new IPropertySet[sets.size()]);
	}

	public synchronized IPropertySet createPropertySet(String name)
	{
		IPropertySet set = new PropertySet(name);
		sets.put(name, set);
		return set;
	}

	public synchronized boolean removePropertySet(String name)
	{
		return sets.remove(name) != null;
	}
}
