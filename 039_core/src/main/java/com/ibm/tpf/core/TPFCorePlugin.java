package com.ibm.tpf.core;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.events.RSESystemResourceChangeListener;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.joblog.TPFJobStatus;
import com.ibm.tpf.core.model.TPFFileGenerator;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.ui.actions.TPFCreateRSE;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.core.util.IImageConstants;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.MessageUtil;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.internal.core.LaunchManager;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.PerspectiveManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IRemoteServerLauncher;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.BundleContext;

/**
 * This is the TPF Toolkit core plug-in.
 */
public class TPFCorePlugin extends AbstractTPFPlugin
{
	public static final String copyright = " \u201e1\u00a47 Copyright IBM Corporation 2003.";  //$NON-NLS-1$
	
	
	private static TPFCorePlugin plugin;
	private ResourceBundle resourceBundle;
	public static final String PLUGIN_ID = "com.ibm.tpf.core"; //$NON-NLS-1$
	public static String LOGPREFIX = null;
	
	public static final String RESOURCE_BUNDLE = "TPFCorePluginResources"; //$NON-NLS-1$
	
	public static final String THE_PERSPECTIVE = "com.ibm.tpf.core.TPFToolkitPerpective";
	
	protected static final String ICON_PATH = "icons" + File.separatorChar;
	  
	private static SystemMessageFile messageFile = null;
	
	private Map imageCache = new HashMap(11);
	
	private TPFOverlayImageRegistry overlayImageRegistry = null;	
	
	/**
	 * Subsystems of the forced connection, if one was created at startup.
	 */	
	public ISubSystem[] ss = null;
	
	/** DEBUG tracefile ***/
	public static boolean DEBUG = false;
	public static String TRACEPREFIX = null;

	private static SubstitutionEngine engine;
	
	private boolean TPFCheckOK;
	
	/**
	 * basic constructor...sets up the log and trace prefixes
	 */
	public TPFCorePlugin()
	{
		super();	
		// create a trace prefixing String
		TRACEPREFIX = new String(": "+getClass().getName()+": ");
		
		// Only the first instance becomes the shared plugin and sets LOGPREFIX; TRACEPREFIX is
		// reset by every instance.
		if (plugin == null) 
		{
			// create a log prefixing String
			LOGPREFIX = new String("- "+getClass().getName()+": ");  //$NON-NLS-1$
			plugin = this;
		}
		
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFCorePlugin getDefault() 
	{
		// getDefault() is null until the constructor has run; the null is traced at level 40 and
		// still returned.
		if (plugin == null)
		{
			writeTrace(TPFCorePlugin.class.getName(), "Returning null from getDefault", 40); //$NON-NLS-1$
		}
		return plugin;
	}

	public static IWorkspace getWorkspace() 
	{
		if (ResourcesPlugin.getWorkspace() == null)
		{
			writeTrace(TPFCorePlugin.class.getName(), "Returning null from getWorkspace", 40); //$NON-NLS-1$
		}
		return ResourcesPlugin.getWorkspace();
	}
	
	/**
	 * Returns the plugin id.
	 */
	public static String getPluginId()
	{
		return getDefault().getSymbolicName();
	}
	
	public static Shell getActiveWorkbenchShell() 
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered getActiveWorkbenchShell()", 300); //$NON-NLS-1$
		if (getActiveWorkbenchWindow() != null) 
		{		  
			writeTrace(TPFCorePlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
			return getActiveWorkbenchWindow().getShell();
		}
		writeTrace(TPFCorePlugin.class.getName(), "exiting getActiveWorkbenchShell()", 300); //$NON-NLS-1$
		return null;
	}
	
	 /**
	  * This function sees if there is an active workbench window and returns it
	  * if so, else it returns null.
	  * 
	  * @return the active workbench window
	  */
	public static IWorkbenchWindow getActiveWorkbenchWindow() 
	{	  
		// Each missing link (plugin, workbench, active window) is traced at level 40.
		if (getDefault() == null || getDefault().getWorkbench() == null || 
				getDefault().getWorkbench().getActiveWorkbenchWindow()==null)
		{
			writeTrace(TPFCorePlugin.class.getName(), "Returning null from getActiveWorkbenchWindow", 40); //$NON-NLS-1$
		}
		
		return getDefault().getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * convenience method to get the workspace root. 
	 */
	public static IWorkspaceRoot getWorkspaceRoot() 
	{
	  
		writeTrace(TPFCorePlugin.class.getName(), "entered and exiting getWorkspaceRoot()", 300); //$NON-NLS-1$
		return(ResourcesPlugin.getWorkspace().getRoot());
	}
	
	/**
	 * Return the installation location of the plugin.
	 * @return the path indicating where the plugin is installed.
	 */
	protected IPath getInstallLocation()
	{
		writeTrace(getClass().getName(), "entered getInstallLocation()", 300); //$NON-NLS-1$
		IPath prefix = new Path(getBundle().getEntry("/")
				.getFile()); //$NON-NLS-1$
		writeTrace(getClass().getName(), "exiting getInstallLocation()", 300); //$NON-NLS-1$
		return prefix;
	}
	
	/**
	 * Called when this plug-in is started.
	 */
	public void start(BundleContext context) throws Exception 
	{  
		// Read before super.start; getDefault() is already set because the constructor ran first.
		DEBUG = getDefault().isTracingEnabled();
		
		writeTrace(getClass().getName(),
				"entered startup()", 300); //$NON-NLS-1$

		super.start(context, RESOURCE_BUNDLE, "TPFCoreMessages.xml");		
		
		try
		{
			// Only forces the CDZ plug-in to load; any failure is ignored and startup continues.
			CDZPlugin.getDefault();
		}
		catch (Exception e)
		{
			// Nothing that we can do about this.
		}
		
		//add log of product version
		if (context != null && context.getBundle() != null && context.getBundle().getVersion() != null)
		{
			getLog().log(new Status(IStatus.INFO, 
					TPFCoreAccessor.getString("TPFCorePlugin.productIdentifier"), 
					TPFCoreAccessor.getSubstitutedString("TPFCorePlugin.productVersion", 
							new Object[] {context.getBundle().getVersion().toString()}))); //$NON-NLS-1$
		}		

		// Cleared below if the launch exit check fails, so checkLaunchExitOK() reports false for
		// the rest of the session.
		TPFCheckOK = true;
		boolean ok = TPFUtilPlugin.getDefault().checkLaunchExitOK();
		if (!ok)
		{
			TPFCheckOK = false;
			// Throwing here stops start() before the connection manager, the selection filter and
			// the init job are set up.
			throw new CoreException(new Status(IStatus.ERROR, getPluginId(),666,"TPF core failed",null));
		}
		
		// start the connection manager plugin
		ConnectionPlugin.getDefault();
		
		// register a listener to intercept certain actions to do our required processing
		Display.getDefault().asyncExec(new Runnable() {

			// The filter is added from the UI thread through asyncExec, and from then on it sees
			// every SWT.Selection event in the display.
			public void run() {
				Display.getDefault().addFilter(SWT.Selection,
						new PreActionRunListener());
			}
		});
		
		Job initTPFCoreJob = new Job(IJobConstants.INIT_TPFCORE_JOB){
			
			public IStatus run(IProgressMonitor monitor) {
				
				// The RSE registry and connection manager are used below, so this job blocks until
				// the connection manager's init job has finished.
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);					
				
				// check the TPFSHARE and TPFPROJ env variables during plug-in startup
				checkEnvironmentVariables();

				// Remove the ForcedConnection if it was left
				ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
				ISystemProfile fcProfile = null;
				if (sr != null)
					fcProfile = sr.getSystemProfile("ForcedConnection");
				// The leftover profile is made active first so that it is returned by
				// getActiveSystemProfiles below and can be deleted.
				if (fcProfile != null)
					sr.setSystemProfileActive(sr.getSystemProfile("ForcedConnection"), true);
				ISystemProfile[] profiles = sr.getActiveSystemProfiles();
				for(int i=0;i<profiles.length;i++)
				{
					// Removes any ForcedConnection profile left from an earlier session before a
					// new one may be created further down.
					if(profiles[i].getName().equals("ForcedConnection")) 
					{
						try {
							sr.deleteSystemProfile(profiles[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				initializePersistenceManagers();
				//
				// getting the userExit from persistence manager and set to
				// MessageUtil so that all the instances of this class can access the userExit
				//
				IDObject obj = new IDObject();
				obj.setPropertyID("com.ibm.tpf.core.userExit");
				PreferencePersistenceManager pMgr= 
					PreferencePersistenceManager.getInstance();
				Object exit=pMgr.get(obj,"User_Var_Exit_Text_MSGEXIT");
				if (exit!=null)
				{
					Object exit_parameters = pMgr.get(obj,"User_Var_Exit_Text_MSGEXIT_ARGS");
					String exit_program_name = (String)exit;
					// Program names containing a space or '%' are wrapped in double quotes, e.g.
					// my exit.cmd becomes "my exit.cmd".
					if (exit_program_name.indexOf(" ")>=0 || 
							exit_program_name.indexOf("%")>=0)
						exit_program_name = "\""+exit_program_name+"\"";
					
					MessageUtil.getInstance().
					setMessageExit(exit_program_name);
					
					MessageUtil.getInstance().
					setMessageExitArgs(getEngine().parseForLocalWithoutInsertEscapeChar((String)exit_parameters,
							null, null));
				}
				
				//
				//  Initialize Event Listener to register the customized uploaded event action
				//
				obj.setPropertyID("com.ibm.tpf.core.eventListener");
				Object listener=pMgr.get(obj,"User_Var_Event_Text_Resource_Updated");
				// The custom upload listener is set up and registered with the RSE registry only
				// when an upload-done program is stored.
				if (listener!=null)
				{
					Object listener_args = pMgr.get(obj,"User_Var_Event_Text_Resource_Updated_Args");
					
					//  register with the RSE system registry 
					//  to add a customized remote action event...
					RSESystemResourceChangeListener customResourceChangeListener = RSESystemResourceChangeListener.getInstance();
					customResourceChangeListener.init(getEngine(), new TPFFileGenerator());
					customResourceChangeListener.setUploadDoneUserProgram((String)listener, (String)listener_args);
					RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(customResourceChangeListener);
				}
				
				// setting Message format to Message Utility
				obj.setPropertyID("com.ibm.tpf.core.tpftool");
				Object msgFormat=pMgr.get(obj,"Tpftool_Text_Message_Format");
				if ( msgFormat != null)
					MessageUtil.getInstance().setMessageFormat((String)msgFormat);
				
				obj = new IDObject();
				pMgr=PreferencePersistenceManager.getInstance();			
				
				// read preferences to see if user wants tpftool started on TPF Toolkit logon
				// and if always ask for IP address is selected
				obj.setPropertyID("com.ibm.tpf.core.tpftool");				
				Object toolButtons = pMgr.get(obj, "Button_list");
				Vector vButtons = null;
				boolean startServer = false;
				boolean alwaysAskIP = false;
				// The stored button list is a Vector of Vectors; element 0 of each inner Vector is
				// the id of a checked button, and its presence alone turns the option on.
				if ((toolButtons != null) && (toolButtons instanceof Vector)){
					vButtons = (Vector)toolButtons;	
					for (int i = 0 ; i < vButtons.size(); i++){
						if (vButtons.elementAt(i) instanceof Vector){
							Vector item = (Vector)vButtons.elementAt(i);
							if (item.elementAt(0).equals("Button_Autostart")){
								startServer = true;
							}else if (item.elementAt(0).equals("Button_Always_Ask")){
								alwaysAskIP = true;
							}
						}						
					}
				}                
				// start tpftool if necessary
				if ((startServer) && (getDefault().getWorkbench() != null)) {
					TPFtoolProcessor.getInstance().start();
				}
				// set always ask property in IP address manager
				IPAddressManager IPmgr = IPAddressManager.getInstance();					
				IPmgr.setAlwaysAskForIPAddress(alwaysAskIP);	
				
				
				// read preferences to see if user wants to force connection to the TPF Servers.
				IDObject objec = new IDObject();
				
				objec.setPropertyID("com.ibm.tpf.admin.MiscAdminSettings");
				Object forceConncetionButtonList = pMgr.get(objec, "admin.MiscAdminSettings.Buttons");
				
				boolean forceConnection = false;
				boolean autoDetectSSL = false;
				boolean useSSLRexec = false;
				
				Vector forceConnectionButtons;
				if ((forceConncetionButtonList != null) && (forceConncetionButtonList instanceof Vector)){
					forceConnectionButtons = (Vector)forceConncetionButtonList;	
					for (int i = 0 ; i < forceConnectionButtons.size(); i++){
						if (forceConnectionButtons.elementAt(i) instanceof Vector){
							Vector item = (Vector)forceConnectionButtons.elementAt(i);
							if (item.elementAt(0).equals("admin.MiscAdminSettings.ForceConnectionCB")){
								forceConnection = true;
							}else if (item.elementAt(0).equals("admin.MiscAdminSettings.RexecAutoDetectSSLCB")){
								autoDetectSSL = true;
							}else if (item.elementAt(0).equals("admin.MiscAdminSettings.RexecUseSSLCB")){
								useSSLRexec = true;
							}
						}						
					}
				}
				
				// settings from the install location override the preferences
				URL installURL =Platform.getInstallLocation().getURL();
				File installLocation = new File(installURL.getPath());
				IPath path = new Path(installLocation.getAbsolutePath());
				path = path.append("tpf");
				File zOSFile = path.append("setup_zos.properties").toFile();
				File zLinuxFile = path.append("setup_zlinux.properties").toFile();
				
				Map<String, String> forcedConnectionMap = new HashMap<String, String>();
				boolean forcedConnectionInstallSettingFlag = false;
				try
				{
					if (zOSFile.exists())
					{
						BufferedReader br = new BufferedReader(new FileReader(zOSFile));
						Map<String, String> zOSMap = new HashMap<String, String>();
						String str = null;
						while((str = br.readLine()) != null)
						{
							// Each line is split on '='. "HOST_NAME=abc" stores abc; "KEY=" and
							// "KEY" both store an empty value; in "A=b=c" only b is kept. No
							// trimming or comment handling is done.
							String[] propertyValue = str.split("="); //$NON-NLS-1$

							if (propertyValue.length == 1)
							{
								zOSMap.put(propertyValue[0], ""); //$NON-NLS-1$
							}
							else
							{
								zOSMap.put(propertyValue[0], propertyValue[1]);
							}						
						}
						// The install file counts only when FORCED_CONNECTION is exactly "true";
						// in that case the whole file becomes the forced connection settings and
						// SYSTEM_TYPE is added to it.
						if (zOSMap.containsKey("FORCED_CONNECTION")  && zOSMap.get("FORCED_CONNECTION").equals("true") ) {
							forcedConnectionInstallSettingFlag = true;
							forcedConnectionMap = zOSMap;
							forcedConnectionMap.put("SYSTEM_TYPE", "zOS");
						}
						br.close();
					}
					
					// The zLinux file is read after the zOS file, so when both set
					// FORCED_CONNECTION=true the zLinux settings win.
					if (zLinuxFile.exists())
					{
						BufferedReader br = new BufferedReader(new FileReader(zLinuxFile));
						Map<String, String> zLinuxMap = new HashMap<String, String>();
						String str = null;
						while((str = br.readLine()) != null)
						{
							String[] propertyValue = str.split("="); //$NON-NLS-1$
							
							if (propertyValue.length == 1)
							{
								zLinuxMap.put(propertyValue[0], ""); //$NON-NLS-1$
							}
							else
							{
								zLinuxMap.put(propertyValue[0], propertyValue[1]);
							}						
						}
						if (zLinuxMap.containsKey("FORCED_CONNECTION")  && zLinuxMap.get("FORCED_CONNECTION").equals("true") )
						{
							forcedConnectionInstallSettingFlag = true;
							forcedConnectionMap = zLinuxMap;
							forcedConnectionMap.put("SYSTEM_TYPE", "zLinux");
						}
						br.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				

				// A forced connection is made when either the admin preference checkbox is set or
				// an install settings file asks for one.
				if (forceConnection || forcedConnectionInstallSettingFlag){	
					boolean continueFC = true;
					// create the profile
					try{
						sr.createSystemProfile("ForcedConnection", false);
					}
					catch(Exception e){
						// When the profile cannot be created, no connection is attempted.
						continueFC = false;
						e.printStackTrace();
					}
					if (continueFC){
						
						// make connection to the host
						IHost conn = null;
						
						String hostName;
						String sysType;
						if (forcedConnectionInstallSettingFlag) 
						{
							hostName = forcedConnectionMap.get("HOST_NAME");
							sysType = forcedConnectionMap.get("SYSTEM_TYPE");
						}
						else
						{
							hostName = (String)pMgr.get(objec, "admin.MiscAdminSettings.HostName");
							sysType = (String)pMgr.get(objec, "admin.MiscAdminSettings.ServerLaunchCommand");
						}						
						
						IRSESystemType systemType = null;
						// Any system type other than zLinux (case ignored) is treated as z/OS.
						if (sysType.equalsIgnoreCase("zLinux")){
							systemType = ConnectionManagerConstants.ZLINUX_SYSTEM;
						}else{
							systemType = ConnectionManagerConstants.ZOS_SYSTEM;
						}
						
						// create a name for the connection
						String connName = "Forced_Connection_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
						String serverLaunchType;
						if (forcedConnectionInstallSettingFlag)
						{
							serverLaunchType = forcedConnectionMap.get("CONNECTION_TYPE");
						}
						else
						{
							serverLaunchType = (String)pMgr.get(objec, "admin.MiscAdminSettings.ServerLaunchType");
						}
						ServerLaunchType selectedLaunchType = null;
						
						String launchCommand = null;
						String pathToInstalled = null;
						String portString = null;
						int port = 0;
						String authType = null;
						
						
						// SSH and REXEC are matched ignoring case; every other launch type is
						// treated as daemon launch.
						if (serverLaunchType.equalsIgnoreCase("SSH")){
							selectedLaunchType = ServerLaunchType.SSH_LITERAL;
							if (forcedConnectionInstallSettingFlag)
							{
								launchCommand = forcedConnectionMap.get("SCRIPT");
								pathToInstalled = forcedConnectionMap.get("PATH");
								portString = forcedConnectionMap.get("PORT");
								authType = forcedConnectionMap.get("SSH_AUTH_TYPE");
							}
							else
							{
								launchCommand = (String)pMgr.get(objec, "admin.MiscAdminSettings.SSHServerLaunchCommand");
								pathToInstalled = (String)pMgr.get(objec, "admin.MiscAdminSettings.SSHPathToInstalled");
								portString = (String)pMgr.get(objec, "admin.MiscAdminSettings.SSHPortNumber");
								authType = (String)pMgr.get(objec, "admin.MiscAdminSettings.SSHAuthType");
							}
							// When no port value is stored, port stays 0 and is passed on as such.
							if (portString != null){
								port = Integer.parseInt(portString);
							}
							conn = TPFCreateRSE.createIHost(connName, hostName, systemType, null, selectedLaunchType, 
								port, pathToInstalled, launchCommand, authType, "ForcedConnection");					
						}
						else if (serverLaunchType.equalsIgnoreCase("REXEC")){
							selectedLaunchType = ServerLaunchType.REXEC_LITERAL;
							if (forcedConnectionInstallSettingFlag)
							{
								launchCommand = forcedConnectionMap.get("SCRIPT");
								pathToInstalled = forcedConnectionMap.get("PATH");
								portString = forcedConnectionMap.get("PORT");
							}
							else
							{
								launchCommand = (String)pMgr.get(objec, "admin.MiscAdminSettings.RexecServerLaunchCommand");
								pathToInstalled = (String)pMgr.get(objec, "admin.MiscAdminSettings.RexecPathToInstalled");
								portString = (String)pMgr.get(objec, "admin.MiscAdminSettings.RexecPortNumber");
							}
							if (portString != null){
								port = Integer.parseInt(portString);
							}
							conn = TPFCreateRSE.createIHost(connName, hostName, systemType, null, selectedLaunchType, 
									port, pathToInstalled, launchCommand, null, "ForcedConnection");
							// With auto-detect on, the SSL setting is left to the launcher;
							// otherwise the explicit "use SSL" choice is applied to the first
							// connector service.
							if (autoDetectSSL){
								IRemoteServerLauncher irsl = (IRemoteServerLauncher)conn.getConnectorServices()[0].getRemoteServerLauncherProperties();
								irsl.setAutoDetectSSL(autoDetectSSL);
							}else{
								conn.getConnectorServices()[0].setIsUsingSSL(useSSLRexec);
							}
						}
						else{
							selectedLaunchType = ServerLaunchType.DAEMON_LITERAL;
							int daemonPort;
							if (forcedConnectionInstallSettingFlag)
							{
								// The daemon port must be present and numeric; unlike the SSH and
								// REXEC branches there is no null check before parsing.
								daemonPort = Integer.parseInt(forcedConnectionMap.get("PORT"));
							}
							else
							{
								daemonPort = Integer.parseInt((String)pMgr.get(objec, "admin.MiscAdminSettings.RemoteDaemonPort"));
							}
							conn = TPFCreateRSE.createIHost(connName, hostName, systemType, null, selectedLaunchType, 
									daemonPort, null, null, null, "ForcedConnection");
						}
						
						// set profile to inactive so that it does not show up in the RSE view
						sr.setSystemProfileActive(sr.getSystemProfile("ForcedConnection"), false);
											
						
						// connect the first subsystem of the new connection, retrying up to 5 times
						ss = conn.getSubSystems();
						// No connect is tried while the host is in disconnected mode; the
						// connection and profile are still created.
						if(!DisconnectModeStatusManager.isSystemDisconnected(hostName)){
						// Runs on the UI thread because failed attempts open dialogs parented to
						// the active workbench shell.
						UIJob job = new UIJob(TPFCoreAccessor.getString("UpdateCheck.Message")){

							public IStatus runInUIThread(IProgressMonitor monitor) {
								boolean needsToShutdown = false;
								// Up to five connect attempts are made: the counter starts at 1
								// and is raised before each try, so the loop ends after the fifth
								// failure. A successful connect sets the counter to 6 to leave the
								// loop at once.
								for (int totalTrys = 1 ; totalTrys <= 5 ; ){
									try{
										// Reset on every attempt, so after the loop this is true
										// only when the last of the five attempts failed.
										needsToShutdown = false;
										totalTrys++;
										ss[0].connect(monitor, false);
										totalTrys = 6;
									}catch (Exception e){
										SystemMessage sysMsg = null;
							            if (!(e instanceof OperationCanceledException))
							            {
							                if (e instanceof SystemMessageException)
							                {
							                    SystemMessageDialog.displayMessage(getActiveWorkbenchShell(), ((SystemMessageException)e));
							                }
							                else
							                {
							                    String excMsg = e.getMessage();
							                    if ((excMsg == null) || (excMsg.length() == 0))
							                    {
							                        excMsg = "Exception " + e.getClass().getName();
							                    }
							                    String msgTxt = NLS.bind(CommonMessages.MSG_OPERATION_FAILED, excMsg);
			                                    sysMsg = new SimpleSystemMessage("org.eclipse.rse.core", "RSEG1066", IStatus.ERROR, msgTxt, e);							                    
							                    SystemMessageDialog msgDlg = new SystemMessageDialog(getActiveWorkbenchShell(), sysMsg);
							        		    msgDlg.setException(e);
							        		    msgDlg.open();
							                }
							            }
										// A cancelled connect shows no dialog but still counts as
										// a failed attempt and is retried.
										needsToShutdown = true;
										// The local user id is cleared before the next attempt.
										ss[0].clearLocalUserId();
									}
								}
								// If every attempt failed, the user is warned and the whole
								// workbench is closed, so a forced connection is either made or
								// the session ends.
								if (needsToShutdown){
									MessageDialog.openWarning(getActiveWorkbenchShell(), TPFCoreAccessor.getString("ForceShutdown.Title"), TPFCoreAccessor.getString("ForceShutdown.Prompt"));
									PlatformUI.getWorkbench().close();
								}
								return Status.OK_STATUS;
							}	
						};
						job.schedule();
						}
					}
				}
				
				
				// this method just needs to get called to force the JobStatusServer to 
				// start, if not already started.
				TPFJobStatus.startJobStatusServer();
				
				try
				{
					ModelManager.getCategoryRoot();
				}
				catch (Exception e)
				{
					writeTrace(getClass().getName(), e.getMessage(), 20);
				}
				
				// start the TPF Daemon that will handle host side api calls
				//
				// NOTE: this should not get started if in headless mode
				if (!isHeadless())
				{
					startTPFDaemon();
				}
				
				// Other jobs waiting on INIT_TPFCORE_JOB are released only here; an exception
				// thrown earlier in run leaves this line unreached.
				TPFJobManager.getInstance().setJobFinished(IJobConstants.INIT_TPFCORE_JOB);
				return Status.OK_STATUS;
			}
		};
		// start() does not wait for this job; the workbench setup below runs while the job may
		// still be working.
		initTPFCoreJob.schedule();
	
		// set up the path to the TPF Model and the workbench listeners
		if (!isHeadless())
		{
			TPFModelUtil.getTPFProjectRoot();
			startLinkWithEditorListener();
			setDefaultDebugPerspective();
		}
		
		writeTrace(getClass().getName(),
				"exiting startup()", 300); //$NON-NLS-1$
	}
	
	/**
	 * Called when this plug-in is stopped.
	 */
	public void stop(BundleContext context) throws Exception 
	{
		writeTrace(getClass().getName(), "SHUT DOWN PLUGIN:  TPFCorePlugin", 100); //$NON-NLS-1$
		writeTrace(getClass().getName(),
				"entered shutdown()", 300); //$NON-NLS-1$
		
		// The parent stop runs before the associations are saved and the images are disposed.
		super.stop(context);
		
	    /*******************************************************************
	     * Save the file/project associations
	     *******************************************************************/
	    FileProjectAssicationManager.saveAssociations();
	    
		writeLogMessage(getClass().getName(), TPFCoreAccessor.getLogString("TPFLogMessage.shuttingDownTPFCorePlugin")); //$NON-NLS-1$
		LoggerFactory.freeLogger(this);
		
		//dispose all the cached images
		for (Iterator i = imageCache.values().iterator(); i.hasNext();) 
		{
			((Image) i.next()).dispose();
		}
		
		imageCache.clear();
		
		// The shared blue colour is disposed here, so it cannot be used after this plug-in stops.
		IImageConstants.blueColor.dispose();
		
		writeTrace(getClass().getName(),
				"exiting shutdown()", 300); //$NON-NLS-1$
		
		// Done last, after the exit trace, so the listener is released after everything else.
		LinkWithEditorListener.getInstance().dispose();
	}
	
	public static String getResourceString(String key) 
	{
	  
		writeTrace(TPFCorePlugin.class.getName(), "entered getResourceString(String key)", 300); //$NON-NLS-1$
		ResourceBundle bundle = TPFCorePlugin.getDefault().getResourceBundle();
		try 
		{
			writeTrace(TPFCorePlugin.class.getName(), "exiting getResourceString(String key)", 300); //$NON-NLS-1$
			return (bundle == null ? key : bundle.getString(key));
				
		}
		catch (MissingResourceException e) 
		{
			// A missing key returns the key itself, e.g. "foo.bar" yields "foo.bar", so callers
			// always get a non-null string.
			return key;
		}
	}
	
	public ResourceBundle getResourceBundle() 
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered and exiting getResourceBundle()", 300); //$NON-NLS-1$
		if (resourceBundle == null)
		{
			try
			{
				resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
			}
			catch (MissingResourceException e)
			{
				writeTrace(TPFCorePlugin.class.getName(), "Resource bundle not found", 50); //$NON-NLS-1$
			}
		}
		return resourceBundle;
	}
	
	public Image getTPFImage(String imageID) 
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered getImage(String imageID)", 300); //$NON-NLS-1$
		
		ImageDescriptor descriptor = getTPFImageDescriptor(imageID);	
		// The cache is keyed by the descriptor, so one Image is reused for an id only when the two
		// descriptors compare equal.
		Image image = (Image) imageCache.get(descriptor);
	    if (image == null)
	    {
	    	image = descriptor.createImage();
	    	imageCache.put(descriptor, image);
	    }
	    writeTrace(TPFCorePlugin.class.getName(), "exiting getImage(String imageID)", 300); //$NON-NLS-1$
	    return image;
	}
	
	public ImageDescriptor getTPFImageDescriptor(String name) 
	{
		String iconPath = "icons/"; //$NON-NLS-1$
	    try 
	    {
	        URL installURL = getBundle().getEntry("/"); //$NON-NLS-1$
	        // Resolved against the bundle root, e.g. name "obj16/open_log.gif" gives
	        // icons/obj16/open_log.gif inside this bundle.
	        URL url = new URL(installURL, iconPath + name);
	        ImageDescriptor return_image = ImageDescriptor.createFromURL(url);
	        
	        if (return_image == null)
	        {
	        	writeTrace(TPFCorePlugin.class.getName(), "Returning null in getTPFImageDescriptor", 40); //$NON-NLS-1$
	        }
	        
	        return return_image;
	      
	    } 
	    catch (MalformedURLException e) 
	    {
	    	writeTrace(TPFCorePlugin.class.getName(), "Exception caught while getting image descriptor.", 50); //$NON-NLS-1$
	    	// A malformed URL yields the platform's missing-image descriptor rather than null.
	    	return ImageDescriptor.getMissingImageDescriptor();
	    }
	}
	
	/**
	 * Get the overlay image registry
	 * Inputs: None
	 * Outputs: TPFOverlayImageRegistry
	 */
	public TPFOverlayImageRegistry getOverlayImageRegistry()
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered getOverlayImageRegistry()", 300); //$NON-NLS-1$
		if (overlayImageRegistry == null)
		{
			overlayImageRegistry = new TPFOverlayImageRegistry();
		}
		
		writeTrace(TPFCorePlugin.class.getName(), "exiting getOverlayImageRegistry()", 300); //$NON-NLS-1$
		return overlayImageRegistry;
	}
	
	/**
	 * Setup default preference values
	 * Inputs: IPreferenceStore store
	 * Outputs: None
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store) 
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.core.default_build",1);
		store.setDefault("com.ibm.tpf.core.showSubprojectsAfterFilters", true);
		initializeDefaultProjectPreferences(store);
		writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
	}
	
	/**
	 * Setup default TPF preference values for the project properties window
	 * Inputs: IPreferenceStore store
	 * Outputs: None
	 */
	private void initializeDefaultProjectPreferences(IPreferenceStore store)
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
		initializeDefaultProjectOtherPreferences(store);
		initializeDefaultProjectHostPreferences(store);
		writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
	}
	
	/**
	 * Setup default TPF preference values of 'other' tab in the 
	 * project properties window
	 * Inputs: IPreferenceStore store
	 * Outputs: None
	 */
	private void initializeDefaultProjectOtherPreferences(IPreferenceStore store)
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectOtherPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.jclSubmitExit", ""); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.containerCreateExit", ""); //$NON-NLS-1$
		writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectOtherPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
	}
	
	/**
	 * Setup default TPF preference values of 'host' tab in the 
	 * project properties window
	 * Inputs: IPreferenceStore store
	 * Outputs: None
	 */	
	private void initializeDefaultProjectHostPreferences(IPreferenceStore store)
	{
		writeTrace(TPFCorePlugin.class.getName(), "entered initializeDefaultProjectHostPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.hostRexecPort", "512"); 
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.deleteAdata", false);
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.allowOtherExtensions", false);
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.remoteCommandTimeout", ""); 
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.bbstmacAllocSize", ""); 
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.dlmProject", ""); 
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.dllProject", "");
		store.setDefault("com.ibm.tpf.core.preferences.projectpreferences.llmProject", "");
		writeTrace(TPFCorePlugin.class.getName(), "exiting initializeDefaultProjectHostPreferences(IPreferenceStore store)", 300); //$NON-NLS-1$
	}
	
	/**
	 * Return the plugin's project directory.
	 */
	public String getProjectDirectory()
	{
		String projectDir = "project"; //$NON-NLS-1$
	    try
	    {  
	        URL installURL = getBundle().getEntry("/"); //$NON-NLS-1$
	        URL url = new URL(installURL, projectDir);
	        
	        try
	        {
	          // On success this is the resolved file path; on any failure the relative string
	          // "project" is returned unchanged.
	          projectDir = FileLocator.resolve(url).getPath();
	        }
	        catch (IOException e)
	        {
	          writeTrace(TPFCorePlugin.class.getName(), "I/O Exception resolving project directory", 50); //$NON-NLS-1$
	        }
	    }
	    catch (MalformedURLException e)
	    {
	    	writeTrace(TPFCorePlugin.class.getName(), "Caught malformed URL in getProjectDirectory", 50); //$NON-NLS-1$
	    }
	    
	    if (projectDir == null)
	    {
	    	writeTrace(TPFCorePlugin.class.getName(), "Returning null from getProjectDirectory()", 50); //$NON-NLS-1$
	    }
	    return projectDir;
	}
	
	protected void initializeImageRegistry() 
	{
		/*
		 * Map the job log icons to the icon files in this plugin
		 */
		String path = getIconPath();
		putImageInRegistry("TPFJobLogView.status.submitted.id", path + "obj16/job_status_submitted.gif");
		putImageInRegistry("TPFJobLogView.status.completed.id", path + "obj16/job_status_completed.gif");
		putImageInRegistry("TPFJobLogView.status.unknown.id", path + "obj16/job_status_unknown.gif");
		putImageInRegistry("TPFJobLogView.status.started.id", path + "obj16/job_status_started.gif");
		putImageInRegistry("TPFJobLogView.status.datacaptured.id", path + "obj16/job_status_datacaptured.gif");
		putImageInRegistry("TPFJobLogView.action.delete_both.id", path + "obj16/datadelete.gif");
		putImageInRegistry("TPFJobLogView.action.delete_both.e.id", path + "obj16/datadelete_e.gif");
		putImageInRegistry("TPFJobLogView.action.delete_both.d.id", path + "obj16/datadelete_d.gif");
		putImageInRegistry("TPFJobLogView.action.open.id", path + "obj16/open_log.gif");
		putImageInRegistry("TPFJobLogView.action.open.e.id", path + "obj16/open_log_e.gif");
		putImageInRegistry("TPFJobLogView.action.open.d.id", path + "obj16/open_log_d.gif");
		putImageInRegistry("elcl16/refresh_nav.gif.id", path + "elcl16/refresh_nav" +".gif");
		putImageInRegistry("TPFJobLogView.action.delete.id", path + "obj16/delete_selected_e" +".gif");
		putImageInRegistry("TPFJobLogView.action.delete.d.id", path + "obj16/delete_selected_d" +".gif");

	
	}
	
  /** 
   * Create the data object persistence managers and link them
   * together in the correct order to ensure cascaded reads/writes
   */
    protected void initializePersistenceManagers() 
    {
    	  writeTrace(TPFCorePlugin.class.getName(), "entered initializePersistenceManagers()", 300); //$NON-NLS-1$
	      // Ensure these are set up in order of most generic to most specific
	      DefaultPersistenceManager defaultManager=DefaultPersistenceManager.getInstance();
	      PreferencePersistenceManager prefManager=PreferencePersistenceManager.getInstance();
	      SystemPersistenceManager sysManager=SystemPersistenceManager.getInstance();
	      ProjectPersistenceManager projManager=ProjectPersistenceManager.getInstance();
	      
	      
	      // The links run project -> system -> preference -> default, so a value not found at a
	      // more specific level is looked up at the next more generic one.
	      prefManager.setLink(defaultManager);
	      sysManager.setLink(prefManager);
	      projManager.setLink(sysManager);
	      // the target environments; a fresh install gets the default ones here
	      TargetSystemsManager.getInstance();
	      
	      
	      writeTrace(TPFCorePlugin.class.getName(), "exiting initializePersistenceManagers()", 300); //$NON-NLS-1$
    }
    
    /**
     * Get a SystemMessage by ID
     * 
     * @param msgFile message file containing the SystemMessage
     * @param msgId the message ID of the SystemMessage you want
     * @return SystemMessage the SystemMessage matching the passed in msgId, null if not found
     */
    public static SystemMessage getMessage(SystemMessageFile msgFile, String msgId)
    {
      writeTrace(TPFCorePlugin.class.getName(), "entered getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
      
      SystemMessage msg = null;
      if (msgFile != null)
      {
        msg = msgFile.getMessage(msgId);
      }
      else if (msg == null)
      {
        System.out.println("Unable to find message ID: " + msgId); //$NON-NLS-1$
      }
      
      writeTrace(TPFCorePlugin.class.getName(), "exiting getMessage(SystemMessageFile msgFile, String msgId)", 100); //$NON-NLS-1$
      
      return msg;
    }
    
    /**
     * Get a SubstitutionEngine 
     * 
     * @return SubstitutionEngine single instance of threaded class to make SE calls
     */
    public static SubstitutionEngine getEngine()
    {
    	// Created on first use and shared by all later callers.
    	if (engine == null)
    	{
    		engine = new SubstitutionEngine();
    	}
    	
    	return engine;
    }
    
    protected SystemMessage getPluginMessageFromID(String msgID)
    {
    	return getDefault().getPluginMessage(msgID);
    }	
	    
    public static void writeTrace(String class_name, String message, int level)
    {
    	// Tracing is skipped entirely unless tracing is enabled.
    	if (getDefault().isTracingEnabled())
    	{
    		writeTrace(class_name, message, level, thread);
    	}
    }
    
    /**
     * method to write a trace entry msg to the trace file in debug mode
     */
    public static void writeTrace(String class_name, String message, int level, Thread thread)
    {
    	if (getDefault().isTracingEnabled())
    	{
    		internalWriteTrace(class_name, message, thread, level);
    	}
    }
    
    public static void showJobLog()
    {	
    	showView("com.ibm.tpf.core.joblog.TPFJobLogView");
    }

	// the TPF Project Navigator view (view.TPFProjectNavigator) registers itself here when it is created
	private com.ibm.tpf.core.view.TPFProjectNavigator navigator;

	public void setTPFProjectNavigator(com.ibm.tpf.core.view.TPFProjectNavigator theNavigator)
	{
		navigator = theNavigator;
	}


	protected ResourceBundle getResourceBundle(String bundleName) {
		return null;
	}	
	
	/**
	 * Tracing follows the plug-in's debug option.
	 */
	public boolean isTracingEnabled()
	{
		return isDebugging();
	}
	
	
	/**
	 * Tells if the TPF launch exit check succeeded on startup
	 * @return true if OK, or false if failed in some way
	 */
	public boolean checkLaunchExitOK()
	{
		// False only after the launch exit check in start() failed.
		return TPFCheckOK;
	}
	
	/**
	 * This method checks that the TPFSHARE and TPFPROJ environment variables 
	 * are valid during plug-in startup.  If either of these folders can't
	 * be resolved, an error message is given.
	 */
	private void checkEnvironmentVariables()
	{		
		try
		{
			// if no error occurs, we just keep going.  if there is an error
			// executing this call, we catch an exception and do our actions.
			ConnectionPath TPFSHARE_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
				
			writeTrace(getClass().getName(), "TPFSHARE is set and valid.  Value is: " //$NON-NLS-1$
					+ TPFSHARE_folder, 275,
					Thread.currentThread());	

			String TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
			writeTrace(getClass().getName(), "TPFPROJ is set and valid.  Value is: " //$NON-NLS-1$
					+ TPFPROJ, 275,
					Thread.currentThread());
		}
		catch (EnvironmentVariableException e)
		{
			// error is thrown by either it's not a suitable folder
			// for TPFPROJ or TPFSHARE.
			final String error_cause = e.getMessage();
			
			SystemMessage resolution = getPluginMessage("TPFC7005");
			// When message TPFC7005 is missing, the text starts with an empty id and has no
			// resolution line.
			String message_id = resolution == null ? "" : resolution.getFullMessageID();
					
			final String display_string = message_id +
				"\n" +
				error_cause +
				(resolution == null ? "" : "\n" + resolution.getLevelOneText());
			
			writeTrace(getClass().getName(), display_string, 20,
					Thread.currentThread());
			
			writeLogError(getClass().getName(), e);
			// The warning is shown through asyncExec because this runs from the init job, off the
			// UI thread; headless runs print it to standard output instead.
			if (!isHeadless())
			{
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						DialogUtil.displayWarningMessageAsIs(display_string);
					}
				});
			}
			else
			{
				System.out.println(display_string);
			}
		}
	}
	
	@Override
	public void saveDialogSettings() {
		super.saveDialogSettings();
	}
	
	private void setDefaultDebugPerspective(){
		String cofigID = "com.ibm.debug.PDTDaemonApplication";
		String perspectiveID = "com.ibm.tpf.debug.perspective";
		
		// Casts to the internal LaunchManager of the Eclipse debug core to reach the launch
		// delegate.
		LaunchManager launchMgr = (LaunchManager)DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType configurationType = launchMgr.getLaunchConfigurationType(cofigID);
		// the launch type comes with the debugger; without it the perspective manager fails at each workspace save
		if (configurationType == null)
			return;
						
		HashSet modeset = new HashSet();
		// Only the debug mode is mapped to the TPF debug perspective.
		modeset.add("debug");
				
		ILaunchDelegate delegate = launchMgr.getLaunchDelegate(cofigID);
				
		PerspectiveManager mgr = DebugUIPlugin.getDefault().getPerspectiveManager();
		// Set both for the specific delegate and for the null (default) delegate, so the
		// perspective applies whichever one is used.
		mgr.setLaunchPerspective(configurationType, modeset, delegate,perspectiveID);
		mgr.setLaunchPerspective(configurationType, modeset, null,perspectiveID);
	}
		
	public void startLinkWithEditorListener() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The listener is attached to the active page when one exists; otherwise it waits for the
		// first page or window and then removes its own listener, so it is attached only once.
		if (window != null){
			IWorkbenchPage page = window.getActivePage();
			if (page != null)
				page.addPartListener(LinkWithEditorListener.getInstance());
			else
				window.addPageListener(new IPageListener(){

					public void pageActivated(IWorkbenchPage page) {
						page.addPartListener(LinkWithEditorListener.getInstance());
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						LinkWithEditorListener.getInstance().setActivePage(page);
						window.removePageListener(this);
					}

					public void pageClosed(IWorkbenchPage page) {
					}

					public void pageOpened(IWorkbenchPage page) {
					}});
		}
		else
			PlatformUI.getWorkbench().addWindowListener(new IWindowListener(){

				public void windowActivated(IWorkbenchWindow window) {
				}

				public void windowClosed(IWorkbenchWindow window) {
				}

				public void windowDeactivated(IWorkbenchWindow window) {
				}

				public void windowOpened(IWorkbenchWindow window) {
					PlatformUI.getWorkbench().removeWindowListener(this);
					IWorkbenchPage page = window.getActivePage();
					if (page != null)
						page.addPartListener(LinkWithEditorListener.getInstance());
					else
						window.addPageListener(new IPageListener(){

							public void pageActivated(IWorkbenchPage page) {
								page.addPartListener(LinkWithEditorListener.getInstance());
								LinkWithEditorListener.getInstance().setActivePage(page);
								window.removePageListener(this);
							}

							public void pageClosed(IWorkbenchPage page) {
							}

							public void pageOpened(IWorkbenchPage page) {
							}});
				}
				
			});
	}
	
   /**
	* Checks if the workstation IP should be automatically detected.
	* The value is read from the persisted value set in tpftool.
	* <p>
	* if the setting/value is not provide, return true.
	* 
	* @return returns true if the IP is to be autodetected, false otherwise.
	*/
	public static boolean isAutodetectWorkstationIP(){
		
		boolean isAutodetect = true;
		IDObject obj = new IDObject();

		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		obj.setPropertyID("com.ibm.tpf.core.tpftool");
		Object val = pMgr.get(obj, "Button_Autodetect_Workstation_IP");
		if ((val != null) && (val instanceof String)){
			String sVal = (String)val;
			// Only the exact string "NO" turns auto-detection off; a missing value, any other
			// string or a non-string value leaves it on.
			if ("NO".equals(sVal)){
				isAutodetect = false;
			}
		}
		return isAutodetect;
	}
	
   /**
	* Gets the TPF Daemon port for the workstation. The port is 
	* persisted when tpftool is configured and then read here.
	* 
	* @returns a String representing the port of the daemon
	*/
	public static String getTPFDaemonPort()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.tpftool");
		String daemonPortStr = (String) PreferencePersistenceManager.getInstance().get(idObj, "Text_TPF_Daemon_Port");
		// When no port is stored, "8234" is returned; the stored string is not checked to be
		// numeric.
		if(daemonPortStr == null)
		{
			// set to default value
			daemonPortStr = "8234";
		}
		return daemonPortStr;
	}
	
	/**
	 * Starts the code that will listening for TPF API requests from a remote host
	 */
	private void startTPFDaemon()
	{
		TPFDaemon.getInstance().startListening();
	}
	
}
