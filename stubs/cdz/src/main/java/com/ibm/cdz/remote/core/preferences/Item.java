/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.Item (CDZ), written from its callers in this
 * project: one named control of an editor options page: the preference key it stands for and
 * the widget (or widgets) that show its value.
 */
package com.ibm.cdz.remote.core.preferences;

public class Item
{
	private final String name;
	private final Object obj;

	public Item(String name, Object obj)
	{
		this.name = name;
		this.obj = obj;
	}

	public String getName()
	{
		return name;
	}

	public Object getObj()
	{
		return obj;
	}
}
