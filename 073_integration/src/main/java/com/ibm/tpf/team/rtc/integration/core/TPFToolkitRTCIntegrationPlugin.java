package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleContext;

public class TPFToolkitRTCIntegrationPlugin extends AbstractTPFPlugin  {

	/** plug-in ID for this plug-in */
	public static final String PLUGIN_ID = "com.ibm.tpf.team.rtc.integration"; //$NON-NLS-1$

	/** our single instance of this plugin */
	private static TPFToolkitRTCIntegrationPlugin plugin;
	
	private static boolean DEBUG = false;

	public TPFToolkitRTCIntegrationPlugin() {
		super();
		// The first instance becomes the shared one. DEBUG follows the debugging flag of the most
		// recently constructed instance.
		if (plugin == null) {
			plugin=this;
		}
		DEBUG = this.isDebugging();
	}
	
	/** 	 
	 * Starts the bundle and loads up all the error messages in the RTCMessages.xml file. 
	 * @param context The context of the plugin.
	 * @throws Exception
	 */	 
	public void start(BundleContext context) throws Exception {
		// Messages come from RTCMessages.xml rather than a properties bundle.
		super.start(context,"","RTCMessages.xml");  //$NON-NLS-1$
	}

	/**	 
	 * 	Stops the bundle
	 *  @param context The context of the plugin.
	 */	  
	@Override
	public void stop(BundleContext context) throws Exception {	
		// Cleared before super.stop, so getDefault returns null from the moment stopping begins.
		plugin=null;
		
		super.stop(context);		
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFToolkitRTCIntegrationPlugin getDefault() {
		return plugin;
	}
		
	/**
	 * Returns the shell to use if we're not currently in a pages
	 * @return The shell of the current workbencch window
	 */
	public static Shell getActiveWorkbenchShell() {
		// Null when no workbench window is active.
		if (getActiveWorkbenchWindow() != null)
		{
			return getActiveWorkbenchWindow().getShell();
		}
		else
		{
			return null;
		}

	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * We won't be referencing properties files in this plugin, it all is being done
	 * with the XML strings that will be located in the XML files.
	 */
	protected ResourceBundle getResourceBundle(String bundleName) {
		return null;
	}
	
	/**
	 * Get a Message object with a given ID given an instance of
	 * the middleware plugin. The plugin can return a message
	 * from within its own message file and can also go outside
	 * its own message file
	 * @param msgID The ID of the message to retrieve
	 * @return The SystemMessage object associated with the passed
	 * ID.
	 */
	protected SystemMessage getPluginMessageFromID(String msgID)
	{
		//retrieve msg from local message file
		return plugin.getPluginMessage(msgID);
	}
	
	public boolean isTracingEnabled() {
		// tracing is not supported by this plugin
		return false;
	}
	
	/**
	 * Trace calls are dropped unless the plug-in is debugging; this short form traces on the
	 * calling thread.
	 */
	public static void writeTrace(String class_name, String message, int level) {
		if (DEBUG) {
			writeTrace(class_name, message, level, Thread.currentThread());
		}
	}
	
	public static void writeTrace(String class_name, String message, int level, Thread thread) {
		if (DEBUG) {
			internalWriteTrace(class_name, message, thread, level);
		}
	}
	
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		// Preference defaults: the defaultsenabled flag starts off and the default sandbox path is
		// /sandbox.
		store.setDefault("com.ibm.tpf.team.rtc.integration.defaultsenabled", false); 
		store.setDefault("com.ibm.tpf.team.rtc.integration.defaultsandbox","/sandbox");
	}
}
