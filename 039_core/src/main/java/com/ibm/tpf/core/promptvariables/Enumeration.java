package com.ibm.tpf.core.promptvariables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The enumeration parameter of a PROMPT variable, written {item1,item2,...} with each item plain
 * or in double quotes. Its string form, the value substituted for list prompts, is the items
 * separated by blanks.
 */
public class Enumeration
{
	private List<String> items;

	/**
	 * @param enumList the text between the braces, for example "a","b",c
	 */
	public Enumeration(String enumList)
	{
		items = new ArrayList<String>();
		StringBuffer item = new StringBuffer();
		boolean inQuotes = false;
		for (int i = 0; i < enumList.length(); i++)
		{
			char c = enumList.charAt(i);
			if (c == '"')
			{
				inQuotes = !inQuotes;
			}
			else if (c == ',' && !inQuotes)
			{
				items.add(item.toString().trim());
				item = new StringBuffer();
			}
			else
			{
				item.append(c);
			}
		}
		if (item.toString().trim().length() > 0 || !items.isEmpty())
			items.add(item.toString().trim());
	}

	public Enumeration(List<String> items)
	{
		this.items = new ArrayList<String>(items);
	}

	public Iterator<String> iterator()
	{
		return items.iterator();
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < items.size(); i++)
		{
			String item = items.get(i);
			if (item.length() == 0)
				continue;
			if (result.length() > 0)
				result.append(' ');
			result.append(item);
		}
		return result.toString();
	}
}
