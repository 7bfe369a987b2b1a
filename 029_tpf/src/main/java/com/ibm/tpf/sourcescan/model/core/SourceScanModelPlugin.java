/*
 * Acts as the plugin activator for the source scan model, and the instance created by the platform
 * becomes the shared singleton. Start runs the superclass startup with the model's message file
 * and then records the starting thread, which the static writeTrace overload uses by default. Stop
 * frees this plugin's logger before handing off to the superclass. Image paths from
 * SourceScanModelImageConstants are registered under their own path strings, and message lookups
 * and trace output all go through the shared instance.
 */
package com.ibm.tpf.sourcescan.model.core;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

public class SourceScanModelPlugin extends AbstractTPFPlugin
{
	/**
	 * Plugin ID for the source scan backing model.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.sourcescan.model";
	
    /** The prefix for the log title */
    public static String LOGPREFIX = null;
    
	/**
	 * The (optional) name of our messages file for this plugin. Can be overridden
	 * here.
	 */
	public static final String MESSAGE_FILE = "SourceScanModelMessages.xml";
        
    /** The prefix for the trace id.  This should be unique! */
    public static String TRACEPREFIX = null;
	
	/** The shared instance. */
	private static SourceScanModelPlugin plugin;
	
	/**
	 * The constructor.
	 */
	public SourceScanModelPlugin() 
	{
		super();
		// Every static helper here reaches the plugin through this field, so it must be set before
		// start or any trace call.
		plugin = this;
	}
	
	/**
	 * This method is called upon plug-in activation
	 */
    public void start (final BundleContext context) throws Exception
    {
   		// The superclass start runs before any trace call, so tracing state is ready when the
   		// checks below are made.
   		super.start(context, "", MESSAGE_FILE);
    	
        if (getDefault().isTracingEnabled()) 
        {
            writeTrace(this.getClass().getName(), "entered startup()", 300); //$NON-NLS-1$
        }
        
        if (getDefault().isTracingEnabled())
        {
            writeTrace(this.getClass().getName(), "exiting startup()", 300); //$NON-NLS-1$
        }
        
        // This is captured last in start, and the three-argument writeTrace sends trace output
        // with this startup thread.
        thread = Thread.currentThread();  
    }
    
    /**
     * This method is called when the plug-in is stopped
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        if (getDefault().isTracingEnabled())
        {
            writeTrace(this.getClass().getName(), "SHUT DOWN PLUGIN:  TPFSourceScanModelPlugin", 100); //$NON-NLS-1$
            writeTrace(this.getClass().getName(), "entered shutdown()", 300); //$NON-NLS-1$
        }
        
        // The logger is released before the superclass stop. The trace after it still goes through
        // writeTrace and its tracing check.
        LoggerFactory.freeLogger(this);
        
        if (getDefault().isTracingEnabled())
        {
            writeTrace(this.getClass().getName(), "exiting shutdown()", 300); //$NON-NLS-1$
        }
        
        super.stop(context);
    }
    
	/**
	 * Returns the shared instance.
	 */
	public static SourceScanModelPlugin getDefault() 
	{
		// Returns null until the constructor has run.
		return plugin;
	}
	
	/**
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#getResourceBundle(String messageFile) 
	 */
	protected ResourceBundle getResourceBundle(String messageFile)
	{
		return null;
	}
	
    /**
     * Tracing follows the platform debug flag, so every trace guard in this class switches on and
     * off together.
     */
    public boolean isTracingEnabled() {
        return isDebugging();
    }
    
    /**
     * Adds any desired images to the image registry.
     */
    protected void initializeImageRegistry() 
    {
        //images for wizard/option dialog banners
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_INSERT_EXPRESSION_VARIABLES_DIALOG_BANNER, SourceScanModelImageConstants.IMAGE_INSERT_EXPRESSION_VARIABLES_DIALOG_BANNER); 
    	// Each constant is both the registry key and the image path, so callers fetch an image
    	// with the same constant they would use as its path.
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_BANNER, SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_BANNER); 
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_IMPORT_EXPRESSION_VARIABLE_DIALOG_BANNER, SourceScanModelImageConstants.IMAGE_IMPORT_EXPRESSION_VARIABLE_DIALOG_BANNER);
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_MATCH, SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_MATCH); 
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_NOMATCH, SourceScanModelImageConstants.IMAGE_CREATE_EXPRESSION_VARIABLE_DIALOG_NOMATCH);
    	
    	// rule icons
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_GENERIC_RULE_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_GENERIC_RULE_MODEL_OBJECT);
    	
    	// permission overlays
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_MODEL_OBJECT_EDIT_PERMISSION_OVERLAY, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_MODEL_OBJECT_EDIT_PERMISSION_OVERLAY); 
    	// The edit and locked overlays are registered as a pair, one shown for each permission
    	// state.
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_MODEL_OBJECT_LOCKED_PERMISSION_OVERLAY, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_MODEL_OBJECT_LOCKED_PERMISSION_OVERLAY);
    	
    	// type model icons
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_TEMPLATE_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_TEMPLATE_MODEL_OBJECT);
    	// These object icons and the root folder icons below are registered in the same way, with
    	// path as key.
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_GROUP_ICON, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_GROUP_ICON);
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_LINK_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_LINK_MODEL_OBJECT);
    	
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_RULES_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_RULES_MODEL_OBJECT); 
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_PRECONDITION_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_PRECONDITION_MODEL_OBJECT);
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_SCANS_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ROOT_SCANS_MODEL_OBJECT);
    	
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_PRECONDITION_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_PRECONDITION_MODEL_OBJECT);
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_FILE_MODEL_OBJECT, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_FILE_MODEL_OBJECT);
    	putImageInRegistry(SourceScanModelImageConstants.IMAGE_MIGRATION_RULE_CATEGORY_ICON, SourceScanModelImageConstants.IMAGE_MIGRATION_RULE_CATEGORY_ICON);

        // overlay icons for decorator
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_HLASM_LANGUAGE_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_HLASM_LANGUAGE_RULE_DECORATOR);
        // The decorator overlays are registered alongside the object icons, so a decorator can
        // look up any of them by its constant.
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_C_LANGUAGE_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_C_LANGUAGE_RULE_DECORATOR);
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ERROR_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_ERROR_RULE_DECORATOR);
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_WARNING_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_WARNING_RULE_DECORATOR);
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_POTENTIAL_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_POTENTIAL_RULE_DECORATOR);
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_FIXABLE_RULE_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_FIXABLE_RULE_DECORATOR);
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_RULE_TEMPLATED_OVERLAY, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_RULE_TEMPLATED_OVERLAY);
        // Only images registered here can be fetched by key; a constant added to
        // SourceScanModelImageConstants also needs a line in this method.
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_RULE_PLUGIN_OVERLAY, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_RULE_PLUGIN_OVERLAY);

        
        // generic error overlay
        putImageInRegistry(SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_OBJECT_CONFLICT_DECORATOR, SourceScanModelImageConstants.IMAGE_SOURCE_SCAN_OBJECT_CONFLICT_DECORATOR);	      
}
    
    /**
     * Writes out a trace statement with a given string
     */
    public static void writeTrace(String class_name, String message, int level)
    {
    	// Checks tracing and then delegates with the thread recorded in start. The four-argument
    	// form repeats the check, so it can also be called directly.
    	if (getDefault().isTracingEnabled()) 
		{
		  writeTrace(class_name, message, level, thread);
		}
    }
    
    /**
     * Writes a trace statement with the given string and log level
     * and specified thread
     */
    public static void writeTrace(String class_name, String message, int level, Thread thread)
    {
    	if (getDefault().isTracingEnabled()) 
		{
		  // Note the argument order changes here: the thread comes before the level.
		  internalWriteTrace(class_name, message, thread, level);
		}
    }
    
	/**
	 * Get a Plugin Message for a given ID
	 */
    protected SystemMessage getPluginMessageFromID(String msgID)
	{
    	// Goes through the shared instance instead of this, so the message comes from the
    	// registered plugin.
    	return getDefault().getPluginMessage(msgID);
	}

}
