package com.ibm.tpf.ztpf.migration.core;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageFile;
import com.ibm.etools.systems.logging.LoggerFactory;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.util.EditorPartListener;
import com.ibm.tpf.ztpf.migration.util.MigrationFileSavedListener;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The core plugin for the zTPF Migration Project. 
 */
public class ZTPFMigrationPlugin extends AbstractTPFPlugin
{
	public final static String copyright = "(c) Copyright Example Corporation 2003."; //$NON-NLS-1$

	// CLASS STATICS
	private static ZTPFMigrationPlugin plugin; 
	/**
	 * Null when the bundle cannot be found; the constructor swallows the lookup failure.
	 */
	private ResourceBundle resourceBundle;		

	// workspace listener that tracks saved files, removed at shutdown
	private IResourceChangeListener savedFileListener;

	public static final String PLUGIN_ID = "com.ibm.tpf.ztpf.migration"; //$NON-NLS-1$
	/**
	 * Set only by the first constructed instance.
	 */
	public static String LOGPREFIX = null;

	/**
	 * The marker type is PLUGIN_ID plus a suffix, e.g.
	 * "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker".
	 */
	public static final String MIGRATION_MARKER_TYPE = PLUGIN_ID + ".zTPFMigrationMarker"; //$NON-NLS-1$
	public static final String MIGRATION_MARKER_MASK_TYPE = PLUGIN_ID + ".zTPFMigrationMarkerMask"; //$NON-NLS-1$

	// constant argument names used in marker persistent attributes
	public static final String MIGRATION_RESOLUTION_CLASS_ATTRIBUTE = "resolutionClass"; //$NON-NLS-1$
	/**
	 * These names key persistent marker attributes. Renaming one leaves markers already stored
	 * under the old name unread.
	 */
	public static final String MIGRATION_DETAILS_ATTRIBUTE = "resolutionDetails"; //$NON-NLS-1$
	public static final String MIGRATION_DEFINITE_ATTRIBUTE = "isDefinite"; //$NON-NLS-1$

	// Resource bundle
	public static final String RESOURCE_BUNDLE    = "ZTPFMigrationPluginResources"; //$NON-NLS-1$

	/**
	 * The same file name goes to the superclass and to loadMessageFile in the constructor.
	 */
	public static final String MESSAGE_FILE               = "ZTPFMigrationMessages.xml"; //$NON-NLS-1$

	// resource path to the images
	protected static final String ICON_PATH = "icons" + File.separatorChar; //$NON-NLS-1$

	private static SystemMessageFile messageFile = null;
	/**
	 * Reassigned by every constructor call, unlike LOGPREFIX.
	 */
	public static String TRACEPREFIX = null;

	/**
	* Constructor to set myself as plugin handle and to create the resource bundle for this plugin
	 * @param descriptor various plugin state about itself
	*/
	public ZTPFMigrationPlugin(IPluginDescriptor descriptor) 
	{
		super(descriptor, "ZTPFMigrationPlugin", RESOURCE_BUNDLE, MESSAGE_FILE); //$NON-NLS-1$

		TRACEPREFIX = ": " + (this.getClass().getName()) + ": "; //$NON-NLS-1$ //$NON-NLS-2$

	    // Only the first instance becomes the shared plugin. A later construction leaves
	    // getDefault() unchanged but still overwrites TRACEPREFIX and messageFile.
	    if (plugin == null)
	    {
	      LOGPREFIX = "- "+this.getClass().getName()+": "; //$NON-NLS-1$ //$NON-NLS-2$
		  plugin = this;
	      if (isDebugging())
	      	writeTrace(this.getClass().getName(), "START PLUGIN: zTPF Migration Plugin", 100); //$NON-NLS-1$
	    }

		try 
		{
			// A missing bundle is tolerated rather than failing plugin construction.
			resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
		}
		catch (MissingResourceException x) 
		{
			resourceBundle = null;
		}
		
		// messageFile is static, so each construction replaces it for all callers.
		messageFile = SystemBasePlugin.loadMessageFile(descriptor, MESSAGE_FILE);
	}

  /**
   * Returns the shared instance.
   */
  public static ZTPFMigrationPlugin getDefault()
  {
    if (plugin == null) writeTrace(ZTPFMigrationPlugin.class.getName(), "Returning null from getDefault", 40);   //$NON-NLS-1$
    // Null until the first constructor call has assigned the shared instance.
    return plugin;
  }

  /**
   * Returns the eclipse workspace.
   */
  public static IWorkspace getWorkspace()
  {
    if ((getDefault().isTracingEnabled()) && (ResourcesPlugin.getWorkspace() == null)) writeTrace(ZTPFMigrationPlugin.class.getName(),"Returning null from getWorkspace",40); //$NON-NLS-1$
    return ResourcesPlugin.getWorkspace();
  }
  
  /**
   * Returns this plugin ID
   */
  public static String getPluginId()
  {
    if ((getDefault().isTracingEnabled()) && ((getDefault() == null) || (getDefault().getDescriptor() == null) || 
                 (getDefault().getDescriptor().getUniqueIdentifier() == null))) 
      writeTrace(ZTPFMigrationPlugin.class.getName(),"Returning null from getPluginID",40); //$NON-NLS-1$
    return getDefault().getDescriptor().getUniqueIdentifier();
  }

  /**
   * Returns the active workbench shell, or null if there is no active workbench window.
   */
  public static Shell getActiveWorkbenchShell()
  {
    if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getActiveWorkbenchShell()", 300); //$NON-NLS-1$

    // With no active workbench window the method returns null instead of a shell.
    if (getActiveWorkbenchWindow() != null)
    {
      if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
      return getActiveWorkbenchWindow().getShell();
    }
    
    if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
    return null;
  }

  /**
   * Returns the active workbench window
   */
  public static IWorkbenchWindow getActiveWorkbenchWindow()
  {
    if ((getDefault().isTracingEnabled()) && ((getDefault() == null) || (getDefault().getWorkbench() == null) || (getDefault().getWorkbench().getActiveWorkbenchWindow() == null))) 
      writeTrace(ZTPFMigrationPlugin.class.getName(),"Returning null from getActiveWorkbenchWindow",40); //$NON-NLS-1$
    return getDefault().getWorkbench().getActiveWorkbenchWindow();
  }
  
  /**
   * Returns the workspace root
   */
  public static IWorkspaceRoot getWorkspaceRoot()
  {
  	if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "entered and exiting getWorkspaceRoot()", 300); //$NON-NLS-1$
    return ResourcesPlugin.getWorkspace().getRoot();
  }
  
  /**
   * Overridden method
   */
	public void startup()
		throws CoreException 
	{
		if (getDefault().isTracingEnabled()) writeTrace(this.getClass().getName(), "entered startup()", 300); //$NON-NLS-1$
		super.startup();
		
		// start the listeners for editor parts and saved files
		startEditorSaveListener();
		
		if (getDefault().isTracingEnabled()) writeTrace(this.getClass().getName(), "exiting startup()", 300); //$NON-NLS-1$
	}

  /**
   * Registers the editor part listener and the resource change listener for the migration scanner
   */
  private void startEditorSaveListener()
  {
  	// obtain the active workbench
    IWorkbenchWindow w = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage p = (w != null) ? w.getActivePage() : null;
    // With no active page, no part listener is added. The resource change listener below is
    // registered either way.
    if (p != null) {
    	EditorPartListener listener = new EditorPartListener();
    	p.addPartListener(listener);
    }

    // also start listener that tracks saved files in the workspace
    IResourceChangeListener listener3 =
      new MigrationFileSavedListener();
    getWorkspace().addResourceChangeListener(listener3);
    savedFileListener = listener3;
  }
  

  /**
   * Shuts down the plugin.
   */
  public void shutdown() throws CoreException
  {
    if (getDefault().isTracingEnabled()) writeTrace(this.getClass().getName(), "SHUT DOWN PLUGIN:  TPFCorePlugin", 100); //$NON-NLS-1$
    if (getDefault().isTracingEnabled()) writeTrace(this.getClass().getName(), "entered shutdown()", 300); //$NON-NLS-1$
    if (savedFileListener != null)
    {
      getWorkspace().removeResourceChangeListener(savedFileListener);
      savedFileListener = null;
    }
    super.shutdown();
    // The logger instance is released only after the base shutdown has run.
    LoggerFactory.freeInst(this);
    if (getDefault().isTracingEnabled()) writeTrace(this.getClass().getName(), "exiting shutdown()", 300); //$NON-NLS-1$
  }

  /**
   * Returns the associated property in this plugin's resource bundle.
   * @param key the property key.
   * @return String the property.  Returns the key if the
   * value cannot be found.
   * 
   */
  public static String getResourceString(String key)
  {
    if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getResourceString(String key)", 300); //$NON-NLS-1$

    ResourceBundle bundle = getDefault().getResourceBundle();
    try 
    {
      if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getResourceString(String key)", 300); //$NON-NLS-1$

      // A missing key returns the key itself, so callers show the key text instead of failing.
      return (bundle != null) ? bundle.getString(key) : key;
    }
    catch (MissingResourceException e) 
    {
      return key; 
    }
  }

  /**
   * Returns the resource bundle.
   */
  public ResourceBundle getResourceBundle() 
  {
    if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "entered and exiting getResourceBundle()", 300); //$NON-NLS-1$
    return resourceBundle; 
  }

  /**
   * Returns the specified message from the message file
   */
  public static SystemMessage getMessage(SystemMessageFile msgFile, String msgId)
  {
  	if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "entered getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
  	
    SystemMessage msg = null;
    // With no message file the result stays null and the missing ID is traced. Otherwise the
    // file's own result is returned.
    if (msgFile != null) 
    {
      msg = msgFile.getMessage(msgId);
    }
    else if (msg == null)
    {
    	// Level 275, tagged with the calling thread.
    	writeTrace(ZTPFMigrationPlugin.class.getName(), "Unable to find message ID: " + msgId, 275, Thread.currentThread()); //$NON-NLS-1$
    }
    if (getDefault().isTracingEnabled()) writeTrace(ZTPFMigrationPlugin.class.getName(), "exiting getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
    return msg;
  }

  /**
   * Retrieve the migration plugin message object for the given message ID.
   */
  protected SystemMessage getPluginMessageFromID(String msgID)
  {
    // Reads through the shared instance rather than this object.
    SystemMessage message = ((AbstractTPFPlugin)getDefault()).getPluginMessage(msgID);
    return message;
  }
  
  /**
   * Levels in use: 40 for null returns, 100 for start, shutdown and getMessage, 300 for method
   * entry and exit.
   */
  public static void writeTrace(String class_name, String message, int level)
  {
  	if (plugin != null && plugin.isTracingEnabled())
	    writeTrace(class_name, message, level, thread);
  }

  /**
   * Both overloads write nothing unless isTracingEnabled() is true.
   */
  public static void writeTrace(String class_name, String message, int level, Thread thread)
  {
  	if (getDefault().isTracingEnabled())
  	{
  		internalWriteTrace(class_name, message, thread, level);
  	}
  }


  /**
   * Opens the job log view in Eclipse
 */
public static void showJobLog()
  {
    // The view ID belongs to the com.ibm.tpf.core namespace, not to PLUGIN_ID.
    showView("com.ibm.tpf.core.joblog.TPFJobLogView"); //$NON-NLS-1$
  }
  
  
  public boolean isTracingEnabled()
  {
  	// Tracing follows the plugin's debug flag.
  	return isDebugging();
  }

protected void initializeImageRegistry()
	{

		// Each constant serves as both the registry key and the icon path. Changing a value
		// changes the key that callers must use.
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER, 
		ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER);

		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX, 
		ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_MARKER_QUICK_FIX);	
		
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_FIXABLE, 
		ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_FIXABLE);	
		
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_NOTFIXABLE, 
		ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_PROBLEM_NOTFIXABLE);	
		
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_WIZARD_BANNER, 
		ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_WIZARD_BANNER);	
		

		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_SCAN_ACTION_ICON, 
			ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_SCAN_ACTION_ICON);
			
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER, 
				ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER);
				
		putImageInRegistry(ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX, 
				ZTPFMigrationPluginImageConstants.IMAGE_MIGRATION_POTENTIAL_PROB_MARKER_QUICK_FIX);	
			
		// The base registry is filled after this plugin's own images.
		super.initializeImageRegistry();
	}
  
  
  
}
