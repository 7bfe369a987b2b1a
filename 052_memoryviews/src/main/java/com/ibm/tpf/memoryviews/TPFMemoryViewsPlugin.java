package com.ibm.tpf.memoryviews;

import com.ibm.tpf.memoryviews.internal.core.TPFMemoryThreadChangeMonitor;
import com.ibm.tpf.memoryviews.internal.memorysearch.TPFMemoryElementColorProvider;
import com.ibm.tpf.memoryviews.internal.renderings.TPFHexCharUnifiedRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.IMemoryBlockManager;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator with one shared instance. The instance is set when the platform constructs it
 * and cleared in stop. It holds the config provider, the prompt setting, the search color provider
 * and the thread change monitor.
 */
public class TPFMemoryViewsPlugin extends SystemBasePlugin
{

	private IMemoryBlockManager memoryBlockManagerECB;

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.tpf.memoryviews"; // $NON-NLS-0$

	// The shared instance
	private static TPFMemoryViewsPlugin plugin;

	// Prompting for the configuration file is enabled by default.
	// Calling methods can set and get this preference.
	private boolean configFilePromptEnabled = true;

	// configProvider gets the configuration provider object from the adapter manager.
	ITPFMemoryViewConfigProvider configProvider;
	
	// memory search color provider
	private TPFMemoryElementColorProvider memorySearchColorProvider = new TPFMemoryElementColorProvider();
	
	// handle to the plugin's memory thread change monitor
	private TPFMemoryThreadChangeMonitor memoryThreadChangeMonitor = new TPFMemoryThreadChangeMonitor();	

	/**
	 * The constructor.
	 */
	public TPFMemoryViewsPlugin()
	{
		super();
		// getDefault returns this instance from construction until stop, and null after that.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		// Runs first so the base plug-in, including its preference store, is ready before the
		// adapter and preferences are read.
		super.start(context);
		IAdapterManager manager = Platform.getAdapterManager();		
		// Resolved once at start. loadAdapter returns null when no bundle supplies this adapter,
		// and getConfigProvider passes that null on to callers.
		configProvider = (ITPFMemoryViewConfigProvider) manager.loadAdapter(this,ITPFMemoryViewConfigProvider.class.getName());	
		
		// read in the configuration prompt preference, keeping the current value as default
		configFilePromptEnabled = TPFMemoryViewsUtil.getViewPaneVisibility("com.ibm.tpf.memoryviews.SW00SR.prompt", //$NON-NLS-1$
				configFilePromptEnabled);			
	}

	public void stop(BundleContext context) throws Exception
	{
		// Cleared before the base class shuts down, so getDefault stops handing out the instance
		// while it is stopping.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static TPFMemoryViewsPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * The method stores the user choice for enabling prompting when the configuration
	 * file is different than the system configuration file.
	 * 
	 * @param status boolean indicating whether to enable prompting boolean - true =
	 *            enable prompting boolean - false = disable prompting
	 */
	public void setConfigFilePrompt(boolean status)
	{
		// Changes only the in-memory value. Nothing in this class writes it back to the preference
		// that start reads.
		configFilePromptEnabled = status;
	}

	/**
	 * The method gets the user choice for prompting when the configuration file is different
	 * than the system configuration file.
	 * 
	 * @return boolean indicating the user has requested a configuration file prompt boolean -
	 *         true = enable prompting boolean - false = disable prompting
	 */
	public boolean getConfigFilePrompt()
	{
		return configFilePromptEnabled;
	}

	/**
	 * Gets the configuration provider object from the adapter manager.
	 * 
	 * @return the configuration provider object from the adapter manager, or null if not found
	 */
	public ITPFMemoryViewConfigProvider getConfigProvider()
	{
		return configProvider;
	}

	// Initializes and places images into the TPF registry
	protected void initializeImageRegistry()
	{
		 
		 // Each file name is appended with no separator, so the icon path must already end with
		 // one.
		 String path = getIconPath();
		 StringBuffer sb = new StringBuffer(path);
		 sb.append("full/obj16/w0.gif"); //$NON-NLS-1$
		 StringBuffer sbr = new StringBuffer(path);
		 sbr.append("full/obj16/register_view.gif"); //$NON-NLS-1$
		 StringBuffer sbx = new StringBuffer(path);
		 sbx.append("full/obj16/x0.gif"); //$NON-NLS-1$
		 StringBuffer sbm = new StringBuffer(path);
		 sbm.append("full/obj16/misc.gif");  //$NON-NLS-1$		
		 StringBuffer sbd = new StringBuffer(path);
		 sbd.append("full/obj16/view_data_level.gif");  //$NON-NLS-1$
		 
		 StringBuffer sb1 = new StringBuffer(path);
		 sb1.append("full/obj16/refresh_e.gif"); //$NON-NLS-1$
		 StringBuffer sb2 = new StringBuffer(path);
		 sb2.append("full/obj16/copy_e.gif"); //$NON-NLS-1$
		 StringBuffer sb3 = new StringBuffer(path);
		 sb3.append("full/obj16/paste_e.gif"); //$NON-NLS-1$
		
		 StringBuffer sb4 = new StringBuffer(path);
		 sb4.append("full/obj16/undo_e.gif"); //$NON-NLS-1$
		 StringBuffer sb5 = new StringBuffer(path);
		 sb5.append("full/obj16/undo_d.gif"); //$NON-NLS-1$
		 StringBuffer sb6 = new StringBuffer(path);
		 sb6.append("full/obj16/filter_e.gif"); //$NON-NLS-1$
		 
		 StringBuffer sb7 = new StringBuffer(path);
		 sb7.append("full/obj16/inuse.gif"); //$NON-NLS-1$
		 StringBuffer sb8 = new StringBuffer(path);
		 sb8.append("full/obj16/changed.gif"); //$NON-NLS-1$
		 StringBuffer sb9 = new StringBuffer(path);
		 sb9.append("full/obj16/freed.gif"); //$NON-NLS-1$
		 
		 StringBuffer sb10 = new StringBuffer(path);
		 sb10.append("full/obj16/details.gif");
		 StringBuffer sb11 = new StringBuffer(path);
		 sb11.append("full/obj16/up_button.gif");
		 StringBuffer sb12 = new StringBuffer(path);
		 sb12.append("full/obj16/down_button.gif");
		 StringBuffer sb13 = new StringBuffer(path);
		 sb13.append("full/obj16/view_DECB.gif");
		 StringBuffer sb14 = new StringBuffer(path);
		 sb14.append("full/obj16/filter_d.gif");
		 StringBuffer sb15 = new StringBuffer(path);
		 sb15.append("full/obj16/filter_inuse.gif");
		 StringBuffer sb16 = new StringBuffer(path);
		 sb16.append("full/obj16/search.gif");
		 StringBuffer sb17 = new StringBuffer(path);
		 sb17.append("full/obj16/Table.gif");
		 StringBuffer sb18 = new StringBuffer(path);
		 sb18.append("full/obj16/Text.gif");
		 
			// Keys do not always follow the file names: r0 uses register_view.gif and dl uses
			// view_data_level.gif. Other code looks images up by key, so renaming a key needs
			// matching changes there.
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.r0",sbr.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.w0",sb.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.x0",sbx.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.misc",sbm.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.dl",sbd.toString()); 				
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.refresh",sb1.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.copy",sb2.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.paste",sb3.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.undo_e",sb4.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.undo_d",sb5.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.filter_e",sb6.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.inuse_e",sb7.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.changed_e",sb8.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.freed_e",sb9.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.details_e",sb10.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.upButton",sb11.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.downButton",sb12.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.decb",sb13.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.filter_d",sb14.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.filter_inuse", sb15.toString());
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.memory_search",sb16.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.table", sb17.toString()); 	
			putImageInRegistry("com.ibm.tpf.memoryviews.icon.text", sb18.toString());
		}
	
	/**
	 * Get color provider for memory searching
	 */
	public TPFMemoryElementColorProvider getMemorySearchColorProvider()
	{
		// The same provider object serves the plug-in's whole lifetime; it is created with the
		// field.
		return memorySearchColorProvider;
	}

	/**
	 * Get the memory thread change monitor associated with this
	 * plug-in. The change monitor is created with the plug-in
	 * and kept for the lifetime of the plug-in.
	 * @return the memory thread change monitor associated with this
	 * plug-in.
	 */
	public TPFMemoryThreadChangeMonitor getMemoryThreadChangeMonitor()
	{
		return memoryThreadChangeMonitor;
	}
	
	/**
	 * Gets the amount of time between refreshing for the TPF memory views
	 * @return int - refresh interval
	 */
	public int getTPFMemoryViewsRefreshInterval() {
		
		// Goes through getDefault rather than this, so it must only be called while the plug-in is
		// started. After stop, getDefault is null and this line throws NullPointerException.
		int refreshInterval = getDefault().getPreferenceStore().getInt(
				ITPFMemoryViewConfigProvider.PERSISTENT_ID_MEMORY_VIEWS_REFRESH_INTERVAL);
		
		// if the refreshInterval is 0, use the default value. 
		if (refreshInterval == 0) {
			// A stored 0, or no stored value, becomes 300. Any other value, including a negative
			// one, is returned as stored.
			refreshInterval = ITPFMemoryViewConfigProvider.DEFAULT_REFRESH_INTERVAL;
		}
		
		return refreshInterval;
	}

	public IMemoryRendering getDefaultTPFRendering(String id)
	{
		// Each call builds a new rendering; nothing is cached or shared between callers.
		return new TPFHexCharUnifiedRendering(id);
	}
}
