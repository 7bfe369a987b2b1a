/*
 * Plugin activator that keeps a static reference to the running instance between start and stop.
 * It sends trace output through the inherited trace writer only when the plugin runs in debug
 * mode.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

public class TPFAdminUpdateSitePlugin extends AbstractTPFPlugin {

	public static final String PLUGIN_ID = "com.ibm.tpf.administrator.updatesite"; //$NON-NLS-1$

	// The shared instance.
	private static TPFAdminUpdateSitePlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault returns null before start and again after stop.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFAdminUpdateSitePlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Trace message
	 */
	public static void writeTrace(String class_name, String message, int level)
	{
		if (getDefault().isTracingEnabled())
		{
			writeTrace(class_name, message, level, thread);
		}
	}
	
	/**
	 * Trace message
	 */	
	public static void writeTrace(String class_name, String message, int level, Thread thread)
	{
		if (getDefault().isTracingEnabled())
		{
			TPFAdminUpdateSitePlugin.internalWriteTrace(class_name, message, thread, level);
		}
	}
	
	protected ResourceBundle getResourceBundle(String lang_id) 
	{ 
		// No resource bundle is supplied for any language id.
		return null;
	}
 	public boolean isTracingEnabled()
 	{
 		// Tracing follows the platform debug option for this plugin.
 		return isDebugging();
 	}
 	
	protected SystemMessage getPluginMessageFromID(String lang_id) {
		// Messages are looked up through the shared instance, not through this object.
		return plugin.getPluginMessage(lang_id);
	}
}
