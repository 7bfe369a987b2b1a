package com.ibm.tpf.util;

import com.ibm.tpf.util.ui.IMenuCreatorExtension;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.FormColors;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class TPFUtilPlugin extends AbstractTPFPlugin
 {	 
	 private static TPFUtilPlugin inst;
	 public static boolean DEBUG = false; //gets overriden at run time
	 public static FormColors colors = null;
	 
	 /** The menu creator extension. */
	 private static IMenuCreatorExtension _menuCreatorExtension = null;
	 
	 /**
	  * The runnable runs later on the display thread, so colors stays null until the event loop
	  * gets to it. stop() checks for null for this reason.
	  */
	 static
	 {
		 // Create the global cache.  This caches some grey, blue, etc colors, so there only
		 // should be one instance of this cache.
		 Display.getDefault().asyncExec(
				 new Runnable(){
					 public void run() { 
						 colors = new FormColors(Display.getDefault()); 
					 }
				 }
		 );
	 }
	  
	  
	 public TPFUtilPlugin()
	   {
		 // The first instance created stays the shared one; later instances do not replace it.
		 if (inst == null)
			 inst = this;
		 // DEBUG is static, so the last constructed instance decides tracing for all of them.
		 DEBUG = isDebugging();
		 TPFCheckOK = true;
	   }
	 
	 /**
	   * Returns the shared plug-in instance.
	   */
	public static AbstractTPFPlugin getDefault()
	   {
	     return inst;
	   }
	  
	 @Override
	 protected SystemMessage getPluginMessageFromID(String msgID)
	 {
		 // This goes through the shared instance, not this object.
		 SystemMessage message = inst.getPluginMessage(msgID);
		 return message;	
	 }
	 	
	 public void start(BundleContext context) throws Exception
	   {
	   	 // The message file must be loaded here, before getPluginMessage is used below.
	   	 super.start(context, "UtilResources", "TPFUtilMessages.xml");

		 // don't allow launch/exit if TPFCHECK exists and returns non zero
		 String TPFCHECK = EnvVarResolver.getInstance().getEnvVar("TPFCHECK");
		 // The check runs only when TPFCHECK is set to a non-blank value.
		 if (TPFCHECK != null && TPFCHECK.trim().length() > 0)
		 {
			 WindowsCommandCenter wc = WindowsCommandCenter.getInstance();
			 
			 // extract the current version
			 String versionNumber = getVersionNumber();
			 
			 // this will invoke the script
			 int rc = wc.runWithRC(TPFCHECK + " " + versionNumber);
			 if (rc != 0)
			 {
				 // show a pop up
				 TPFCheckOK = false;
				 // The return code is substituted into the message text.
				 SystemMessage msg = getPluginMessage(TPFUtilMessages.MSG_OTHER_LAUNCH_EXIT_FAIL);
				 msg.makeSubstitution(new Integer(rc));
				 IWorkbenchWindow iww = getActiveWorkbenchWindow();
				 Shell sh = iww.getShell();
				 sh.setVisible(true);
				 SystemMessageDialog msgDialog = new SystemMessageDialog(sh, msg);
				 msgDialog.open();
				 
				 // Throwing from start keeps the bundle from starting. checkLaunchExitOK has
				 // already been set to report false.
				 throw new CoreException(new Status(IStatus.ERROR, getDefault().getSymbolicName(), 666, "TPF utility failed", null));
			 }
		 }
	   }
	 
	 public static void writeTrace(String class_name, String message, int level, Thread thread) {
		    // Trace output is written only while DEBUG is true.
		    if (getDefault().isTracingEnabled() ) {
			     internalWriteTrace(class_name, message, thread,	level);
		    }
	} 

	 
	 private boolean TPFCheckOK;
	 public boolean checkLaunchExitOK()
	 {
		 return TPFCheckOK;
	 }
	 
    
	 /**
	  * Tracing is on when the plug-in runs in debug mode.
	  */
	 @Override
	 public boolean isTracingEnabled() {
		 return DEBUG;
	 }
	 
	 
	 protected void initializeImageRegistry()
	 {
	 	super.initializeImageRegistry();
	 	
		String path;	
		path = getIconPath(); 		
		//  name new icon consistent with action ID, for generic
		//    label lookup of image using iconId by extended-actions
		      
		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_ID",       path    + "elcl16/password.gif");		
		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_D_ID", path    + "dlcl16/password.gif");
		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_WizBan_ID", path    + "wizban/password_wiz.gif");
		putImageInRegistry("com.ibm.tpf.util.console.ICON.search.gif", path + "elcl16/search.gif");
		putImageInRegistry("com.ibm.tpf.util.console.ICON.wsProd.gif", path + "elcl16/wsProd.gif");
		putImageInRegistry("com.ibm.tpf.util.console.ICON.copy_edit.gif", path + "elcl16/copy_edit.gif");
		
	 }
	 
	//the GUI is either locked or not
    public static synchronized boolean isGUILocked() 
    {
		// The class lock makes a change to the flag visible to callers on other threads.
		return isGUILocked;
	}
	public static synchronized void setGUILocked(boolean isLocked) 
	{
		isGUILocked = isLocked;
	}

	//used for shared access to GUI locking
	private static boolean isGUILocked = false;
    
	/**
	 * Returns the version number for the TPF Product
	 * @return a version string or an empty string if an error occurs
	 */
	public static String   getVersionNumber()
	{
		String version = "";
		
		try {
			// Any failure, including no product being defined, leaves the version as an empty
			// string.
			version = (String) Platform.getProduct().getDefiningBundle().getHeaders().get("Bundle-Version");
			if (version == null)
				version = "";
		} catch (Exception e) {
			TPFUtilPlugin.writeTrace(TPFUtilPlugin.class.getName(),
					"Exception finding feature version: " + e.getMessage(),
					20, Thread.currentThread());
			version = "";
		}
		
		return version;
	}
	
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		if (colors != null)
			colors.dispose();
		
	}
	
	@Override
	protected ResourceBundle getResourceBundle(String bundleName)  {
		return ResourceBundle.getBundle(bundleName);	}

	/**
	 * Gets the menu creator extension that extends the context menus.
	 * 
	 * This extension must be defined in a plugin.
	 */	
	public  static IMenuCreatorExtension getMenuCreatorExtension()
	{	
		// Only a found extension is cached. While the field is null, every call scans the registry
		// again.
		if (_menuCreatorExtension == null)
		{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			String resolverPoint = "menuCreatorExtensions";
			IConfigurationElement[] elements = registry
					.getConfigurationElementsFor("com.ibm.tpf.util", resolverPoint);

			if (elements != null && elements.length > 0)
			{
				for (int i = 0; i < elements.length; i++)
				{
					IConfigurationElement element = elements[i];					
					// If several elements load, the last one wins.
					if ("menuCreatorExtension".equals(element.getName()))
					{
						String nameSpace = element.getDeclaringExtension()
								.getNamespaceIdentifier();
						String resolverId = element.getAttribute("id");
						String resolverName = element.getAttribute("name");
						String resolverClass = element.getAttribute("class");

						Bundle bundle = Platform.getBundle(nameSpace);
						// A bundle that is only INSTALLED is not resolved yet and cannot load
						// classes, so it is skipped.
						if (bundle.getState() == Bundle.INSTALLED) // not resolved yet
							continue;
						
						try
						{
							Class menuResolverExtension = bundle.loadClass(resolverClass);
							
							// The first constructor is called with the id and name, so it must
							// take those two values. Any failure is logged and leaves the field
							// unchanged.
							_menuCreatorExtension = (IMenuCreatorExtension) menuResolverExtension.getConstructors()[0]
																							.newInstance(resolverId, resolverName);
						}
						catch(Exception e)
						{
							Platform.getLog(bundle).log(new Status(IStatus.ERROR, nameSpace, 0,
									"Unable to create menu creator extension " + resolverClass, e));
						}
					}
				}
			}
		}
		
		return _menuCreatorExtension;
	
	}	
}
