package com.ibm.systemz.common.analysis.jviews;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in com.ibm.systemz.common.analysis.jviews: the program control flow and data flow
 * views and the extension points PCFDViewDriver, DataFlowViewDriver and PCFObjectActions.
 */
public class CommonJViewsPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.systemz.common.analysis.jviews"; //$NON-NLS-1$

	private static CommonJViewsPlugin plugin;

	public CommonJViewsPlugin() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static CommonJViewsPlugin getDefault() {
		return plugin;
	}
}
