package com.ibm.tpf.performance;

import com.ibm.tpf.util.AbstractTPFPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.hyades.trace.ui.UIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.osgi.framework.BundleContext;

public class PerformancePlugin extends AbstractTPFPlugin
{
	public static final String PLUGIN_ID = "com.ibm.tpf.performance";
    public static final String PERF_MESSAGE_FILE = "PerformanceMessages.xml"; //$NON-NLS-1$
 
    private static PerformancePlugin plugin;
    
	public static final String RESOURCE_BUNDLE = "PerformanceResources"; //$NON-NLS-1$
	
	// icon names in image registry
    public static final String IMG_COMPILE_UNIT = "compileunit.gif";  //$NON-NLS-1$
    public static final String IMG_FUNCTION = "function2.gif";  //$NON-NLS-1$
    public static final String IMG_NAMESPACE = "package-round.gif";  //$NON-NLS-1$    
    public static final String IMG_SHOW_COMPILE_UNIT = "classfile.gif"; //$NON-NLS-1$
    public static final String IMG_SHOW_FUNCTION = "function3.gif"; //$NON-NLS-1$
    public static final String IMG_SHOW_NAMESPACE = "package2.gif"; //$NON-NLS-1$
	
	private URL iconBaseURL;
    
    public PerformancePlugin()
    {
        super();
        // Only the first instance is recorded. stop clears it, so getDefault returns null after
        // stop.
        if (plugin == null) plugin = this;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
    	plugin = null;
    	super.stop(context);    	
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
	public void start(BundleContext context) throws Exception
	{
		// Messages come from the resource bundle and the XML message file handed to the base
		// start.
		super.start(context, RESOURCE_BUNDLE, PERF_MESSAGE_FILE);
		// set the automatic save option of the hyades ui plugin to "never"
		// so that no save prompts pop up; saving is then done manually
		IPreferenceStore hyadesUIPluginStore = UIPlugin.getDefault().getPreferenceStore();
		hyadesUIPluginStore.setValue("save_on_exit", "never");
	}
 
	/**
	 * Returns the plugin instance.
	 */
	public static PerformancePlugin getDefault() {
		return plugin;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry reg) 
	{
		try
		{
			// The trailing slash matters. new URL(base, "function2.gif") then resolves to
			// /icons/function2.gif; without it, "icons" would be replaced by the key and give
			// /function2.gif.
			iconBaseURL = new URL(PerformancePlugin.getDefault().getBundle().getEntry("/"), "icons/");
			addToImageRegistry(reg, IMG_COMPILE_UNIT);
			addToImageRegistry(reg, IMG_FUNCTION);
			addToImageRegistry(reg, IMG_NAMESPACE);
			addToImageRegistry(reg, IMG_SHOW_COMPILE_UNIT);
			addToImageRegistry(reg, IMG_SHOW_FUNCTION);
			addToImageRegistry(reg, IMG_SHOW_NAMESPACE);
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		// The base registrations still run when building the icon URL failed.
		super.initializeImageRegistry(reg);		
	}	
	
	/**
	 * The key doubles as the file name under icons/.
	 */
	private void addToImageRegistry(ImageRegistry reg, String key) throws MalformedURLException
	{
		reg.put(key, ImageDescriptor.createFromURL(new URL(iconBaseURL, key)));
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#getPluginMessageFromID(java.lang.String)
	 */
	protected SystemMessage getPluginMessageFromID(String msgID)
	{
		// Message IDs are those defined in PerformanceXMLMessages.
		return getPluginMessage(msgID);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#getResourceBundle(java.lang.String)
	 */
	protected ResourceBundle getResourceBundle(String bundleName)
	{
		// not used since messages are looked up with
		// getPluginMessage(msgID).  Just return null
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#isTracingEnabled()
	 */
	public boolean isTracingEnabled()
	{
		// Tracing is always off for this plugin.
		return false;
	}
}
