package com.ibm.tpf.system.core;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.ui.PortUtility;
import com.ibm.tpf.subsystem.debug.core.ui.TPFServerPreferencePage;
import com.ibm.tpf.subsystem.debug.session.DebuggerUserExit;
import com.ibm.tpf.system.highlight.sessions.TPFHeartbeatThreadManager;
import com.ibm.tpf.system.highlight.sessions.TPFSessionItem;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.osgi.framework.BundleContext;

/**
 * The central plugin control.
 */
public class TPFPlugin extends AbstractTPFPlugin
{
	public static final String Copyright = "© Copyright Acme Ltd. 2003, 2010  All Rights Reserved.";

	// ---------------------
	// Static Fields...
	// ---------------------

	private static TPFPlugin inst;

	private static SystemMessageFile messageFile = null;

	public static final String HELPPREFIX = "com.ibm.tpf.system.core."; //$NON-NLS-1$

	private static final int DEFAULT_TPF_DEBUG_SERVER_PORT = 8000;
	private String _dbgDaemonPort;
	private DebuggerUserExit userExit;
	
	//-------------------
	// Constructor...
	//-------------------

	/**
	 * Constructor.
	 */
	public TPFPlugin()
	{
		super();
		// Starts from the saved port preference and is replaced once the daemon reports the port
		// it actually listens on.
		_dbgDaemonPort = PortUtility.getPortPreference();
		
		// Only the first instance constructed becomes the singleton; later instances leave
		// getDefault() unchanged.
		if (inst == null)
		{
			inst = this;
		}
	}

	/**
	 * Returns the singleton instance of this plugin.
	 * @return TPFPlugin - The singleton instance for this plugin.
	 */
	public static TPFPlugin getDefault()
	{
		// Null until the first instance has been constructed.
		return inst;
	}

	/**
	 * Initializes the preference default values.  <p>
	 * 
	 * Overridden from AbstractTPFPlugin. <p>
	 * 
	 *  @param store The AbstractUIPlugin preference store.
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store)
	{
		super.initializeDefaultPreferences(store);

		// Initialize preference page settings.
		TPFServerPreferencePage.initDefaults(store);
	}

	/**
	 * This method initializes the image registry.  <p>
	 * 
	 * Overridden from AbstractTPFPlugin. <p>
	 * */
	protected void initializeImageRegistry()
	{
		String path = getIconPath();
		// getIconPath() must end with a separator, since "obj16/" is appended to it directly.
		putImageInRegistry(ITPFConstants.ICON_TPF_ECB_LAUNCHER_SESSION_ID, path + "obj16/ecbLauncherSession.gif");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context)  throws Exception
	{

		super.start(context, "TPFResources", "tpfMessages.xml"); //$NON-NLS-1$ //$NON-NLS-2$

		// Assign the current version of the TPF Config to the 
		// system TPF ABOUT Version to display in the Eclipse.
		// ABOUT dialog.
		String aboutMappingsEntVersionStr = "";
		String curEntVersion = TPFUtil.getCurrentEnterpriseVersionFromConfiguration();
		if (curEntVersion.trim().length() > 0)
		{
			aboutMappingsEntVersionStr = "Enterprise version: " + curEntVersion;
		}
		// Set even when no version is configured, so the About text receives an empty substitution
		// instead of no value.
		System.setProperty("TPFTOOLKIT_About_Mappings_Enterprise_Configuration_Version_Substitution_Value", 
				           aboutMappingsEntVersionStr);

		if (!TPFUtilPlugin.getDefault().checkLaunchExitOK())
		{
			// Start-up stops here with an error status when the launch exit check fails, and
			// nothing below runs.
			throw new CoreException( new Status(IStatus.ERROR, TPFPlugin.getDefault().getSymbolicName(), 666, "TPF system core failed", null)  ); //$NON-NLS-1$
		}
		
		Platform.getAdapterManager();
		showConsole();
		// Keeps _dbgDaemonPort current once the daemon starts listening.
		attachDebugDaemonListener();		
		userExit = new DebuggerUserExit();	
		
		// Restoring saved sessions waits for RSE initialization, so it runs in a background job
		// and start() does not block.
		Job startHeartbeatJob = new Job(Messages.TPFPlugin_5) {
			public IStatus run(IProgressMonitor monitor) {
				
				// Make sure RSE is initialized before acting on the 
				// previously saved session list.
				try
				{
					// A failed wait is ignored, and restoration is still attempted.
					RSECorePlugin.waitForInitCompletion();
				}
				catch (Exception e)
				{
					// Ignore errors.
				}
				
				// Pick-up the saved session list.
				try
				{
					// Written by stop(); empty when no sessions were saved.
					String persist = TPFPlugin.this.getPreferenceStore().getString("modifiedSessionList");
					if (persist != null && persist.length() > 0)
					{
						// Get the list of TPF hosts from RSE.
						IHost[] TPFHosts = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(new TPFSystemType());
						
						// Parse-up the session list that was previously 
						// persisted when Eclipse shutdown was invoked.
						String[] entries = persist.split("!");
						// Entries are separated by "!" and fields by "|" (escaped because split
						// takes a regex), in the order stop() writes them: host, type, session,
						// timestamp. For example, "h1|C|s1|t1!h2|P|s2|t2".
						for (int i=0; i < entries.length; i++)
						{
							String[] parts = entries[i].split("\\|", -1);
							if (parts.length < 4)
							{
								continue;
							}
							
							String hostName = parts[0];
							String type = parts[1];
							String session = parts[2];
							String timestamp = parts[3];
							
							if (hostName != null &&
								session != null &&
								type != null &&
								timestamp != null)
							{
							
								// Locate the associated host in the list
								// of known TPF Hosts.
								for (int j=0; j < TPFHosts.length; j++)
								{
									IHost curHost = TPFHosts[j];
									if (curHost != null)
									{
										// A saved session is added for every RSE host whose host
										// name matches, and is dropped when none matches.
										if (curHost.getHostName().equals(hostName))
										{
											// Determine the session type.
											SessionTypeEnum typeEnum = SessionTypeEnum.DEBUG; 
											// Any type code other than "C" or "P" falls back to
											// DEBUG.
											if ("C".equals(type))
											{
												typeEnum = SessionTypeEnum.CODECOVERAGE;
											}
											if ("P".equals(type))
											{
												typeEnum = SessionTypeEnum.PA;
											}
											
											// Add the persisted session to the session registration
											// tracker as a "like-new" session item.
											TPFSessionItem item;
											item = new TPFSessionItem(hostName, session, typeEnum, timestamp);
											// Marked OLD_TIMESTAMP so that stop() writes it out
											// again at the next shutdown.
											item.setState(TPFSessionItem.StateEnum.OLD_TIMESTAMP);
											TPFSystemSessionRegistrationTracker.getInstance().addRegisteredSession(curHost, item);
											
											// Since we haven't registered with the Heartbeat
											// mechanism yet, go ahead and add the Host to
											// the cache of active hosts.
											TPFSystemSessionRegistrationTracker.getInstance().addActiveHost(curHost);
										}
									}
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					// A failure abandons the rest of the saved list, but the heartbeat below still
					// gets its chance to start.
					e.printStackTrace();
				}
				
				// Create/Start Heartbeat Threads
				TPFHeartbeatThreadManager.getInstance();
		        // At start-up the heartbeat runs only if the highlight decorator is enabled; later
		        // toggles are handled by PropertyChangeListener. A headless application has no workbench.
		        boolean heartbeatEnabled = PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench()
	            .getDecoratorManager().getEnabled(TPFServerPreferencePage.highlightDecoratorId);
		        
		        if (heartbeatEnabled)
		        {
		        	TPFHeartbeatThreadManager.getInstance().startHeartbeat();
		        }
				return Status.OK_STATUS;
			}
		};
		startHeartbeatJob.schedule();
		
		// Add a preferences change listener for long running tasks (like starting/stopping the heartbeat)
        highlightDecoratorListener = new PropertyChangeListener();
		// Registered on the workbench store, which holds the ENABLED_DECORATORS preference.
		WorkbenchPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(highlightDecoratorListener);
	}

	// Property change listener used to kick-off heartbeat operations
	// if the associated Session Highlight Decorator is enabled.
	public PropertyChangeListener getHighlightDecoratorListener() {
		return highlightDecoratorListener;
	}

	private PropertyChangeListener highlightDecoratorListener = null;
	
	/**
	 * Starts or stops the heartbeat when the highlight decorator's flag changes inside the
	 * ENABLED_DECORATORS value.
	 */
	public class PropertyChangeListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if ("ENABLED_DECORATORS".equals(event.getProperty()))
			{
				String oldStr = event.getOldValue() == null ? "" : event.getOldValue().toString();
				int pos = oldStr.indexOf(TPFServerPreferencePage.highlightDecoratorId);
				int strlen = TPFServerPreferencePage.highlightDecoratorId.length();
				
				// An empty old value counts as disabled. A non-empty old value that lacks the
				// decorator id causes no action at all.
				if (pos != -1 || oldStr.equals(""))
				{
					boolean oldValue;
					if (pos != -1)
					{
						// Skips the id plus one separator character; the flag is true only if the
						// text there begins with "true".
						if (oldStr.substring(pos+strlen+1).startsWith("true"))
						{
							oldValue = true;
						}
						else
						{
							oldValue = false;
						}
					}
					else
					{
						oldValue = false;
					}

					String newStr = event.getNewValue() == null ? "" : event.getNewValue().toString();
					pos = newStr.indexOf(TPFServerPreferencePage.highlightDecoratorId);
					// If the new value lacks the decorator id, the heartbeat is left as it is.
					if (pos != -1)
					{
						boolean newValue;
						if (newStr.substring(pos+strlen+1).startsWith("true"))
						{
							newValue = true;
						}
						else
						{
							newValue = false;
						}
						
						// Acts only on a real change, so saving the same setting again neither
						// starts nor stops the heartbeat.
						if (oldValue != newValue)
						{
							if (newValue)
							{
								TPFHeartbeatThreadManager.getInstance().startHeartbeat();
							}
							else
							{
								TPFHeartbeatThreadManager.getInstance().stopHeartbeat();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 *	@return message file instance for this plugin.
	 */
	public SystemMessageFile getPluginMessageFile()
	{

		return messageFile;
	}

	/**
	 * Returns the current UI display component.
	 * @return The current display component in use.
	 */
	public static Display getStandardDisplay()
	{
		// Prefers the calling thread's display and falls back to the default display when the
		// caller is not on a UI thread.
		Display display = Display.getCurrent();
		if (display == null)
		{
			display = Display.getDefault();
		}
		return display;
	}

	/**
	 * Returns the server port from the preference store.
	 * @return the configured port, the default port if none is set,
	 * or 0 if the setting is not a number.
	 */
	public static int getServerPortPreference()
	{
		IPreferenceStore preferenceStore = TPFPlugin.getDefault().getPreferenceStore();
		String port = preferenceStore.getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		int portNumber = 0;
		// An unset or blank value gives the default port 8000, while a non-numeric value gives 0.
		if (port == null || port.trim().equals(""))
		{
			return getDefaultServerPort();
		}
		else
		{
			try
			{
				portNumber = Integer.parseInt(port);
				return portNumber;
			}
			catch (NumberFormatException e)
			{
				System.out.println("Invalid port number");
				return 0;
			}
		}
	}

	/**
	 * Returns the default debug server port just in case
	 * its not yet been set.
	 * @return the default debug server port.
	 */
	public static int getDefaultServerPort()
	{
		return DEFAULT_TPF_DEBUG_SERVER_PORT;
	}
	
	/**
	 * Looks up the message with id msgID in the plugin's message file.
	 * @param msgID message id (such as CPADnnnn)
	 * @return SystemMessage - The message that was found, or null if 
	 * a message was not found for the message id.
	 */
	protected SystemMessage getPluginMessageFromID(String msgID)
	{
		return inst.getPluginMessage(msgID);
	}

	/**
	 * Determines whether to turn on or off console/log tracing 
	 * output. <p>
	 * 
	 * Overridden from AbstractTPFPlugin.
	 */
	public boolean isTracingEnabled()
	{
		
		// Override base class implementation.
		return false;
	}
	

	/**
	 * Returns the resource bundle for the specified bundle name.<p>
	 * 
	 * Always returns null; resource bundle lookup is not supported.
	 * 
	 * @param bundleName The name of the resource that requires a resource bundle.
	 * @return null
	 */
	protected ResourceBundle getResourceBundle(String bundleName)
	{
		
		// this method is not supported for now.
		return null;
	}
	
    private void attachDebugDaemonListener()
    {
        CoreDaemon.getInstance().getListenerRegistry().addListener(new CoreDaemonListener() {

            public void startedListening(DaemonCore daemon)
            {
                try
                {
                    // If the current port cannot be read, falls back to the saved port preference.
                    _dbgDaemonPort = String.valueOf(CoreDaemon.getCurrentPort());
                }
                catch (Exception e)
                {
                    _dbgDaemonPort = PortUtility.getPortPreference();
                }
            }

        });
    }
    
    /**
     * Returns the preference value until the daemon reports that it is listening.
     */
    public String getLastKnownDebugDaemonPort(){
       return _dbgDaemonPort;
    }
	
    /**
     * Retrieve the Persisted Session List and store it as a plugin preference
     * in preparation for committing the list to the property file for the
     * .metadata area maintained by this plugin. 
     */
	public void stop(BundleContext context) throws Exception {
		try
		{
			IPreferenceStore prefStore = getPreferenceStore();
			
			String persist = "";
	    	Set<IHost> hosts = TPFSystemSessionRegistrationTracker.getInstance().getKnownHosts();
	    	Iterator<IHost> iter = hosts.iterator();
	    	while (iter.hasNext())
	    	{
	    		IHost host = iter.next();
	    		Vector<TPFSessionItem> sessions = TPFSystemSessionRegistrationTracker.getInstance().getRegisteredSessionsForHost(host);
	    		for (TPFSessionItem item : sessions)
	    		{
	    			// Only OLD_TIMESTAMP sessions are saved, in the "!"/"|" format that start()
	    			// parses back.
	    			if (item != null &&
	    				item.getState() == TPFSessionItem.StateEnum.OLD_TIMESTAMP)
	    			{
	    				// The separator goes only between entries, so an empty list saves "" and
	    				// start() then skips parsing.
	    				if (persist.length() > 0)
	    				{
	    					persist += "!";
	    				}
	    				persist += item.getHostname();
	    				persist += "|";
	    				persist += item.getSessionTypeAsString();
	    				persist += "|";
	    				persist += item.getSessionName();
	    				persist += "|";
	    				persist += item.getRegistrationTimestamp();
	    			}
	    		}
	    	}
	    	
	    	// Always replaces the previous list.
	    	prefStore.putValue("modifiedSessionList", persist);
	    	// Written to disk now, since putValue only changes the in-memory store.
	    	if (prefStore instanceof IPersistentPreferenceStore)
	    	{
	    		((IPersistentPreferenceStore)(prefStore)).save();
	    	}
	    	userExit.removeUserExit();
		}
		catch (Exception e)
		{
			// Errors are printed and swallowed so that super.stop() still runs.
			e.printStackTrace();
		}
		
		if (highlightDecoratorListener != null)
		{
			WorkbenchPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(highlightDecoratorListener);
		}
		super.stop(context);
	}


}
