package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

public class ReportPlugin extends AbstractTPFPlugin
{

    /** plugin constant for the plugin.xml file */
    public static final String PLUGIN_ID = "com.ibm.tpf.lpex.editor.report";
    
    /**
     * This is set in start and cleared in stop, so getDefault returns null outside that window.
     */
    private static ReportPlugin plugin;

    /** file containing XML messages for the report plug-in */
    public static final String MESSAGE_FILE = "ReportMessages.xml"; //$NON-NLS-1$    
    
    /** image registry keys and the paths of the images they refer to */  
    /*  Gray icon used to start Trlog collection */
    public static final String ICON_REPORT_PLUGIN_TRLOG_GRAY_ID =
        ReportPlugin.PLUGIN_ID + ".ICON.gray.gif";
    /**
     * The gray icon has the same file name as the start icon but lives in the dtool16 folder
     * instead of etool16.
     */
    public static final String ICON_REPORT_PLUGIN_TRLOG_GRAY_GIF =
        "icons/dtool16/start_trlog_coll.gif";
    
    /*  Icon to start Trlog collection */
    public static final String ICON_REPORT_PLUGIN_TRLOG_START_ID =
        ReportPlugin.PLUGIN_ID + ".ICON.start.gif";
    public static final String ICON_REPORT_PLUGIN_TRLOG_START_GIF =
        "icons/etool16/start_trlog_coll.gif";
    
    /*  Icon to stop Trlog collection */
    public static final String ICON_REPORT_PLUGIN_TRLOG_STOP_ID =
        ReportPlugin.PLUGIN_ID + ".ICON.stop.gif";
    public static final String ICON_REPORT_PLUGIN_TRLOG_STOP_GIF =
        "icons/etool16/stop_trlog_coll.gif";
   
    @Override
    public void start(BundleContext context) throws Exception
    {
        // The instance is published only after the base start returns. If the base start throws,
        // getDefault stays null.
        super.start(context, null, MESSAGE_FILE);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // This is cleared before the base stop runs, so callers during teardown already see null.
        plugin = null;
        super.stop(context);
    }

    public static ReportPlugin getDefault()
    {
        return plugin;
    }
    /**
     * Gets the plugin message from the plugin message file
     * using the given message identifier.
     *
     * @param msgID String, the message identifier
     */
    protected SystemMessage getPluginMessageFromID(String msgID)
    {
        // The lookup goes through the static instance, not this, and fails if the plugin is not
        // started.
        return getDefault().getPluginMessage(msgID);
    }

    protected ResourceBundle getResourceBundle(String bundleName)
    {
        // This returns null for every bundle name.
        return null;
    }

    public boolean isTracingEnabled()
    {
        // Tracing follows the platform debug option for this plugin.
        return isDebugging();
    }

    /**
     * Initialize the image registry by declaring all of the required
     * graphics. This involves creating <code>ImageDescriptor</code>s
     * for each of the graphics in the registry with which they will
     * be accessed.
     */
    @Override
    protected void initializeImageRegistry()
    {
        // The base registry is initialised first. Keys are prefixed with PLUGIN_ID, and paths are
        // relative to the plugin.
        super.initializeImageRegistry();
        putImageInRegistry(ICON_REPORT_PLUGIN_TRLOG_GRAY_ID,
            ICON_REPORT_PLUGIN_TRLOG_GRAY_GIF);
        putImageInRegistry(ICON_REPORT_PLUGIN_TRLOG_START_ID,
            ICON_REPORT_PLUGIN_TRLOG_START_GIF);
        putImageInRegistry(ICON_REPORT_PLUGIN_TRLOG_STOP_ID,
            ICON_REPORT_PLUGIN_TRLOG_STOP_GIF);
    }
}
