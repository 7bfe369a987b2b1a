package com.ibm.tpf.core.persistence;

/**
 * One named value in the list of an IPersistable. The persistence managers write the
 * object held here (a widget, a TextItem, ButtonItem, ComboItem, ListItem, a String, ...)
 * under the item's name and load the stored value back into it.
 */
public class Item
{
	protected String name;
	protected Object obj;

	public Item(String name, Object obj)
	{
		this.name = name;
		this.obj = obj;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Object getObj()
	{
		return obj;
	}

	public void setObj(Object obj)
	{
		this.obj = obj;
	}
}
