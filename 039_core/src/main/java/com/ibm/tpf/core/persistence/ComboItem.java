package com.ibm.tpf.core.persistence;

import java.util.Vector;

/**
 * A combo box (current text and its entries) persisted without a widget.
 * isLoaded tells whether a stored value was loaded into it.
 */
public class ComboItem
{
	private String text;
	private Vector<String> items = new Vector<String>();
	private boolean loaded = false;

	public ComboItem(String text, String[] items)
	{
		this.text = text;
		if (items != null)
			for (int i = 0; i < items.length; i++)
				this.items.addElement(items[i]);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * The selected value is the current text.
	 */
	public String getSelectedValue()
	{
		return text;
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

	public void add(String item)
	{
		items.addElement(item);
	}

	public int indexOf(String item)
	{
		return items.indexOf(item);
	}

	public void removeAll()
	{
		items.removeAllElements();
	}

	/**
	 * Makes the entry at index the current text; an index out of range is ignored.
	 */
	public void select(int index)
	{
		if (index >= 0 && index < items.size())
			text = items.elementAt(index);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}
}
