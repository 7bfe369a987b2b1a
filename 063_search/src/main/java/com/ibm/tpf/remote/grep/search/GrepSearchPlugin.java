package com.ibm.tpf.remote.grep.search;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

/**
 * The Grep Search plugin. <p>
 */
public class GrepSearchPlugin extends AbstractTPFPlugin {

    public static final String PLUGIN_ID = "com.ibm.tpf.remote.grep.search"; //$NON-NLS-1$ 

    // the shared instance.
    private static GrepSearchPlugin plugin;

                     
    /**
     * The shared instance is set only after the base class has started, so getDefault returns null
     * until then.
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Save Eclipse plugin instance
        plugin = this;
    }
    
    /**
     * The shared instance is cleared before the base class stops, so getDefault returns null while
     * the plugin shuts down.
     */
    public void stop(BundleContext context) throws Exception {
        // Destroy Eclipse plugin instance
        plugin = null;
        
        super.stop(context);
    }

    /**
     * This method is used to get a handle to your plugin.
     * @return - the GrepSearchPlugin object
     */
    public static GrepSearchPlugin getDefault() {
        return plugin;
    }
     
    /**
     * Return the localized message from the message ID
     */
    protected SystemMessage getPluginMessageFromID(String msgID) {
        // This reads the static instance rather than this object, so it needs a started plugin;
        // the instance is null before start and after stop.
        return plugin.getPluginMessage(msgID);
    }

    /**
     * This plugin has no resource bundle.
     * @return always <code>null</code>
     */
    protected ResourceBundle getResourceBundle(String resourceBundlePath) {
        return null;
    }

    /*-----------------------------*/
    /* TRACE FACILITY              */
    /*-----------------------------*/
    
    /**
     * Method to determine if the debug mode is on. If <code>true</code>,
     * messages to the trace file will be written.
     * @return boolean indicating whether debug mode is on or off.
     */
    public boolean isTracingEnabled() {
    	return isDebugging();
    }
 
    /**
     * Overloaded static method for writeTrace(String class_name, String message, int level, Thread thread)
     * using the current thread.
     *
     * Call this method as follows:
     * GrepSearchPlugin.writeTrace("This.Class.Name", "Test message for trace, level 10", 10);
     *
     * @param class_name name of class calling this method.
     * @param message to be written to the trace file.
     * @param level trace level of the message.
     */
    public static void writeTrace(String class_name, String message, int level) {
    	// getDefault must not be null here. The four-argument overload checks the same flag again,
    	// so this check only avoids reading the current thread when tracing is off.
    	if(getDefault().isTracingEnabled()) {
    		writeTrace(class_name, message, level, Thread.currentThread());
    	}
    }
    
    /**
     * Writes a trace message when debug mode is on.
     * 
     * @param class_name name of class calling this method.
     * @param message to be written to the trace file.
     * @param level trace level of the message.
     * @param thread the thread that calling/generating this trace message.
     */
    public static void writeTrace(String class_name, String message, int level, Thread thread) {
    	// This requires a started plugin, because the tracing flag is read from the shared
    	// instance.
    	if(getDefault().isTracingEnabled()) {
    		internalWriteTrace(class_name, message, thread, level);
    	}
    }
}
