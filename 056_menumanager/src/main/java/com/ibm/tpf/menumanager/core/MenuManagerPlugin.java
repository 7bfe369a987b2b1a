package com.ibm.tpf.menumanager.core;

import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.TraceUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class MenuManagerPlugin extends AbstractUIPlugin {
	//The shared instance.
	private static MenuManagerPlugin plugin;
	static MenuAccessInterface iface;
	ExtensionPointManager manager;
	static TraceUtil traceUtil;
	public static boolean DEBUG=false;
	
	
	/**
	 * The constructor.
	 */
	public static final String PLUGIN_ID = "com.ibm.tpf.menumanager"; //$NON-NLS-1$

	/**
	 * Whether dynamic groups are shown in the menu trees.
	 */
	public static boolean showDynamicGroup = false;

	public MenuManagerPlugin() {
		super();
		// Set first so that getDefault works during the rest of construction and for code that
		// resolves paths against this plugin.
		plugin = this;
		// DEBUG is only ever switched on, and traceUtil only exists when it is; writeTrace checks
		// DEBUG, so traceUtil is never used while null.
		if (isDebugging())
		{
			DEBUG=true;
			traceUtil=TraceUtil.getInstance();
		}
		writeTrace(this.getClass().getName(), "MenuManagerPlugin started", 100, Thread.currentThread());
	}

	/**
	 * Returns the shared instance.
	 */
	public static MenuManagerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the unique identifier of this plugin.
	 */
	public String getPluginId(){
		return getBundle().getSymbolicName();
	}
	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
	/**
	 * This method initialzied the default preferences of this plugin.
	 * The configuration file location (menumanagerconfig.xml) is set
	 * here.
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store){
		
		// If the configuration file location cannot be resolved, the default becomes an empty
		// string.
		store.setDefault("com.ibm.tpf.menumanager.prefpage.menuconfig file",getConfigurationFileLocation());
		store.setDefault(MenuEditorConstants.GLOBAL_CLEAR_SCREEN,false);
	}
		
	/**
	 * This method returns the fully qualified path to the location of the Menu Manager configuration file
	 * (menumanagerconfig.xml)
	 */
	private String getConfigurationFileLocation(){
		String configPath="config/"; //$NON-NLS-1$
		String configName="menumanagerconfig.xml"; //$NON-NLS-1$
		try{
			
			String  full_path="";
			
			URL eclipse_url = getDefault().getBundle().getEntry(configPath+configName);
			// Resolving turns the plugin-relative URL into a local file URL, so getPath returns a
			// filesystem path.
			URL windows_url=FileLocator.toFileURL(eclipse_url);
			
			full_path = windows_url.getPath();
			
			return full_path;

		}
		catch (Exception e) {
			
			writeTrace(this.getClass().getName(), "Menu Manager configuration file not found", 100, Thread.currentThread());
			
		
		}
		return new String();
	}
	
	/**
	 * Returns the resolved filesystem path of the config folder, or the relative "config/" if the
	 * URL cannot be built or resolved.
	 */
	public String getProjectDirectory()
	{
		String projectDir = "config/"; //$NON-NLS-1$
		try{
			URL url = MenuManagerPlugin.getDefault().getBundle().getEntry(projectDir);
			if (url == null) {
				throw new MalformedURLException(projectDir);
			}
			try{
				URL locator=FileLocator.toFileURL(url);
				projectDir=locator.getPath();
			}
			catch (IOException e)
			{
				
			}
		}
		catch (MalformedURLException e) {
		
			writeTrace(this.getClass().getName(), "Config directory location not found", 100, Thread.currentThread());
				
				
		}
			
		return projectDir;
	}
	
	public static MenuAccessInterface getInterface()
	{
		if (iface==null)
		{
			iface=MenuAccessInterface.getInstance();
		}
		return iface;
	}
	
	public static void writeTrace(String class_name, String message, int level, Thread current_thread)
	{
		if (DEBUG)
		{
			traceUtil.write(message,level,class_name,current_thread);
		}
	}
	/**
	 * Kept per plugin instance; the trace is only written on the call that first loads the
	 * extension points.
	 */
	public ExtensionPointManager getManager()
	{
		if (manager==null)
		{
			
			manager=ExtensionPointManager.getInstance();
			writeTrace(this.getClass().getName(), "Extension points loaded", 100, Thread.currentThread());
		}
		return manager;
	}
}
