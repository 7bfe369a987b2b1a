package com.ibm.tpf.core.persistence;

/**
 * A check or radio button state persisted without a widget. The data is the button's id,
 * stored as the item name when the button is selected.
 */
public class ButtonItem
{
	private String data;
	private boolean selection;

	public ButtonItem(String data)
	{
		this(data, false);
	}

	public ButtonItem(String data, boolean selection)
	{
		this.data = data;
		this.selection = selection;
	}

	public String getData()
	{
		return data;
	}

	public boolean getSelection()
	{
		return selection;
	}

	public void setSelection(boolean selection)
	{
		this.selection = selection;
	}
}
