/*
 * Stand-in for RSE's org.eclipse.dstore.core.model.DataElement, written from its callers in this
 * project: a node of a DataStore's tree, with the attributes of DE (type, id, name, value,
 * source) and nested elements. A reference element stands for another element (dereference).
 */
package org.eclipse.dstore.core.model;

import java.util.ArrayList;
import java.util.List;

public class DataElement
{
	private final DataStore dataStore;
	private final String[] attributes = new String[DE.A_SIZE];
	private final DataElement parent;
	private final DataElement referenced;
	private final List<DataElement> nested = new ArrayList<DataElement>();

	DataElement(DataStore dataStore, DataElement parent, String type, String id, String name, DataElement referenced)
	{
		this.dataStore = dataStore;
		this.parent = parent;
		this.referenced = referenced;
		attributes[DE.A_TYPE] = type;
		attributes[DE.A_ID] = id;
		attributes[DE.A_NAME] = name;
		if (parent != null)
		{
			parent.nested.add(this);
		}
	}

	public String getAttribute(int attribute)
	{
		return attributes[attribute];
	}

	public void setAttribute(int attribute, String value)
	{
		attributes[attribute] = value;
	}

	public String getType()
	{
		return attributes[DE.A_TYPE];
	}

	public String getId()
	{
		return attributes[DE.A_ID];
	}

	public String getName()
	{
		return attributes[DE.A_NAME];
	}

	public String getValue()
	{
		return attributes[DE.A_VALUE];
	}

	public String getSource()
	{
		return attributes[DE.A_SOURCE];
	}

	/** @return the object descriptor of the element's type in its store's schema, or null */
	public DataElement getDescriptor()
	{
		return dataStore.findObjectDescriptor(getType());
	}

	public DataStore getDataStore()
	{
		return dataStore;
	}

	/** The element this one was created under; it stays known after a disconnect. */
	public DataElement getParent()
	{
		return parent;
	}

	public List<DataElement> getNestedData()
	{
		return new ArrayList<DataElement>(nested);
	}

	public int getNestedSize()
	{
		return nested.size();
	}

	/** @return the nested element at index, or null */
	public DataElement get(int index)
	{
		return index >= 0 && index < nested.size() ? nested.get(index) : null;
	}

	public boolean isReference()
	{
		return referenced != null;
	}

	/** @return the element a reference stands for, else this element */
	public DataElement dereference()
	{
		return referenced != null ? referenced : this;
	}

	void removeNestedData(DataElement element)
	{
		nested.remove(element);
	}

	public String toString()
	{
		return getType() + ":" + getName(); //$NON-NLS-1$
	}
}
