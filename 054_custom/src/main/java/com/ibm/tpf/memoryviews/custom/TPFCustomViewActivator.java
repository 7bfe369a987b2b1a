package com.ibm.tpf.memoryviews.custom;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle of the custom ECB summary view; its
 * preference store keeps the view's column and pane settings.
 */
public class TPFCustomViewActivator extends SystemBasePlugin {

	// The plug-in singleton
	private static TPFCustomViewActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null before start and after stop.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static TPFCustomViewActivator getDefault() {
		return plugin;
	}
}
