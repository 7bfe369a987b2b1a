/*
 * Core plugin singleton for the TPF tools, with static access to workspace, workbench, resources,
 * images, messages and tracing. The first constructed instance becomes the shared `plugin`, reads
 * its debug options, then every instance loads the resource bundle and message file, checks the
 * TPFSHARE and TPFPROJ environment variables and links the persistence managers into a chain. The
 * framework then calls startup(), which fails unless the utility plugin's launch-exit check
 * passes, reads stored preferences into the common console, and starts the tool and job-status
 * servers. shutdown() saves file/project associations and disposes every image created through
 * getTPFImage().
 */
package com.ibm.tpf.core;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageFile;
import com.ibm.etools.systems.logging.LoggerFactory;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.joblog.TPFJobStatus;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * TPF core plugin class
 */
public class TPFCorePlugin 
    extends AbstractTPFPlugin 
{
     public final static String copyright =
    "(c) Copyright IBM Corporation 2003.";

    /**
     * Shared instance returned by getDefault(); null until the first constructor reaches the
     * singleton check, so static helpers that dereference getDefault() must not run before then.
     */
    private static TPFCorePlugin plugin;
    /**
     * Stays null when the bundle cannot be found, because the constructor swallows
     * MissingResourceException.
     */
    private ResourceBundle resourceBundle;    
    public static final String PLUGIN_ID = "com.ibm.tpf.core";    

    // for writing log file...
    public static String LOGPREFIX = null; // precalced for efficiency
    
    public static final String RESOURCE_BUNDLE = "TPFCorePluginResources";     
    public static final String THE_PERSPECTIVE = "com.ibm.tpf.core.TPFToolkitPerpective"; 	

    /**
     * Built with the platform separator, so it is "icons/" on Unix-like systems and "icons\" on
     * Windows; getTPFImageDescriptor instead uses a fixed "icons/" because it resolves against a
     * URL.
     */
    protected static final String ICON_PATH = new StringBuffer("icons").append(File.separatorChar).toString(); 
    /**
     * Static, so each constructed instance overwrites it with the message file it loads.
     */
    private static SystemMessageFile messageFile = null;
    
    /**
     * Holds every image made by getTPFImage(), keyed by its ImageDescriptor; shutdown() disposes
     * and clears them all, so callers must not dispose these images themselves.
     */
    private Map imageCache = new HashMap(11); 
    private TPFOverlayImageRegistry overlayImageRegistry = null; 
    
    /**
     * Turn on/off debug option using the global debug switch for this plugin...
     */
    public static boolean DEBUG = false;

    /**
     * The DEBUG_* flags below stay false unless the plugin runs in debug mode; the constructor
     * then sets each one from its own debug option.
     */
    public static boolean DEBUG_STARTUP          = false;
    public static boolean DEBUG_VIEW_INIT        = false;
    
    public static boolean DEBUG_PROJ_CRDEL       = false;
    public static boolean DEBUG_FILT_CRDEL       = false;
    public static boolean DEBUG_SYS_CONNECT      = false;
    public static boolean DEBUG_CMD_RUN          = false;
    public static boolean DEBUG_TPF_REGISTER     = false;
    public static boolean DEBUG_PROP_ACCESS      = false;
    public static boolean DEBUG_DIAGNOSTIC       = false;
    public static boolean DEBUG_API_REQUEST      = false;
    public static boolean DEBUG_POPUP_EVENT      = false;
    public static boolean DEBUG_TOOLBAR_EVENT    = false;

    /**
     * Package-visible and set through setTPFProjectNavigator(); null until a navigator registers
     * itself.
     */
    TPFProjectNavigator navigator;
    
    public static String TRACEPREFIX = null; // precalced for efficiency  	

    /**
     * Created lazily by getEngine() and shared by all callers.
     */
    private static SubstitutionEngine engine; 
    // result of the launch exit check done at startup
    private boolean TPFCheckOK;
    
  
    /**
     * Constructor for TPFCorePlugin
     */
    public TPFCorePlugin(IPluginDescriptor descriptor)
    {     
    	// The superclass receives the plugin name, the resource bundle name and the message file
    	// name used for logging and message lookups.
    	super(descriptor, "TPFCorePlugin", RESOURCE_BUNDLE, "TPFCoreMessages.xml");
    
        DEBUG = isDebugging();
        // Set on every construction, unlike LOGPREFIX, which only the first instance sets.
        TRACEPREFIX = new String(": " + getClass().getName() + ": ");
                
        // Only the first instance becomes the singleton and reads the debug options; a later
        // instance still loads its bundle, message file, environment check and persistence links
        // below.
        if (plugin == null) // get singleton 
        {  	       	
            LOGPREFIX = new String("- " + getClass().getName() + ": "); 
 
            if (isDebugging())
            {
                DEBUG = true;
                
                // these are globals for plugin
                DEBUG_STARTUP        = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/startup"));
                // Platform.getDebugOption returns null for an option that is not set, and
                // "true".equalsIgnoreCase(null) is false, so a missing option leaves its flag off.
                DEBUG_VIEW_INIT      = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/view/init"));
                DEBUG_PROJ_CRDEL     = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/project/crdel"));
                DEBUG_FILT_CRDEL     = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/filter/crdel"));
                DEBUG_SYS_CONNECT    = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/system/connect"));
                DEBUG_CMD_RUN        = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/command/run")); 
                DEBUG_TPF_REGISTER   = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/TPF/register"));
                DEBUG_PROP_ACCESS    = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/property/access"));
                DEBUG_DIAGNOSTIC     = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/diagnostic")); 
                DEBUG_API_REQUEST    = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/commAPI/request"));
                DEBUG_POPUP_EVENT    = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/popup/even"));
                DEBUG_TOOLBAR_EVENT  = "true".equalsIgnoreCase(Platform.getDebugOption("com.ibm.tpf.core/toolbar/event"));

                writeTrace(this.getClass().getName(), "START PLUGIN: TPFCorePlugin", 100);
       
            }

            // Assigned before the environment check runs, so getDefault() already works for code
            // called from the rest of this constructor.
            plugin = this;
        }

        try 
        {
            // A missing bundle is not fatal; getResourceBundle() then returns null.
            resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
        } 
        catch (MissingResourceException resourceBundleException) 
        {
            resourceBundle = null;
        }
        
        messageFile = SystemBasePlugin.loadMessageFile(descriptor, "TPFCoreMessages.xml");
       
        // we need to check if TPFSHARE/TPFPROJ env vars are valid paths
        checkEnvironmentVariables();
        
        // load PersistanceManagers and set their link at each level
        initializePersistenceManagers();
    }
    
    /**
     * Returns the shared plugin instance.
     */
    public static TPFCorePlugin getDefault() 
    {
        // The trace only fires in debug mode; the null singleton is returned either way.
        if ((DEBUG) && (plugin == null)) 
        { 
            // only do if debugging enabled
            writeTrace(TPFCorePlugin.class.getName(), "Returning null from getDefault", 40);
        }
        return plugin; 
    }
    
    /**
     * Returns the Eclipse workspace instance.
     */
    public static IWorkspace getWorkspace() 
    {
        if ((DEBUG) && (ResourcesPlugin.getWorkspace() == null)) 
        { 
            // only do if debugging enabled
            writeTrace(TPFCorePlugin.class.getName(), "Returning null from getWorkspace", 40);
        }
        return ResourcesPlugin.getWorkspace();
    }   
           
    /**
     * Returns this plugin id.
     */
    public static String getPluginId() 
    {
        if ((DEBUG) && ((getDefault() == null) || (getDefault().getDescriptor() == null)
                        || (getDefault().getDescriptor().getUniqueIdentifier() == null))) 
        { 
            // only do if debugging enabled
            writeTrace(TPFCorePlugin.class.getName(), "Returning null from getPluginID", 40);
        }
        // Reads the id from the singleton's descriptor, so this needs the plugin to be
        // constructed.
        return getDefault().getDescriptor().getUniqueIdentifier();
    }
    
    /**
     * Method to allow someone to get to the active shell without needing a shell.
     */
    public static Shell getActiveWorkbenchShell()
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered getActiveWorkbenchShell()", 300);
        // Returns null when there is no active workbench window; otherwise returns that window's
        // shell.
        if (getActiveWorkbenchWindow() != null)
        {
            if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300);
            return getActiveWorkbenchWindow().getShell();
        }
        
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300);
        return null;
    }

    /**
     * Returns the current workbench window.
     */ 
    public static IWorkbenchWindow getActiveWorkbenchWindow() 
    {
        if ((DEBUG) && ( (getDefault() == null) || 
                         (getDefault().getWorkbench() == null) ||
                         (getDefault().getWorkbench().getActiveWorkbenchWindow() == null) ))
        { 
            // only do if debugging enabled
            writeTrace(TPFCorePlugin.class.getName(), "Returning null from getActiveWorkbenchWindow", 40);
        }
        // Goes through the singleton's workbench, so the plugin must already exist when this is
        // called.
        return getDefault().getWorkbench().getActiveWorkbenchWindow();
    }

    /**
     * Returns the workspace root.
     */
    public static IWorkspaceRoot getWorkspaceRoot() 
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered and exiting getWorkspaceRoot()", 300);
        return ResourcesPlugin.getWorkspace().getRoot();
    }  
    
	/**
	 * Access to object that manages project nav tree view...
	 */
	public TPFProjectNavigator getTPFProjectNavigator()
	{
		// Traces a null result but still returns it; callers must handle a navigator that has not
		// registered yet.
		if(navigator==null){
			writeTrace(TPFCorePlugin.class.getName(), "Returning null from getTPFProjectNavigator", 40);
		}		
		return navigator;
	}	
	
	public void setTPFProjectNavigator(TPFProjectNavigator theNavigator)
	{
		navigator = theNavigator;
	}

    protected IPath getInstallLocation() 
    {
        if (DEBUG) writeTrace(this.getClass().getName(), "entered getInstallLocation()", 300);
        // Uses only the file part of the install URL, turned into an IPath.
        IPath prefix =  new Path(getDescriptor().getInstallURL().getFile());
        if (DEBUG) writeTrace(this.getClass().getName(), "exiting getInstallLocation()", 300);
		return prefix;
	}
    
    
    /**
     * perform this when plugin is started.
     */   
    public void startup() throws CoreException
    {
        if (DEBUG) writeTrace(this.getClass().getName(), "entered startup()", 300);
        super.startup();

        // Reset on every startup; it turns false only if the launch-exit check below fails, and
        // checkLaunchExitOK() reports it. Before startup runs, the field keeps its default of
        // false.
        TPFCheckOK = true;

        if (!TPFUtilPlugin.getDefault().checkLaunchExitOK())
        {
           TPFCheckOK = false;
           // Failing with a CoreException stops startup here, so no preferences are applied and no
           // servers are started.
           throw new CoreException(new Status(Status.ERROR, getPluginId(), 666,
                                                   "TPF core failed", null));
        }
        
        //check exit program prefs here
        IDObject tempHashKey = new IDObject();
        
        // The same IDObject key is reused for each lookup below by changing only its property id.
        tempHashKey.setPropertyID("com.ibm.tpf.core.userVarExit");
                
        // The persistence managers were linked in the constructor, so this preference manager is
        // ready before startup reads from it.
        PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
        
        Object exit = pMgr.get(tempHashKey,"User_Var_Exit_Text_MSGEXIT"); 
                                                          
        if (exit!=null)
        {
            Object exit_parameters = pMgr.get(tempHashKey,"User_Var_Exit_Text_MSGEXIT_ARGS");
            String exit_program_name = (String)exit;
            // Quotes the program name when it holds a space or a percent sign, so the name is
            // passed as one token; for example, my exit.cmd becomes "my exit.cmd" with the quotes
            // included.
            if (exit_program_name.indexOf(" ")>=0||exit_program_name.indexOf("%")>=0)
            {
                exit_program_name = "\""+exit_program_name+"\"";                
            } 
           
            TPFCommonConsole.TPFMessageExit = exit_program_name;  
            // The exit arguments go through the substitution engine before they are stored; the
            // first two parse arguments are the stored argument string and null.
            String s1 = getEngine().parse((String)exit_parameters,null, null);
            TPFCommonConsole.TPFMessageExitArgs = s1;
            
        }
        
        tempHashKey.setPropertyID("com.ibm.tpf.core.tpftool");
        Object msgFormat = pMgr.get(tempHashKey,"Tpftool_Text_Message_Format");
        // The console message format changes only when a preference is stored; otherwise its
        // current value is kept.
        if (msgFormat!=null)
        	TPFCommonConsole.messageFormat=(String)msgFormat;
        
        // now kick-off autostart of the tpftool server, if wanted.
        tempHashKey.setPropertyID("com.ibm.tpf.core.tpftool");
        // Button_list is expected to be a Vector whose entries are Vectors; the first element of
        // each inner Vector names the option.
        Object toolButtons = pMgr.get(tempHashKey,"Button_list");
        Vector vButtons = null;
        boolean startServer=false;
        boolean alwaysAskIP=false;
        // Entries that are not Vectors are skipped. For example, a list holding
        // ["Button_Autostart", ...] and ["Button_Always_Ask", ...] sets both flags, and an empty
        // list leaves both false.
        if ((toolButtons!=null) && (toolButtons instanceof Vector))
        {
        	vButtons = (Vector)toolButtons;
        	for (int i=0;i<vButtons.size();i++)
        	{
        		if (vButtons.elementAt(i) instanceof Vector)
        		{
        			Vector item = (Vector)vButtons.elementAt(i);
        			if (item.elementAt(0).equals("Button_Autostart"))
        				startServer=true;
        			else if (item.elementAt(0).equals("Button_Always_Ask"))
        				alwaysAskIP=true;
        		}
        	}
        }
        
        // don't start the server if there is no UI up and running.
        if  (startServer && (getDefault().getWorkbench()!=null))
        {
        	TPFtoolProcessor toolMport = TPFtoolProcessor.getInstance();
        	toolMport.start();
        }
        
        // These two steps run on every successful startup, whatever the button settings: the IP
        // prompting flag is always written, and it is reset to false when Button_Always_Ask is
        // absent.
        IPAddressManager IPmgr = IPAddressManager.getInstance();
        IPmgr.setAlwaysAskForIPAddress(alwaysAskIP);
        TPFJobStatus.startJobStatusServer();
                
        if (DEBUG) writeTrace(this.getClass().getName(), "exiting startup()", 300);       
    }
    
    public void shutdown() throws CoreException {
        if (DEBUG) writeTrace(this.getClass().getName(), "SHUT DOWN PLUGIN:  TPFCorePlugin", 100);
        
        if (DEBUG) writeTrace(this.getClass().getName(), "entered shutdown()", 300);
        // The superclass shutdown runs first; associations are saved, the shutdown is logged and
        // images are disposed after it.
        super.shutdown();
        
        // write the associations for files and projects
        FileProjectAssicationManager.saveAssociations();
        
        writeLogMessage(this.getClass().getName(), TPFCoreAccessor.getLogString("TPFLogMessage.shuttingDownTPFCorePlugin"));

        // Frees this plugin's logger instance after the shutdown message is written.
        LoggerFactory.freeInst(this);

        // Dispose all images
        Iterator keys = imageCache.values().iterator();
        // Each cached value is an SWT Image that holds native resources, so it must be disposed
        // explicitly; clearing the map afterwards keeps later lookups from returning disposed
        // images.
        while (keys.hasNext()) {
            ((Image) keys.next()).dispose();
        }
        imageCache.clear();  
        if (DEBUG) writeTrace(this.getClass().getName(), "exiting shutdown()", 300);    	
    }
    
    /** 
     * Get the String for a given a message key
     */
    public static String getResourceString(String key)
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered getResourceString(String key)", 300);
        // The lookup goes through the singleton's bundle, not the bundle of the instance the call
        // came from.
        ResourceBundle bundle = getDefault().getResourceBundle();    
        try 
        {
            if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getResourceString(String key)", 300);
            return bundle.getString(key);
        } 
        catch (MissingResourceException e) 
        {
            // A missing key falls back to the key itself; for example, a missing "foo.label"
            // returns "foo.label".
            return key;
        }
    }
    
    /**
     * Returns the plugin's resource bundle
     * @return resource bundle
     */    
    public ResourceBundle getResourceBundle() 
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered and exiting getResourceBundle()", 300);
        return resourceBundle;
    }

    /**
     * Returns the cached image for the given icon name, creating it if needed.
     */
    public Image getTPFImage(String imageID) 
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered getImage(String imageID)", 300);
        ImageDescriptor desc = getTPFImageDescriptor(imageID);
        // The cache is keyed by descriptor, so a later call for the same name reuses the image
        // only when the new descriptor equals the cached one.
        Image image = (Image) imageCache.get(desc);
        if (image == null) {
            // A newly made image is owned by this plugin and is disposed in shutdown().
            image = desc.createImage();
            imageCache.put(desc, image);
        }
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getImage(String imageID)", 300);
        return image;
    }
 
    /**
     * Returns the image descriptor with the given relative path.
     */
    public ImageDescriptor getTPFImageDescriptor(String name) 
    {
        // Icons are resolved against the singleton's install URL; for example, name "x.gif"
        // resolves to <install URL>/icons/x.gif.
        String iconPath = "icons/";
        ImageDescriptor return_image;
        try 
        {
            URL installURL = getDefault().getDescriptor().getInstallURL();
            URL url = new URL(installURL, iconPath + name);
            if (url != null)
            {
                return_image = ImageDescriptor.createFromURL(url);
                if (return_image == null) 
                {
                    writeTrace(TPFCorePlugin.class.getName(), "Returning null in getTPFImageDescriptor", 40);
                }
                return return_image;
            }
            writeTrace(TPFCorePlugin.class.getName(), "URL is null.  Returning null in getTPFImageDescriptor", 40);
            return ImageDescriptor.createFromURL(url);
        } 
        catch (MalformedURLException e) 
        {
            if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "Exception caught while getting image descriptor.", 50);
            // A malformed URL yields JFace's placeholder for a missing image instead of null.
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }        

    public TPFOverlayImageRegistry getOverlayImageRegistry() 
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered getOverlayImageRegistry()", 300);
        // Created on first use and kept for the plugin's lifetime.
        if (overlayImageRegistry == null) 
        {
            overlayImageRegistry = new TPFOverlayImageRegistry();
        }
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getOverlayImageRegistry()", 300);
        return overlayImageRegistry;
    }    
    
    
    ////////////////
    // preferences
    ////////////////
    
    /* (non-Javadoc)
     * Method declared on AbstractUIPlugin.
     */
    protected void initializeDefaultPreferences(IPreferenceStore store) 
    {
        // AbstractUIPlugin calls this to seed defaults; setDefault only supplies the value used
        // when the store holds no explicit value for a key.
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultPreferences(IPreferenceStore store)", 300);

        // System preferences
        store.setDefault("com.ibm.tpf.core.default_build", 1);
        
        // The project defaults are split by preference sub page, and each sub page has its own
        // initializer.
        initializeDefaultProjectPreferences(store);

        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultPreferences(IPreferenceStore store)", 300);
    }
    
    /*********************
     * Project Preferences
     *********************/

    //defaults for project properties
    private void initializeDefaultProjectPreferences(IPreferenceStore store)
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectPreferences(IPreferenceStore store)", 300);
        // ...the sub pages in the preferences dialog will have their own 
        //    separate set of calls to make
        initializeDefaultProjectOtherPreferences(store);   
        initializeDefaultProjectHostPreferences(store); 

        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectPreferences(IPreferenceStore store)", 300);
    } 


    // Defaults for "Other" sub page of project preferences
    private void initializeDefaultProjectOtherPreferences(IPreferenceStore store)
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectOtherPreferences(IPreferenceStore store)", 300); 
        // An empty string stands for no exit program configured for these keys.
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.jclSubmitExit","");
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.containerCreateExit","");
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectOtherPreferences(IPreferenceStore store)", 300);
    }


    // Defaults for "Host" sub page of project preferences
    private void initializeDefaultProjectHostPreferences(IPreferenceStore store)
    {
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectHostPreferences(IPreferenceStore store)", 300); 
        //hostRexecPort
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.hostRexecPort","512"); 
        // deleteAdata
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.deleteAdata",false);
        // allowOtherExtensions
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.allowOtherExtensions",false);  // dont allow by default       
        // remoteCommandTimeout
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.remoteCommandTimeout","");
        // bbstmacAllocSize
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.bbstmacAllocSize","");
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.dlmProject","");
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.dllProject","");
        store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.llmProject","");
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectHostPreferences(IPreferenceStore store)", 300);
    }    
    
    /**
     * Returns the resolved "project" directory under the plugin install location.
     */
    public static String getProjectDirectory() 
    {
        // This relative name is returned as it is if the URL cannot be built or resolved.
        String projectDir = "project";

        try 
        {
            URL installURL = getDefault().getDescriptor().getInstallURL();
            URL url = new URL(installURL, projectDir);
            try 
            {
                // Platform.resolve turns the plugin-relative URL into a local one; only its path
                // part is returned.
                projectDir = Platform.resolve(url).getPath();    
            } 
            catch (IOException e) 
            {
                writeTrace(TPFCorePlugin.class.getName(), "I/O Exception resolving project directory", 50);
            }
        }
        catch (MalformedURLException e)
        {
            writeTrace(TPFCorePlugin.class.getName(), "Caught malformed URL in getProjectDirectory", 50);
        }
        
        if ((DEBUG) && (projectDir == null))
        {
            writeTrace(TPFCorePlugin.class.getName(), "Returning null from getProjectDirectory()", 50);
        }
        
        return projectDir;
    }
    
    
    /**
     * Fill the image registry with called-for icons for job log support...
     */
    protected void initializeImageRegistry()
    {
        
        // Each image id below is registered with a path under the shared icon directory; the
        // AbstractUIPlugin image registry calls this when it is first created.
        String path = SystemBasePlugin.getIconPath();
        // completed job
        putImageInRegistry("TPFJobLogView.status.completed.id",path+"obj16\\job_status_completed.gif");
        putImageInRegistry("TPFJobLogView.status.unknown.id",path+"obj16\\job_status_unknown.gif");
        putImageInRegistry("TPFJobLogView.status.started.id",path+"obj16\\job_status_started.gif");
        putImageInRegistry("TPFJobLogView.status.datacaptured.id",path+"obj16\\job_status_datacaptured.gif");
        putImageInRegistry("TPFJobLogView.status.submitted.id",path+"obj16\\job_status_submitted.gif");

        // Each action image has three variants registered under the base id, the ".e" id and the
        // ".d" id, pointing to files with the matching _e and _d suffixes.
        putImageInRegistry("TPFJobLogView.action.delete_both.id",path+"obj16\\datadelete.gif");
        putImageInRegistry("TPFJobLogView.action.delete_both.e.id",path+"obj16\\datadelete_e.gif");
        putImageInRegistry("TPFJobLogView.action.delete_both.d.id",path+"obj16\\datadelete_d.gif");
        
        putImageInRegistry("TPFJobLogView.action.open.id",path+"obj16\\open_log.gif");
        putImageInRegistry("TPFJobLogView.action.open.e.id",path+"obj16\\open_log_e.gif");
        putImageInRegistry("TPFJobLogView.action.open.d.id",path+"obj16\\open_log_d.gif"); 
    }

    
    /**
     * Initialize persistence managers.  All link to one another to get the type needed...
     */
    protected void initializePersistenceManagers()
    {

        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered initializePersistenceManagers()", 300);
        // defaults
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
        // Each getInstance() returns a shared manager, so the links set here are seen by every
        // later user of these managers.
        PreferencePersistenceManager prefManager = PreferencePersistenceManager.getInstance();
        SystemPersistenceManager sysManager = SystemPersistenceManager.getInstance();
        ProjectPersistenceManager projManager = ProjectPersistenceManager.getInstance();

        // initialize link
        prefManager.setLink(defaultManager);
        // Links form the chain project -> system -> preference -> default, each manager pointing
        // to the next more general one.
        sysManager.setLink(prefManager);
        projManager.setLink(sysManager);
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting initializePersistenceManagers()", 300);
    }    
    
	public static SystemMessage getMessage(SystemMessageFile msgFile, String msgId)
	{
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "entered getMessage(SystemMessageFile msgFile, String msgId)", 100);
        SystemMessage msg = null;
        // A null message file is allowed and gives the same result as an unknown id.
        if (msgFile != null)
            msg = msgFile.getMessage(msgId);
        if (msg == null)
        {
          // A missing message is reported on standard output and null is returned, so callers must
          // check the result.
          System.out.println("Unable to find message ID: " + msgId);	
        }
        if (DEBUG) writeTrace(TPFCorePlugin.class.getName(), "exiting getMessage(SystemMessageFile msgFile, String msgId)", 100);
        return msg;		
	}	
		
	/**
	* Provide singleton access to resolve substitution variables
	*/
	public static SubstitutionEngine getEngine()
	{
		// Created on first call and reused afterwards; startup() uses it to expand the
		// message-exit arguments.
		if (engine == null)
		{
           engine = new SubstitutionEngine();
		}
		return engine;
	}
	
    
   /**
	* Retrieve a pre-existing message by msg ID from the shared plugin instance's
	* message file.
    * @param msgID  - ID of message to retrieve - if it is not in the message file
    *                 null is returned. 
	* @return The SystemMessage object.
	*/
    protected SystemMessage getPluginMessageFromID(String  msgID) 
    {
     	// Looks the message up through the shared instance, not through this instance, so
     	// subclasses and extra instances still read the singleton's message file.
     	SystemMessage message = ((AbstractTPFPlugin) getDefault()).getPluginMessage(msgID);
    	return message;
    }     
    
    ////////////////////////////////////////
	// Trace, logging, dialog utils.
	////////////////////////////////////////

    /**
     * Trace if DEBUG is on.
     */
    public static void writeTrace(String class_name, String message, int level)
    {
    	// The three-argument form forwards to the four-argument form with `thread`; both check
    	// DEBUG, so with debugging off no trace is written at any level.
    	if (DEBUG)
    		writeTrace(class_name,message,level,thread);
    }
    
    public static void writeTrace(String class_name, String message, int level,Thread thread)
    {
    	if (DEBUG)
    		AbstractTPFPlugin.internalWriteTrace(class_name,message, thread, level);
    }
    
    /**
     *  Shows the Job Log View
     */    
    public static void showJobLog()
    {
        // Opens the view by the job log view's id.
        showView("com.ibm.tpf.core.joblog.TPFJobLogView");        	
    }    

	public boolean isTracingEnabled()
	{
		return isDebugging();
	}
	
	public boolean checkLaunchExitOK()
	{
		// False before startup() runs and after the launch-exit check fails; true once startup has
		// passed that check.
		return TPFCheckOK;
	}

	private void checkEnvironmentVariables()
	{
		ConnectionPath TPFSHARE_folder;
	    	// see if TPFSHARE exists and is set and valid
            
            try
            {
                // check TPFSHARE  
                TPFSHARE_folder = TPFEnvVarResolver.getTPFSHAREEnvVar(); 
                // TPFPROJ is read only after TPFSHARE resolves, so a bad TPFSHARE stops the check
                // before TPFPROJ is examined.
                writeTrace(this.getClass().getName(),"TPFSHARE is set and valid.  Value is: "+ TPFSHARE_folder,  275 , Thread.currentThread());    
                String TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
                writeTrace(this.getClass().getName(),"TPFPROJ is set and valid.  Value is: "+ TPFPROJ,  275 , Thread.currentThread());    
                           
            } 
            catch (EnvironmentVariableException e)
            { 
                // warn the user when TPFSHARE/TPFPROJ isn't set to a valid path
                String error_cause = e.getMessage();
                
                // If message TPFC7005 is missing, its id and text are left out; the display string
                // then becomes a newline followed by the exception message.
                SystemMessage resolution = getPluginMessage("TPFC7005"); 
                String message_id = (resolution == null) ? "" : resolution.getFullMessageID();
                // Layout: the full message id, a newline, the exception message, then a newline
                // and the message's level-one text when the message exists.
                String display_string = message_id + "\n" + error_cause + 
                ( resolution == null ? "" : "\n" + resolution.getLevelOneText());
                writeTrace(this.getClass().getName(),display_string, 20 , Thread.currentThread()); 
                writeLogError(this.getClass().getName(),e);
                // Because this runs from the constructor, the warning dialog appears while the
                // plugin is still being constructed; the exception is not rethrown, so
                // construction continues.
                DialogUtil.displayWarningMessageAsIs(display_string);
            }
	}

}
