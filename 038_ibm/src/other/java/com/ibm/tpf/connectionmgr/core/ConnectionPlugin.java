package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.admin.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.admin.Feature;
import com.ibm.tpf.connectionmgr.admin.FeatureFileReader;
import com.ibm.tpf.connectionmgr.browse.IBrowseImageConstants;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerResolverManager;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IPageService;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plugin for the connection manager. The first instance constructed is the shared one returned by
 * getDefault. The tracing flag is static and is read once at construction.
 */
public class ConnectionPlugin extends AbstractTPFPlugin {

	private static ConnectionPlugin inst;

	public static Thread thread = null;
	public static final String CLASS_NAME_PREFIX = " - "; //$NON-NLS-1$
	public static final String CLASS_NAME_SUFFIX = ": "; //$NON-NLS-1$
	private static boolean is_tracing_enabled = false;
	private EditorViewPartStatusListener errorListUpdater;
	
	private RemoteMarkerResolverManager markerControlCenter;	
	public ConnectionPlugin(IPluginDescriptor descriptor) {
		super(descriptor,"ConnectionPlugin","ConnectionResources", "ConnectionMessages.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Only the first instance is kept as the shared instance. Later constructions leave it in
		// place.
		if (inst == null)
			inst = this;

		// Read once here. isTracingEnabled returns this stored value and never reads it again.
		is_tracing_enabled = isDebugging();

	}

	
	/**
	 * Common abstraction for starting our workbench part listener.
	 */
	public void startEditorViewPartStatusLister()
	{
		// start editor listener only if there is an active page
		IWorkbenchWindow activeWorkbenchWindow =
			PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWorkbenchWindow == null) {
			// no window yet, so start the listener once the first window is activated
			PlatformUI.getWorkbench().addWindowListener(new IWindowListener() {
				public void windowActivated(IWorkbenchWindow window) {
					PlatformUI.getWorkbench().removeWindowListener(this);
					startEditorViewPartStatusLister();
				}
				public void windowDeactivated(IWorkbenchWindow window) {
				}
				public void windowClosed(IWorkbenchWindow window) {
				}
				public void windowOpened(IWorkbenchWindow window) {
				}
			});
			return;
		}
		IWorkbenchPage currentActivePage = activeWorkbenchWindow.getActivePage();
		
		// If no page is active yet, the listener is attached on the first perspective activation
		// instead.
		if (currentActivePage != null) {
			errorListUpdater = new EditorViewPartStatusListener();
			currentActivePage.addPartListener(errorListUpdater);
			}
		// register a perspective listener
		else {
			activeWorkbenchWindow.addPerspectiveListener(new IPerspectiveListener() {
				
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

					errorListUpdater = new EditorViewPartStatusListener();
					page.addPartListener(errorListUpdater);
					IWorkbenchWindow activeWorkbenchWindow =
						PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					// Removing itself makes this listener attach the part listener only once, on
					// the first activated perspective.
					activeWorkbenchWindow.removePerspectiveListener(this);
	
				}

				public void perspectiveChanged(
						IWorkbenchPage page,
						IPerspectiveDescriptor perspective,
						String changeId) {
				}
			});
		}
	}

	public void startup() throws CoreException {

		// Recorded so that trace calls without an explicit thread report this startup thread.
		thread = Thread.currentThread();

		if (isTracingEnabled()) {
			writeTrace("entered startup()"); //$NON-NLS-1$
		}
		// The tracing checks above rely on the flag set in the constructor, so they work before
		// super.startup.
		super.startup();

		// See if we are allowed to launch
		TPFUtilPlugin util_plugin = (TPFUtilPlugin) TPFUtilPlugin.getDefault();
		// A refused launch check aborts plugin startup through the CoreException.
		if (!util_plugin.checkLaunchExitOK()) {
			Status info = new Status(IStatus.ERROR, SystemBasePlugin
					.getPluginId(), 666, "TPF connection manager failed", //$NON-NLS-1$
					null);

			throw new CoreException(info);
		}
		
		// Set the default file transfer mode
		IPreferenceStore ps = SystemPlugin.getDefault().getPreferenceStore();
		// setDefault changes only the default. A value the user has stored still takes precedence.
		ps.setDefault("com.ibm.etools.systems.preferences.filetransfermodedefault", 1);
	
		// Default the workbench "Show tasks on build" preference to off
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		store.setDefault("SHOW_TASKS_ON_BUILD", false); //$NON-NLS-1$

		if (isTracingEnabled()) {
			writeTrace("exiting startup()"); //$NON-NLS-1$
		}

		// Disable any features that are not listed in the feature enabler file.
		checkFeatureEnabler();
		
		// create a listener for editors
		startEditorViewPartStatusLister();
		
		// This is also fetched lazily by getTPFMarkerControlCenter, so callers still get an
		// instance before startup has run.
		markerControlCenter = RemoteMarkerResolverManager.getInstance();

	}
	
	/**
	 * Returns the shared instance.
	 */
	public static ConnectionPlugin getDefault() {
		return inst;
	}

	/**
	 * Convenience method for obtaining translateable messages from this plugin's Messages.xml file
	 */
	protected SystemMessage getPluginMessageFromID(String msgID) {
		// Uses the shared instance rather than this, so messages come from the first constructed
		// plugin.
		SystemMessage msg = inst.getPluginMessage(msgID);
		return msg;
	}

	protected void initializeImageRegistry() {
		String ICON_PATH = SystemBasePlugin.getIconPath();
		// Registry keys must stay exactly as written, because lookups use the same strings.
		putImageInRegistry(
				"com.ibm.zos.systems.core.Wizban\\filter_wiz.gifIcon", ICON_PATH + "Wizban\\filter_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\filter_ps.gifIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\filter_ps.gif"); //$NON-NLS-1$

		/*
		 * This set represents completion report predefined icons
		 */
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\error_tskIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\error_tsk.gif"); //$NON-NLS-1$

		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\warn_tskIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\warn_tsk.gif"); //$NON-NLS-1$

		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\info_tskIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\info_tsk.gif"); //$NON-NLS-1$

		// Filter Actions
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\remove_all.gifIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\remove_all.gif"); //$NON-NLS-1$
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\remove_all_e.gifIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\remove_all_e.gif"); //$NON-NLS-1$
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\select_image.gifIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\select_image.gif"); //$NON-NLS-1$
		putImageInRegistry(
				"com.ibm.zos.systems.core.full\\obj16\\select_image_e.gifIcon", //$NON-NLS-1$
				ICON_PATH + "full\\obj16\\select_image_e.gif"); //$NON-NLS-1$
		
		putImageInRegistry(IBrowseImageConstants.BROWSE_DIALOG_IMAGE_ID,
				ICON_PATH + "Wizban\\browse_wiz.gif"); //$NON-NLS-1$
		
		// wizard images for the new file and folder wizards
		putImageInRegistry(IBrowseImageConstants.NEW_FILE_WIZARD_ICON_ID, ICON_PATH + "Wizban\\nufil_wiz.gif"); //$NON-NLS-1$

		putImageInRegistry(IBrowseImageConstants.NEW_FOLDER_WIZARD_ICON_ID, ICON_PATH + "Wizban\\nufldr_wiz.gif"); //$NON-NLS-1$

	}
	/**
	 * Convience method.
	 * This method is responsible for writing tracing information.
	 * @param traceMessage The string to write out.
	 */
	public static void writeTrace(String traceMessage) {
		// Every trace from this overload shares one fixed class name and level 40.
		if (getDefault().isTracingEnabled()) {
			String class_name = "com.ibm.tpf.connectionmgr Somewhere"; //$NON-NLS-1$
			int level = 40;
			writeTrace(class_name, traceMessage, level);
		}
	}

	/**
	 * Convience method.
	 * This method is responsible for writing tracing information.
	 * @param class_name The name of the class writing the trace.
	 * @param message The string to write out.
	 * @param level The trace level.
	 */
	public static void writeTrace(String class_name, String message, int level) {
		if (getDefault().isTracingEnabled()) {
			// Reports the thread saved in startup, not the calling thread. It is null if startup
			// has not run yet.
			AbstractTPFPlugin.internalWriteTrace(class_name, message, thread, level);
		}
	}

	/**
	 * Convience method.
	 * This method is responsible for writing tracing information.
	 * Levels 123 and 124 are written even when tracing is disabled.
	 * @param class_name The name of the class writing the trace.
	 * @param message The string to write out.
	 * @param level The trace level.
	 * @param thread The thread to report.
	 */
	public static void writeTrace(String class_name, String message,
			int level, Thread thread) {
		if ((getDefault().isTracingEnabled())||(level == 123)||(level == 124))
		{
			AbstractTPFPlugin.internalWriteTrace(class_name, message, thread,
					level);
		}
	}


	public static IPath getPreferenceFileName() {
		IPath storeLocation = ((Plugin) getDefault()).getStateLocation();
		// Example: a state location of <state> yields <state>/connection.properties.
		storeLocation = storeLocation.append("connection" + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
		return storeLocation;
	}

	/**
	 * Returns true when initialization activity should be logged
	 */
	public boolean isTracingEnabled() {
		return is_tracing_enabled;
	}

	/*
	 * Read the feature enabler file to see which features to enable.
	 * Disable any Features not listed in that file.
	 */
	private void checkFeatureEnabler() {
		try {
			FeatureFileReader rdr = new FeatureFileReader();
			Vector enable_list = new Vector();
			// If the enabler file cannot be read, the list stays empty and checkFeatures then
			// disables every feature.
			if (rdr.canRead()) {
				String string = rdr.readLine();
				while (string != null) {
					enable_list.add(string);
					string = rdr.readLine();
				}
				rdr.close();
			} // if the file does not exist then the list will be empty
			ExtensionPointManager mgr = ExtensionPointManager.getInstance();
			Vector features = mgr.getFeatures();

			checkFeatures(features, enable_list);
			
		} catch (EnvironmentVariableException e) {
			// On an environment variable problem no feature is disabled. The error is only traced.
			ConnectionPlugin.writeTrace("ConnectionPlugin", //$NON-NLS-1$
					"Problem loading Feature Enabler: Problem with TPFSHARE environment variable", //$NON-NLS-1$
					20);
		}

	}

	/**
	 * Recurses into the children whether or not the parent was disabled, so each feature is judged
	 * by its own ID.
	 */
	private void checkFeatures(Vector features, Vector enable_list) {
		for (int i = 0; i < features.size(); i++) {
			Feature f = (Feature) features.get(i);
			if (!isContained(f.getId(), enable_list)) {
				f.getEnabler().disable();
			}
			checkFeatures(f.getChildren(), enable_list);
		}
	}

	private boolean isContained(String string, Vector enable_list) {
		for (int i = 0; i < enable_list.size(); i++) {
			// Exact, case-sensitive match against whole lines read from the enabler file.
			if (string.equals(enable_list.get(i))) {
				return true;
			}
		}
		return false;
	}

	public String getConfigDirectory() {

		String projectDir = "config/"; //$NON-NLS-1$

		try {
			// Falls back to the relative "config/" when resolution fails. A failed resolve is
			// silent, while a malformed URL is traced.
			URL installURL = getDefault().getDescriptor().getInstallURL();

			URL url = new URL(installURL, projectDir);
			try {
				URL fileURL = Platform.resolve(url);
				projectDir = fileURL.getPath();
			} catch (IOException e) {
			}
		} catch (MalformedURLException e) {
			writeTrace(getClass().getName(),
					"config directory location not found", //$NON-NLS-1$
					100, Thread.currentThread());
		}

		return projectDir;
	}
	
	public void shutdown() throws CoreException
	{
		// This is null when no page or perspective was ever activated, so there is nothing to
		// dispose.
		if (errorListUpdater != null) {
			errorListUpdater.dispose();
		}
		super.shutdown();
	}
	/**
	 * Access method for the marker control center.
	 * @return the control center instance
	 */
	public RemoteMarkerResolverManager getTPFMarkerControlCenter()
	{
		if (markerControlCenter == null)
		{
			markerControlCenter = RemoteMarkerResolverManager.getInstance();
		}
		
		return markerControlCenter;
	}

	/**
	 * Access methods for easy access of the current workbench page
	 * @return The current workbench page, or null if no active page.
	 */
	public static IWorkbenchPage getWorkbenchPage()
	{
		IWorkbenchWindow active_window;
		active_window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (active_window != null)
		{
			// This may still be null if the window has no active page.
			return active_window.getActivePage();
		}
		else
		{
			return null;
		}
	}
}
