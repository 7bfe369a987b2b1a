package com.ibm.tpf.lpex.editor.preferences;

/**
 * One named control of an editor options composite: the preference key it stands for and the
 * widget (or widgets) that show its value. It is the C/C++ editor's item, so the TPF options
 * pages hand it to the C/C++ page configurations too.
 */
public class Item extends com.ibm.cdz.remote.core.preferences.Item
{
	public Item(String name, Object obj)
	{
		super(name, obj);
	}
}
