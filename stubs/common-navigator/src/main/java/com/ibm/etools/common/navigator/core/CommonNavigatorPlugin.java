/*
 * Stand-in for com.ibm.etools.common.navigator.core.CommonNavigatorPlugin (IBM common navigator),
 * written from its callers in this project: the bundle activator, its preference store (key
 * "linkingEnabled": link the navigator with the active editor) and the navigator view last opened.
 */
package com.ibm.etools.common.navigator.core;

import com.ibm.etools.common.navigator.CommonNavigator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CommonNavigatorPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.etools.common.navigator"; //$NON-NLS-1$

	private static CommonNavigatorPlugin plugin;

	private CommonNavigator navigator;

	public CommonNavigatorPlugin()
	{
		plugin = this;
	}

	public static CommonNavigatorPlugin getDefault()
	{
		if (plugin == null)
		{
			// used outside a running platform (no bundle activation)
			plugin = new CommonNavigatorPlugin();
		}
		return plugin;
	}

	public void stop(BundleContext context) throws Exception
	{
		navigator = null;
		super.stop(context);
	}

	/** The navigator view that was opened last and is not yet disposed, or null. */
	public CommonNavigator getCommonNavigator()
	{
		return navigator;
	}

	/** Called by the navigator when it opens (non-null) and when it is disposed (null). */
	public void setCommonNavigator(CommonNavigator navigator, boolean opened)
	{
		if (opened)
			this.navigator = navigator;
		else if (this.navigator == navigator)
			this.navigator = null;
	}
}
