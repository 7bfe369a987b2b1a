package com.ibm.tpf.lpex.editor.preferences;

/**
 * One named control of an editor options composite: the preference key it stands for and the
 * widget (or widgets) that show its value.
 */
public class Item
{
	private String _name;
	private Object _obj;

	public Item(String name, Object obj)
	{
		_name = name;
		_obj = obj;
	}

	public String getName()
	{
		return _name;
	}

	public Object getObj()
	{
		return _obj;
	}
}
