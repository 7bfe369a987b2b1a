/*
 * Plug-in class that keeps its first instance in a static field so the static helpers can reach
 * it. start loads the message resources, then, if the TPFCHECK environment variable is set, runs
 * that command with the toolkit bundle version appended; a nonzero return code is recorded for
 * checkLaunchExitOK, shown in a message dialog, and aborts startup with a CoreException. Tracing
 * is gated by DEBUG, set from isDebugging at construction. Form colors are created later on the
 * display thread and disposed in stop, and the menu creator extension is loaded lazily from the
 * extension registry.
 */
package com.ibm.tpf.util;

import com.ibm.tpf.util.ui.IMenuCreatorExtension;

import java.util.Dictionary;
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
import org.osgi.framework.Constants;

/**
 * <code>TPFUtilPlugin</code> is the main class that represents this plug-in.
 */
public class TPFUtilPlugin extends AbstractTPFPlugin 
{
	/**
	 * Set only by the first constructor call; getDefault returns null until then, and writeTrace
	 * depends on it being set.
	 */
	private static TPFUtilPlugin inst;
	/**
	 * Static and shared by all instances, so each construction overwrites it; isTracingEnabled
	 * reads it.
	 */
	public static boolean DEBUG = false;
  public static FormColors colors;
  private boolean TPFCheckOK;
  
  private static boolean isGUILocked;

	/** The menu creator extension. */
	private static IMenuCreatorExtension _menuCreatorExtension = null;
	
	static{
	  // Runs later on the display thread, so colors stays null until that runnable executes.
	  Display.getDefault().asyncExec(new Runnable() {
	     @Override
	     public void run() {
	        colors = new FormColors(Display.getDefault());	        
	     }				
	  });
	}

	/**
	 * <p>Sets up the main instance of this plug-in</p>
	 */
	public TPFUtilPlugin() 
	{
		// Later instances never replace the stored one.
		if( inst == null )
			inst = this;
		DEBUG = isDebugging();
		TPFCheckOK = true;
	}
	
	/**
	 * <p>Returns the main instance of this plug-in</p>
	 * @return an <code>TPFUtilPlugin</code> object
	 */
	public static TPFUtilPlugin getDefault() 
	{
		return inst;
	}

	@Override
	protected SystemMessage getPluginMessageFromID( String msgID )
	{
		// Looks the message up through the stored instance, not necessarily this one.
		SystemMessage message = inst.getPluginMessage(msgID);

		return message;	
	}
	
	/*
	 * Starts the plug-in and runs the utility named by the TPFCHECK
	 * environment variable, aborting if it fails.
	 */
	@Override
	public  void start(BundleContext context) throws Exception
	{
		super.start(context, "UtilResources", "TPFUtilMessages.xml");
		
		// run the utility
		String TPFCHECK = EnvVarResolver.getInstance().getEnvVar("TPFCHECK"); 
		// A missing, empty or whitespace-only value skips the check entirely.
		if (TPFCHECK != null && TPFCHECK.trim().length()>0)
		{
		  WindowsCommandCenter wc = WindowsCommandCenter.getInstance();
      String versionNumber = getVersionNumber();			
			// Builds "<command> <version>"; when the version is "" the trailing space is removed
			// by the trim inside run.
			int rc = wc.runWithRC(TPFCHECK + " " + versionNumber);

	    
			// runWithRC returns the code left by run, which is 99 for a null command or a failure
			// to start the process.
			if (rc != 0)
			{				
				TPFCheckOK = false;
				SystemMessage msg = getPluginMessage(TPFUtilMessages.MSG_OTHER_LAUNCH_EXIT_FAIL);
				msg.makeSubstitution(new Integer(rc));
			    
			    // The active window's shell is forced visible so the dialog has a shown parent.
			    IWorkbenchWindow iww = getActiveWorkbenchWindow();
			    Shell sh = iww.getShell();
			    sh.setVisible(true);	   
	    	  SystemMessageDialog msgDialog = new SystemMessageDialog(sh, msg);
			    msgDialog.open();
			    
			    // Abort.
			    throw new CoreException( new Status(IStatus.ERROR, TPFUtilPlugin.getDefault().getSymbolicName(),666, 
			    		"TPF utility failed", null));
			}		
		}
	}
	
	
	public static void writeTrace(String class_name,String message,int level,Thread thread)
	{
		// Trace output is written only when DEBUG is true.
		if(getDefault().isTracingEnabled())
		{
		   internalWriteTrace(class_name,message,thread,level);
		}
	}

	
	public boolean checkLaunchExitOK() {
	  return TPFCheckOK;
	}
	
	@Override
	public boolean isTracingEnabled()
	{
		return DEBUG;
	}

	@Override
	protected void initializeImageRegistry()
	{
		super.initializeImageRegistry();
		// Each image key below maps to a file under this icon path prefix.
		String path = getIconPath();

		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_ID",path + "elcl16/password.gif" );
		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_D_ID",path + "dlcl16/password.gif" );
		putImageInRegistry("com.ibm.tpf.util.userid.Password_Update_Action_WizBan_ID",path + "wizban/password_wiz.gif" );
		putImageInRegistry("com.ibm.tpf.util.console.ICON.search.gif",path + "elcl16/search.gif" );
		putImageInRegistry("com.ibm.tpf.util.console.ICON.wsProd.gif",path + "elcl16/wsProd.gif" );
		putImageInRegistry("com.ibm.tpf.util.console.ICON.copy_edit.gif",path + "elcl16/copy_edit.gif" );
	}
	
	/**
	 * Description: Returns whether or not the GUI is locked.
	 */
	public static synchronized boolean isGUILocked()
	{
		// Synchronized on the class, the same lock as setGUILocked, so readers see the latest
		// value.
		return isGUILocked;	
	}
	
	/**
	 * Description: Sets whether or not the GUI is locked.
	 */
	public static synchronized void setGUILocked(boolean isLocked)
	{
		isGUILocked = isLocked;
	}
	
   /**
    * Returns the version number of the TPF toolkit
    * @return the version number
    */
   public static String getVersionNumber()
   {    
     String version = null; 
	  try
	  {
		  // Missing bundle, missing Bundle-Version header or any exception all end with "" instead
		  // of null.
		  Bundle toolkit = Platform.getBundle("com.ibm.tpf.toolkit");
		  if (toolkit != null)
		  {
			  Dictionary bundleHeaders = toolkit.getHeaders();
			  version = (String)bundleHeaders.get(Constants.BUNDLE_VERSION);
		  }
		  else
		  {
			  writeTrace(TPFUtilPlugin.class.getName(),"TPF Toolkit product bundle not found", 20, Thread.currentThread() );
		  }
		
		  if (version == null)
		  {
			  version = "";
		  }
	  }
	  catch (Exception e)
	  {	  
		  writeTrace(TPFUtilPlugin.class.getName(),"Exception finding feature version: " + e.getMessage(), 20, Thread.currentThread() );
		  version = "";
	  }
		
	  return version;
	}  

   @Override
   public void stop(BundleContext context) throws Exception{
     super.stop(context);
     // Null check covers a stop before the deferred color creation has run.
     if(colors != null)
       colors.dispose();		 
   }

   @Override
   protected ResourceBundle getResourceBundle(String bundleName){
     // Loaded for the default locale.
     return ResourceBundle.getBundle(bundleName);
   }

	/**
	 * Gets the menu creator extension that extends the context menus.
	 * 
	 * This extension must be defined in a plugin.
	 */	
	public  static IMenuCreatorExtension getMenuCreatorExtension()
	{	
		// Only a successful creation fills the cache, so a null result is searched for again on
		// every call.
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
					// Elements with any other name are ignored.
					if ("menuCreatorExtension".equals(element.getName()))
					{
						String nameSpace = element.getDeclaringExtension()
								.getNamespaceIdentifier();
						String resolverId = element.getAttribute("id");
						String resolverName = element.getAttribute("name");
						String resolverClass = element.getAttribute("class");

						Bundle bundle = Platform.getBundle(nameSpace);
						// A bundle still only INSTALLED is skipped because its classes cannot be
						// loaded yet.
						if (bundle.getState() == Bundle.INSTALLED) // not resolved yet
							continue;
						
						try
						{
							// The loop does not stop after a success, so when several extensions
							// are declared the last one created wins.
							Class menuResolverExtension = bundle.loadClass(resolverClass);
							
							// The first constructor is called with the id and name, so it must
							// take those two values. Any failure is logged and leaves the field
							// unchanged.
							_menuCreatorExtension = (IMenuCreatorExtension) menuResolverExtension.getConstructors()[0]
																							.newInstance(resolverId, resolverName);
						}
						catch(Exception e)
						{
							// Logged to the declaring bundle's log; the cached field keeps its
							// previous value.
							Platform.getLog(bundle).log(new Status(IStatus.ERROR, nameSpace, 0,
									"Unable to create menu creator extension " + resolverClass, e));
						}
					}
				}
			}
		}
		// May be null when no usable extension is declared.
		return _menuCreatorExtension;
	}
   
}
