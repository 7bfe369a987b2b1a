package com.ibm.tpf.core.persistence;

import java.util.Vector;

/**
 * The entries of a list persisted without a widget.
 */
public class ListItem
{
	private Vector<String> items = new Vector<String>();

	public ListItem(String[] items)
	{
		if (items != null)
			for (int i = 0; i < items.length; i++)
				this.items.addElement(items[i]);
	}

	public int getItemCount()
	{
		return items.size();
	}

	public String getItem(int index)
	{
		return items.elementAt(index);
	}

	public String[] getItems()
	{
		return items.toArray(new String[items.size()]);
	}

	/**
	 * Replaces all entries with the given ones; null leaves the list empty.
	 */
	public void setItems(String[] items)
	{
		this.items.removeAllElements();
		if (items != null)
			for (int i = 0; i < items.length; i++)
				this.items.addElement(items[i]);
	}

	public void add(String item)
	{
		items.addElement(item);
	}

	public void removeAll()
	{
		items.removeAllElements();
	}
}
