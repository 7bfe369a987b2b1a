/*
 * Plugin lifecycle hook: start stores this instance for getDefault and registers a configuration
 * change listener under the menu manager files ID, and stop clears the instance and unregisters
 * that same listener.
 */
package com.ibm.tpf.menumanager.rdz;

import com.ibm.ftt.configurations.core.ConfigurationManager;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin
{	
	public static final String PLUGIN_ID = "com.ibm.tpf.menumanager.rdz";
	private static final String MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID = "com.ibm.tpf.menumanager.rdz.menumanagerfiles";	
	private static Activator plugin;
	private MenuManagerConfigurationFileListener listener;

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
		listener = new MenuManagerConfigurationFileListener();
		
		// add configuration change listener
		ConfigurationManager manager = new ConfigurationManager();
		manager.addConfigurationChangeListener(listener, MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID);		
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
		
		// remove configuration change listener
		ConfigurationManager manager = new ConfigurationManager();
		// Uses the listener field set in start, so the same object registered there is the one
		// removed.
		manager.removeConfigurationChangeListener(listener);
	}

	public static Activator getDefault()
	{
		// Returns null before start runs and after stop.
		return plugin;
	}
}
