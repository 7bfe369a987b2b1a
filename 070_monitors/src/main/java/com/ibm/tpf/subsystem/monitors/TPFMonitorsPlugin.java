package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.subsystem.monitors.model.TPFDumpAdapterFactory;
import com.ibm.tpf.subsystem.monitors.model.TPFECBAdapterFactory;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.BundleContext;

 /**
  * The main plugin class to be used in the desktop.
  */
 public class TPFMonitorsPlugin extends AbstractTPFPlugin 
 {
	/**
	 * The first instance constructed is kept here, and getDefault returns it; it is null until a
	 * plugin instance exists.
	 */
	private static TPFMonitorsPlugin inst = null;
	//Resource bundle.
	private ResourceBundle resourceBundle =
		 ResourceBundle.getBundle("TPFMonitorsResources");
	private static SystemMessageFile   messageFile = null;
	private static SystemMessageFile   defaultMessageFile = null;
	private Logger monitorLogger = null;
    
 	 /**
	   * The constructor.
	   */
	public TPFMonitorsPlugin() 
   {
	  super();
	  // Only the first construction sets the shared instance; later instances leave it unchanged.
	  if (inst == null) inst = this;
	}
   
	 /**
	  * Our log writing methods.  
	  */
   public void writeLog(String info)
   {
  	 // Valid only after start has run, because monitorLogger is null until start assigns it.
  	 monitorLogger.logInfo(info);
   }
   public void writeLogError(String info)
   {
     monitorLogger.logError(info, null);
   }
   
	 /**
	  * This method is called upon plug-in activation
	  */
   public void start(BundleContext context) throws Exception {
     // The base start must run first; the launch check, logger, adapter factories and console all
     // come after it.
     super.start(context,
    		     "TPFMonitorsResources",
    		     "TPFMonitorsMessages.xml");
     // check to see if we're OK to launch
     if (!TPFUtilPlugin.getDefault().checkLaunchExitOK()) {
    	 // When the core plugin refuses the launch, activation fails with code 666 and the logger,
    	 // adapters and console are never set up.
    	 throw new CoreException(new Status(
    			IStatus.ERROR, 
 				getDefault().getSymbolicName(), 666, "TPF system core failed", null));
     }
      
     monitorLogger = LoggerFactory.getLogger(this);
	   IAdapterManager manager = Platform.getAdapterManager(); 
	   TPFDumpAdapterFactory dFactory = new TPFDumpAdapterFactory(); 
     // After both registrations the platform adapter manager can supply adapters for the dump and
     // ECB model objects.
     dFactory.registerWithManager(manager);
     TPFECBAdapterFactory eFactory = new TPFECBAdapterFactory();
     eFactory.registerWithManager(manager);
     showConsole();
   }

	/**
	 * Returns the resource bundle in use.
	 */
   public ResourceBundle getResourceBundle() 
   {
     return resourceBundle;
   }

	 /**
	  * Returns the shared instance note that this is a singleton class.  
	  * <p>
	  * This method should be used when there is a need for a plugin class.
	  */
   public static TPFMonitorsPlugin getDefault() 
   {
     return inst;
   }
 
	/**
	 * Returns the string from the plugin's resource bundle.
	 */
	public String getString(String key) {
	  // An unknown key makes ResourceBundle throw MissingResourceException rather than return
	  // null.
	  return resourceBundle.getString(key);
	}

	 /**
	  * Create any image descriptors used by the plugin
	  */
 protected void initializeImageRegistry() 
 {
    // Set up the images.
    String path = getIconPath();

    putImageInRegistry("ICON_ID_DUMP", path + "obj16/tdump_obj.gif");
    // Both filter IDs map to the same systemfilter.gif image.
    putImageInRegistry("ICON_ID_DUMPFILTER", path + "systemfilter.gif");
    putImageInRegistry("ICON_ID_ECB", path + "obj16/ecb_obj.gif");
    putImageInRegistry("ICON_ID_ECBFILTER", path + "systemfilter.gif");
 }
 
   public boolean isTracingEnabled()
   {
  	// Always false, so tracing stays off for this plugin.
  	return false;
   }
 
   /* (non-Javadoc)
    * @see com.ibm.tpf.util.AbstractTPFPlugin#getResourceBundle(java.lang.String)
    */
   protected ResourceBundle getResourceBundle(String baseName) {
       // Looks the bundle up on each call, unlike the field bundle, which is loaded once at
       // construction.
       return ResourceBundle.getBundle(baseName);
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.util.AbstractTPFPlugin#getPluginMessageFromID(java.lang.String)
    */
   protected SystemMessage getPluginMessageFromID(String msgID) 
   {
       // Resolves the message through the shared instance, not through this object.
       return inst.getPluginMessage(msgID);
   }
    

}
