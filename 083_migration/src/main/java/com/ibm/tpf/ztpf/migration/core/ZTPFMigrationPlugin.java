package com.ibm.tpf.ztpf.migration.core;

import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.preferences.MigrationSourceScanEventListener;
import com.ibm.tpf.ztpf.sourcescan.actions.PerformSourceScanJob;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleContext;

/**
 * Holds the single shared instance. Every static helper below calls getDefault() and dereferences
 * the result, so these helpers may only be used once the plugin has been constructed.
 */
public class ZTPFMigrationPlugin extends AbstractTPFPlugin {
	
	public final static String copyright = " \u00A9 Copyright Sample Vendor 2003,2012."; //$NON-NLS-1$
	
	//The one and only instance of this class
	private static ZTPFMigrationPlugin plugin; 
     
    public final static String PLUGIN_ID = "com.ibm.tpf.ztpf.migration"; //$NON-NLS-1$
    
    public static String LOGPREFIX = null;
    
    public final static String MESSAGE_FILE = "ZTPFMigrationMessages.xml"; //$NON-NLS-1$
    
  	// Location in the plugin directory where the icons are located
	protected static final String ICON_PATH = "icons" + File.separatorChar; //$NON-NLS-1$

	/**
	 * The prefix that's placed in front of all trace entries belonging to this plugin 
	 * in the trace.
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Creates an instance of this class
	 */
	public ZTPFMigrationPlugin() 
	{
		// Each construction replaces the instance that getDefault returns.
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static ZTPFMigrationPlugin getDefault() 
	{
		if (plugin == null) 
		{
			writeTrace(ZTPFMigrationPlugin.class.getName(), "Returning null from getDefault", 40); //$NON-NLS-1$
		}
		return plugin;
	}
	
	/*
	 * METHOD: getWorkspace
	 * @return IWorkspace current workspace for this instance of eclipse
	 */
	public static IWorkspace getWorkspace() 
	{
		// The null check only adds a trace entry. The workspace is fetched again here and returned
		// either way.
		if(getDefault().isTracingEnabled()) 
		{
			if (ResourcesPlugin.getWorkspace() == null) 
			{
				writeTrace(ZTPFMigrationPlugin.class.getName(), "Returning null from getWorkspace", 40); //$NON-NLS-1$
			}
		}
		return ResourcesPlugin.getWorkspace();
	}

	/*
	 * METHOD: getPluginId
	 * @return String ID for the plugin
	 */
	public static String getPluginId() 
	{
		// The ID comes from the running bundle rather than from PLUGIN_ID.
		return getDefault().getSymbolicName();
	}
		
	/**
	 * Get the shell for this plugin
	 * @return The shell for this plugin
	 */
	public static Shell getActiveWorkbenchShell() 
	{
		if(getDefault().isTracingEnabled()) 
		{
			writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getActiveWorkbenchShell()", 300); //$NON-NLS-1$
		}
		// getActiveWorkbenchWindow is called twice. When the first call gives null, the shell
		// returned is null, so callers must check for null.
		if (getActiveWorkbenchWindow() != null) 
		{
			if( getDefault().isTracingEnabled() ) 
			{
				writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
			}
			return getActiveWorkbenchWindow().getShell();
		} 
		else 
		{
			if( getDefault().isTracingEnabled() ) 
			{
				writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
			}
			return null;
		}
	}
	
	/**
	 * Get the active workbench window.
	 * @return The active workbench window.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() 
	{
		if( getDefault().isTracingEnabled() ) 
		{
			if (getDefault() == null || getDefault().getWorkbench() == null || getDefault().getWorkbench().getActiveWorkbenchWindow() == null) 
			{
				writeTrace(ZTPFMigrationPlugin.class.getName(), "Returning null from getActiveWorkbenchWindow", 40); //$NON-NLS-1$
			}
		}
		// The checks above only write trace. This line runs regardless and returns null when the
		// workbench has no active window.
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * Gets the workspace root associated with this instance of the RSE.
	 * @return The workspace root for this instance
	 */
	public static IWorkspaceRoot getWorkspaceRoot() 
	{
		if(getDefault().isTracingEnabled()) 
		{
			writeTrace(ZTPFMigrationPlugin.class.getName(), "entered and exiting getWorkspaceRoot()", 300); //$NON-NLS-1$
		}	
		return ResourcesPlugin.getWorkspace().getRoot();
	}
		
	/**
	 * Returns the raw resource string or the key itself if it is missing
	 * 
	 * @param key the key of the resource string to retrieve
	 * @return the String retrieved
	 */
	public static String getResourceString(String key)
	{
	    if(getDefault().isTracingEnabled()) 
	    {
	      writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getResourceString(String key)", 300); //$NON-NLS-1$
	    }
	    ResourceBundle resources = getDefault().getResourceBundle();
	    try 
	    {
	        if( getDefault().isTracingEnabled()) 
	        {
	          writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getResourceString(String key)", 300); //$NON-NLS-1$
	        }
	        // The exiting entry is traced before the lookup, so it also appears when the key is
	        // missing.
	        return (resources != null) ? resources.getString(key) : key;
	    } 
	    catch( MissingResourceException e ) 
	    {
	        // A missing key comes back unchanged, so callers see the key text rather than null.
	        return key;
	    } 
	    
	}
	
	/**
	 * Based on the passed-in <code>SystemMessageFile</code> object, and an ID, 
	 * returns the <code>SystemMessage</code> object associated with that message.
	 * @param msgFile The file object containing the ID
	 * @param msgId The ID associated with the message
	 * @return The message object
	 */
	public static SystemMessage getMessage(SystemMessageFile msgFile, String msgId)
	{
	    if(getDefault().isTracingEnabled()) {
	        writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
	    }
	    SystemMessage msg = null;
	    if(msgFile != null) {
	        msg=msgFile.getMessage(msgId);
	    }
	    // This entry goes through the four-argument writeTrace. It is still written only when
	    // tracing is enabled, and it records the calling thread rather than the stored one.
	    if (msg==null) {
	    	//failure to find the message, throw it in the trace in case
	    	//they want to find out what happened
    		writeTrace(ZTPFMigrationPlugin.class.getName(), "Unable to find message ID: " + msgId, 275, Thread.currentThread()); //$NON-NLS-1$
	    } 
	    if(getDefault().isTracingEnabled()) {
	        writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
	    }
	    return msg;
	}
	
	protected SystemMessage getPluginMessageFromID(String msgID)
	{
	    // Looks the message up through the shared instance rather than through this one.
	    return getDefault().getPluginMessage(msgID);
	}

	/**
	 * Shortcut for a call to the superclass's method, 
	 * override for trace manipulation, but calls are the same on the extended
	 * implementation.
	 */
	public static void writeTrace(String class_name, String message, int level) {
		if(getDefault().isTracingEnabled()) {
			// Uses the inherited thread field, which is set at the end of start, not the caller's
			// thread.
			writeTrace(class_name, message, level, thread);
		}
	}
	
	/**
	 * Shortcut for a call to the superclass's method, 
	 * override for trace manipulation, but calls are the same on the extended
	 * implementation.
	 */
	public static void writeTrace(String class_name, String message, int level, Thread thread)
	{
		if( getDefault().isTracingEnabled() ) 
		{
			// The superclass takes the thread before the level, the reverse of this method's
			// parameter order.
			AbstractTPFPlugin.internalWriteTrace(class_name, message, thread, level);
		}
	}
	
	public static void showJobLog() 
	{
		AbstractTPFPlugin.showView("com.ibm.tpf.core.joblog.TPFJobLogView"); //$NON-NLS-1$
	}

    /**
     * Tracing follows the platform debug setting for this plugin. Every trace guard in this class
     * stays off unless debugging is enabled.
     */
    public boolean isTracingEnabled() {
        return isDebugging();
    }

	/**
	 * Each path is given twice, once as the file to load and once as the registry key, because the
	 * matching constant in ZTPFMigrationPluginImageConstants holds the same string. A new image
	 * needs both a constant and a call here.
	 */
	protected void initializeImageRegistry() {

		// initalize the images so they can use the images
		putImageInRegistry("icons/obj16/migrtn_err_obj.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/quickfxmgrt_err_obj.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/fix_mig_rule.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_FIXABLE); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/nonfix_mig_rule.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_NOTFIXABLE); //$NON-NLS-1$
		putImageInRegistry("icons/wizban/migratn_wiz.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_WIZARD_BANNER); //$NON-NLS-1$
		putImageInRegistry("icons/elcl16/scan_action.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_SCAN_ACTION_ICON); //$NON-NLS-1$
		
		//C++ task markers
		putImageInRegistry("icons/obj16/pot_error_w_no_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/pot_error_w_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/warn_w_no_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_WARNING_MARKER); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/warn_w_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_WARNING_MARKER_QUICK_FIX); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/pot_warn_w_no_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/pot_warn_w_fix.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_WARNING_MARKER_QUICK_FIX); //$NON-NLS-1$
		
		//rule icons
		putImageInRegistry("icons/obj16/mig_rule_obj.gif", ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_RULE_PLAIN_ICON); //$NON-NLS-1$
		putImageInRegistry("icons/obj16/perf_rule_obj.gif", ZTPFMigrationPluginImageConstants.IMAGE_PERFORMANCE_RULE_PLAIN_ICON); //$NON-NLS-1$
	}


	protected ResourceBundle getResourceBundle(String bundleName) 
	{
		return null;
	}

	public void start(BundleContext context) throws Exception
	{
		// MESSAGE_FILE is handed to the superclass here, before any other start-up step in this
		// method.
		super.start(context, "", MESSAGE_FILE);
		// check the allocator file before each source scan
		PerformSourceScanJob.addScanListener(new MigrationSourceScanEventListener());
		
	    if(getDefault().isTracingEnabled()) {
	        writeTrace(getClass().getName(), "entered startup()", 300); //$NON-NLS-1$
	    }
	    
	    if(getDefault().isTracingEnabled()) {
	        writeTrace(getClass().getName(), "exiting startup()", 300); //$NON-NLS-1$
	    }
	    // The thread is recorded only after the trace entries above, so those entries used the
	    // value held before. Later three-argument writeTrace calls report this startup thread.
	    thread = Thread.currentThread();
	}

	@Override
	public void stop(BundleContext context) throws Exception 
	{
	    if(getDefault().isTracingEnabled()) {
	        writeTrace(getClass().getName(), "SHUT DOWN PLUGIN:  TPFCorePlugin", 100); //$NON-NLS-1$
	        writeTrace(getClass().getName(), "entered shutdown()", 300); //$NON-NLS-1$
	    }
        // The logger is freed before super.stop, which stays the last step.
        LoggerFactory.freeLogger(this);

	    if(getDefault().isTracingEnabled()) {
	        writeTrace(getClass().getName(), "exiting shutdown()", 300); //$NON-NLS-1$
	    }
	    super.stop(context);
	}
}
