/*
 * Keeps the running instance in a static field that start sets and stop clears, and writeTrace
 * consults it before tracing. Tracing follows the platform debug option of this bundle.
 */
package com.ibm.tpf.configuration;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

/**
 * The plug-in that applies enterprise configuration updates; available through getDefault only
 * between start and stop.
 */
public class TPFConfigurationPlugin extends AbstractTPFPlugin {

	public static final String PLUGIN_ID = "com.ibm.tpf.configuration"; //$NON-NLS-1$

	private static TPFConfigurationPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so a failed start leaves getDefault null.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so trace calls made during shutdown are skipped.
		plugin = null;
		super.stop(context);
	}

	public static TPFConfigurationPlugin getDefault() {
		return plugin;
	}

	/**
	 * Trace message, written when tracing is on (isDebugging).
	 */
	public static void writeTrace(String class_name, String message, int level) {
		// With no instance, as before start or after stop, the call does nothing rather than
		// failing.
		if (getDefault() != null && getDefault().isTracingEnabled()) {
			internalWriteTrace(class_name, message, thread, level);
		}
	}

	protected ResourceBundle getResourceBundle(String lang_id) {
		return null;
	}

	public boolean isTracingEnabled() {
		return isDebugging();
	}

	protected SystemMessage getPluginMessageFromID(String lang_id) {
		return plugin.getPluginMessage(lang_id);
	}
}
