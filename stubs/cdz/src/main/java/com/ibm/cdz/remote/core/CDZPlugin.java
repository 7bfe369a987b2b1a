/*
 * Stand-in for com.ibm.cdz.remote.core.CDZPlugin (the host IDE's remote C/C++ editor, CDZ),
 * written from its callers in this project: the bundle activator.
 */
package com.ibm.cdz.remote.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CDZPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.cdz.remote.core"; //$NON-NLS-1$

	private static CDZPlugin plugin;

	public CDZPlugin()
	{
		plugin = this;
	}

	public static CDZPlugin getDefault()
	{
		return plugin;
	}
}
