/*
 * Plug-in singleton for the TPF Web Services subsystem: the first instance built stores itself in
 * inst, which getDefault hands out, and the constructor loads the TPFWSSubsysResources bundle. On
 * start it runs the base start with that bundle name and the message XML, stops if the TPF core
 * plug-in reports a bad launch, creates the logger, registers three model adapter factories with
 * the platform adapter manager and opens the console. initializeImageRegistry registers plain
 * icons and then builds deployed and undeployed variants by drawing overlays on them.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceAdapterFactory;
import com.ibm.tpf.webservices.subsystem.model.SOAPMsgHandlerAdapterFactory;
import com.ibm.tpf.webservices.subsystem.model.WebServiceAdapterFactory;
import com.ibm.tpf.webservices.subsystem.util.OverlayIconDescriptor;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Point;
import org.osgi.framework.BundleContext;

public class TPFWebServicesSubsystemPlugin extends AbstractTPFPlugin {

	/** The instance of this class */
	private static TPFWebServicesSubsystemPlugin inst=null;
	
	private ResourceBundle resourceBundle = null;
		
	/**
	 * Null until start runs, so writeLog and writeLogError must only be called after a successful
	 * start.
	 */
	private Logger monitorLogger = null;

	public TPFWebServicesSubsystemPlugin()
	{
		resourceBundle = ResourceBundle.getBundle("TPFWSSubsysResources");
		// Only the first instance becomes the shared one; a later construction loads its own
		// bundle, but getDefault still returns the first.
		if (inst==null){
			
			inst=this;
		}
	}
	
	
	
	public void writeLog (String info)
	{  
		monitorLogger.logInfo (info);
	}
	
	
	public void writeLogError (String info)
	{  
		monitorLogger.logError (info, null);
	}
	
	
	/**
	 * This method is called when the plug-in is started
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 *
	 * @param context The bundle context
	 * @throws Exception
	 */
	public void start(BundleContext context) throws Exception
	{    
		// Runs first, so the base plug-in is set up with the resource bundle name and message file
		// before the launch check, logger and factories below.
		super.start(context, "TPFWSSubsysResources", "TPFWebServicesSubsystemMessages.xml");
		
	   // Check tpfCore launch order
	   if( !TPFUtilPlugin.getDefault().checkLaunchExitOK ())
	   {
	      // A failed core check stops startup here, before the logger is created or any adapter
	      // factory is registered, so none of those steps run.
	      throw new CoreException (new Status(Status.ERROR,getDefault().getSymbolicName(), 666, "TPF system core failed", null));     
	   }
	  
	    monitorLogger = LoggerFactory.getLogger(this);
	  
	    // Registering these factories lets the platform adapt SOAP message handler, Web service
	    // and consumer Web service model objects; each factory is handed the same shared manager.
	    IAdapterManager manager = Platform.getAdapterManager();

		SOAPMsgHandlerAdapterFactory smhAdapterFactory = new SOAPMsgHandlerAdapterFactory();
		smhAdapterFactory.registerWithManager(manager);
		
		WebServiceAdapterFactory webServiceAdapterFactory = new WebServiceAdapterFactory();
		webServiceAdapterFactory.registerWithManager(manager);
		
		ConsumerWebServiceAdapterFactory consumerAdapterFactory = new ConsumerWebServiceAdapterFactory();
		consumerAdapterFactory.registerWithManager(manager);
	    
	   
	    //open the log console
	   showConsole();
	  
	}
	

	/**
	 * Returns the bundle the constructor loaded under the name TPFWSSubsysResources.
	 */
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}
	

	public static TPFWebServicesSubsystemPlugin getDefault()
	{
		return inst;
	}
	
	protected void initializeImageRegistry(ImageRegistry reg)
	{
		super.initializeImageRegistry(reg);
	}
	
	protected void initializeImageRegistry()
	{
		// Every file path below is relative to getIconPath: obj16 for object icons, ovr16 for the
		// two overlay images.
		String path = getIconPath();

		putImageInRegistry("ICON_ID_SOAP_MSG_HANDLER",  path + "obj16/smh_subsys_obj.gif");
		putImageInRegistry("ICON_ID_SOAP_MSG_HANDLER_FILTER",  path + "obj16/systemfilter.gif");
		
		putImageInRegistry("ICON_ID_WEB_SERVICE",  path + "obj16/ws_subsys_obj.gif");
		putImageInRegistry("ICON_ID_CONSUMER_WEB_SERVICE_SUBSYS",  path + "obj16/ws_consumer_subsys_obj.gif");
		putImageInRegistry("ICON_ID_WEB_SERVICE_FILTER",  path + "obj16/systemfilter.gif");
		
		putImageInRegistry("ICON_ID_WEB_SERVICE_OBJECT", path+"obj16/ws_resource_obj.gif");
		putImageInRegistry("ICON_ID_CONSUMER_WEB_SERVICE_OBJECT", path+"obj16/ws_consumer_resource_obj.gif");
		putImageInRegistry("ICON_ID_SOAP_MSG_HANDLER_OBJECT", path+"obj16/smh_resource_obj.gif");

		// The two overlay images must be registered before the getImageDescriptor calls below read
		// them back by these keys.
		putImageInRegistry("OVR_ID_DEPLOYED_WEB_SERVICE", path+"ovr16/deployed_webserv.gif");
		putImageInRegistry("OVR_ID_UNDEPLOYED_WEB_SERVICE", path + "ovr16/undeployed_webserv.gif");    
	  
		ImageRegistry imageRegistry = getDefault().getImageRegistry();
		ImageDescriptor deployedOverlayImageDesc = getImageDescriptor("OVR_ID_DEPLOYED_WEB_SERVICE");
		ImageDescriptor unDeployedOverlayImageDesc = getImageDescriptor("OVR_ID_UNDEPLOYED_WEB_SERVICE");
		
		// Four one-element rows in which only the second holds the overlay descriptor; the other
		// three slots stay empty, so each composite gets a single overlay image.
		ImageDescriptor[][] deployedOverlayMap = new ImageDescriptor[][]{
				new ImageDescriptor[1],	{deployedOverlayImageDesc}, new ImageDescriptor[1], new ImageDescriptor[1]};
		ImageDescriptor[][] UnDeployedOverlayMap = new ImageDescriptor[][]{
				new ImageDescriptor[1],	{unDeployedOverlayImageDesc}, new ImageDescriptor[1], new ImageDescriptor[1]};
		// Composite images are built at 16 by 16 pixels, the same size as the obj16 icons they are
		// drawn over.
		Point overlaySize = new Point(16, 16);
		OverlayIconDescriptor overlay;
		
		//deployed Web service
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_WEB_SERVICE_OBJECT"), deployedOverlayMap, overlaySize);
		// The composite is rendered to an image, wrapped as a descriptor and stored directly in
		// the registry under a new key, so it can be looked up like the plain icons; three base
		// icons times two overlay maps give six composite keys.
		imageRegistry.put("ICON_ID_DEPLOYED_WEB_SERVICE", ImageDescriptor.createFromImage(overlay.createImage()));

		//deployed Consumer Web service
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_CONSUMER_WEB_SERVICE_OBJECT"), deployedOverlayMap, overlaySize);
		imageRegistry.put("ICON_ID_DEPLOYED_CONSUMER_WEB_SERVICE", ImageDescriptor.createFromImage(overlay.createImage()));
		
		//deployed SOAP Msg Handler
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_SOAP_MSG_HANDLER_OBJECT"), deployedOverlayMap, overlaySize);
		imageRegistry.put("ICON_ID_DEPLOYED_SOAP_MSG_HANDLER", ImageDescriptor.createFromImage(overlay.createImage()));
		

		//undeployed Web Service 
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_WEB_SERVICE_OBJECT"), UnDeployedOverlayMap, overlaySize);
		imageRegistry.put("ICON_ID_UNDEPLOYED_WEB_SERVICE", ImageDescriptor.createFromImage(overlay.createImage()));
		
		//undeployed Consumer Web Service 
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_CONSUMER_WEB_SERVICE_OBJECT"), UnDeployedOverlayMap, overlaySize);
		imageRegistry.put("ICON_ID_UNDEPLOYED_CONSUMER_WEB_SERVICE", ImageDescriptor.createFromImage(overlay.createImage()));

		//undeployed SOAP Msg Handler 
		overlay = new OverlayIconDescriptor(getImage("ICON_ID_SOAP_MSG_HANDLER_OBJECT"), UnDeployedOverlayMap, overlaySize);
		imageRegistry.put("ICON_ID_UNDEPLOYED_SOAP_MSG_HANDLER", ImageDescriptor.createFromImage(overlay.createImage()));
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#isTracingEnabled()
	 * Returns true if tracing is enabled for this plugin.
	 */
	public boolean isTracingEnabled() {
		// Turn off tracing
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#getResourceBundle(java.lang.String)
	 *  * Returns the resource bundle for the given name.
	 * @param bundleName - Name of resource bundle.
	 * @return ResourceBundle for bundleName.
	 */
	protected ResourceBundle getResourceBundle(String bundleName) {

		// Loads the named bundle for the default locale; a missing bundle throws
		// MissingResourceException to the caller.
		return ResourceBundle.getBundle(bundleName);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.AbstractTPFPlugin#getPluginMessageFromID(java.lang.String)
	 *  * Finds a message with the given message ID.
	 *  * 
	 * @param msgID - The unique message ID.
	 * @return SystemMessage - The message for the given ID.
	 */
	protected SystemMessage getPluginMessageFromID(String msgID) {
	
	    // Goes through the shared instance from getDefault rather than this, so it relies on the
	    // constructor having set inst.
	    SystemMessage message = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage(msgID); 		  
	
		return message;
	}

}
