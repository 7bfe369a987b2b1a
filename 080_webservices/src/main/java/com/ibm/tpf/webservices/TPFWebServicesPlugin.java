package com.ibm.tpf.webservices;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

/**
 * The Plug-in class for the com.ibm.tpf.webservices plug-in. 
 */
public class TPFWebServicesPlugin extends AbstractTPFPlugin implements BundleListener{
    // The singleton for this class
    private static TPFWebServicesPlugin plugin;

    public static final String WEBSERVICES_MESSAGE_FILE = "WebServicesMessages.xml"; //$NON-NLS-1$
    
    /**
     * The bundle name of the resources. This is used to load 
     * the resource bundle.
     */
	public static final String RESOURCE_BUNDLE = "TPFWebServicesResources";	//$NON-NLS-1$
	
	/** 
	 * The plug-in ID.  Used when the plug-in needs to refer 
	 * to itself.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.webservices"; //$NON-NLS-1$

    /**
     * the folder in which all of the icons for this plug-in appear in
     */
    protected static final String ICON_PATH = "icons" + File.separatorChar;	//$NON-NLS-1$
    
    // the system message file for messages from this plug-in
    private static SystemMessageFile messageFile = null;
    
    /**
     * Specifies whether or not debugging is turned currently turned on for
     * this plugin. This flag will be set by the bundleChanged() method.
     */
    public static boolean DEBUG = false;
    
    /**
     * The constructor.
     */
    public TPFWebServicesPlugin() {
        // Only the first instance becomes the shared plug-in, and later instances never replace
        // it.
        if (plugin == null)
        {
            plugin = this;
        }
    }

    public void bundleChanged(BundleEvent event)
    {   
        // if we are the bundle being changed and the event is that we started, then load 
        // our debug flag.
        if (event.getType() == BundleEvent.STARTED && event.getBundle() == getBundle())
        {
            DEBUG = isDebugging();
        }   
    }

    /**
     * Returns the plug-in-level system message corresponding to the message ID.
     *
     * @param msgID     The ID of the message to load
     * @return          A SystemMessage object
     */
    protected SystemMessage getPluginMessageFromID(String msgID)
    {
        // Resolves through the shared instance, not this.
        return plugin.getPluginMessage(msgID);
    }
	
	/**
	 * Always returns null.
	 */
	protected ResourceBundle getResourceBundle(String bundleName) {
		return null;
	}
	
	public boolean isTracingEnabled()
	{
	    return isDebugging();
	}

    /** 
     * This method is called upon plug-in activation. <br>
     */
    public void start(BundleContext context) throws Exception 
    {
        // The listener is added after super.start so that it is in place when this bundle's
        // STARTED event arrives after start returns.
        super.start(context, RESOURCE_BUNDLE, WEBSERVICES_MESSAGE_FILE);
        context.addBundleListener(this);
    }

    /**
     * Returns the shared instance.
     */
    public static TPFWebServicesPlugin getDefault() {
        return plugin;
    }
    
    /**
     * Returns the ImageDescriptor of the given image from the icon folder of this plug-in.
     * 
     * @param name - the name of the icon file
     * @return ImageDescriptor - will be MissingImageDescriptor if the URL is malformed.
     */
    public ImageDescriptor getTPFImageDescriptor(String name)
    {
        // URL paths need '/', so ICON_PATH with its platform separator is not used here.
        String iconPath = "icons/"; //$NON-NLS-1$

        try {            
            URL installURL = getBundle().getEntry("/"); //$NON-NLS-1$
            URL url = new URL(installURL, iconPath + name);
            
            if (url != null) {
                ImageDescriptor return_image = ImageDescriptor.createFromURL(url);            
                if (return_image == null)
                {
                    writeTrace(TPFCorePlugin.class.getName(), "Returning null in getTPFImageDescriptor", 40);    //$NON-NLS-1$
                }
                return return_image;
            }
            else  {
                writeTrace(TPFCorePlugin.class.getName(), "URL is null.  Returning null in getTPFImageDescriptor", 40);    //$NON-NLS-1$
                return ImageDescriptor.createFromURL(url);
            }
        } 
        catch (MalformedURLException e) {
            if (DEBUG)
            {
                writeTrace(TPFCorePlugin.class.getName(), "Exception caught while getting image descriptor.", 50);    //$NON-NLS-1$
            }
            // A malformed name yields the missing-image descriptor instead of null.
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }
    
    /**
     * Write a trace message to the plugin.trace file
     */
    public static void writeTrace(String class_name, String message, int level)
    {
        // Both overloads check DEBUG, so nothing is written while debugging is off.
        if (DEBUG)
        {
            writeTrace(class_name, message, level, thread);
        }
    }
    
    public static void writeTrace(String class_name, String message, int level, Thread thread)
    {
        if (DEBUG)
        {
            internalWriteTrace(class_name, message, thread, level);
        }
    }
}
