/*
 * Stand-in for com.ibm.etools.zseries.util.UtilPlugin (IBM z/OS tooling), written from its callers
 * in this project: the activator of the z/OS tooling utilities bundle.
 */
package com.ibm.etools.zseries.util;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class UtilPlugin extends AbstractUIPlugin
{
	private static UtilPlugin plugin;

	public UtilPlugin()
	{
		plugin = this;
	}

	/** The started plug-in, or null outside a running platform. */
	public static UtilPlugin getDefault()
	{
		return plugin;
	}
}
