package com.ibm.tpf.core.persistence;

/**
 * A text value persisted without a widget.
 */
public class TextItem
{
	private String text;

	public TextItem(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
