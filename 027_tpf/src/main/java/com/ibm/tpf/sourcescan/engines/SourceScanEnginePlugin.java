package com.ibm.tpf.sourcescan.engines;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;
import java.util.UUID;

import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

public class SourceScanEnginePlugin extends AbstractTPFPlugin {

	/**
	 * Each construction replaces the static instance that getDefault and both writeTrace methods
	 * read.
	 */
	public SourceScanEnginePlugin() {
		super();
		//  singleton plugin
		plugin = this;
	}

	public static String LOGPREFIX = null;
	public static final String MESSAGE_FILE = "SourceScanEngineMessages.xml"; //$NON-NLS-1$

	public static String TRACEPREFIX = null;

	public final static String PLUGIN_ID = "com.ibm.tpf.sourcescan.engines"; //$NON-NLS-1$

	private static SourceScanEnginePlugin plugin;

	public void start(BundleContext ctx) throws Exception {
		super.start(ctx, "", MESSAGE_FILE);

		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(), "entered startup()",
					300);
		}

		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(), "exiting startup()",
					300);
		}

		// Recorded here so that the three-argument writeTrace has a thread to report.
		thread = Thread.currentThread();
	}

	/**
	 * Performs the work that is needed before the plugin is shut down,
	 * such as freeing the plugin's logger.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {

		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(), 
					   "SHUT DOWN PLUGIN:  TPFCorePlugin", 100); //$NON-NLS-1$
			writeTrace(this.getClass().getName(), "entered shutdown()",
					300); //$NON-NLS-1$
		}

		LoggerFactory.freeLogger(this);

		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(), "exiting shutdown()",
					300); //$NON-NLS-1$
		}

		super.stop( context ); 
	}

	/**
	 * This method returns the singleton plugin instance.
	 */
	public static SourceScanEnginePlugin getDefault() {
		if (plugin == null) {
			writeTrace(SourceScanEnginePlugin.class.getName(),
					"Returning null from getDefault", //$NON-NLS-1$
					40);
		}
		return plugin;
	}

	protected ResourceBundle getResourceBundle(String symbolicName) {
		return null;
	}

	/**
	 * Follows the platform debug option for this plugin, so tracing is off unless the plugin runs
	 * in debug mode.
	 */
	public boolean isTracingEnabled() {
		return isDebugging();
	}

	protected void initializeImageRegistry() {
	}

	/**
	 * Traces against the thread recorded by start. The message is dropped when no instance exists
	 * or debugging is off.
	 */
	public static void writeTrace(String class_name, String message, int type_level) {
		if (plugin != null && plugin.isTracingEnabled()) {
			writeTrace(class_name, message, type_level, thread);
		}
	}

	/**
	 * Method overloading to provide a way for other plugins to trace messages
	 * to their own threads for displaying in the trace files.
	 */
	public static void writeTrace(String class_name, String message, int type_level,
			Thread other_thread) {
		// Both overloads check for an instance, so tracing before construction is silently skipped
		// rather than failing.
		if (plugin != null && plugin.isTracingEnabled()) {
			internalWriteTrace(class_name, message, other_thread, type_level);
		}
	}

	protected SystemMessage getPluginMessageFromID(String m) {
		return getDefault().getPluginMessage(m);
	}

	/**
	 * @return a unique identifier string
	 */
	public static String getNextUniqueID()
	{
		// a random UUID: unique, but not sequenced with previous ids
		String uuid = UUID.randomUUID().toString(); 
		// UUID.toString gives the 36-character hyphenated form.
		return uuid;
	}
}
