package com.ibm.tpf.ztpf.sourcescan.core;

import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodePlaceHolderMarkerListener;
import com.ibm.tpf.ztpf.sourcescan.util.EditorPartListener;
import com.ibm.tpf.ztpf.sourcescan.util.MigrationFileSavedListener;

import java.util.ResourceBundle;

import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

/**
 * This class is the driver for the source scan plugin
 */
public class SourceScanPlugin extends AbstractTPFPlugin {

	/**
	 * This is the prefix for the marker and extension point IDs. For example,
	 * MIGRATION_MARKER_TYPE becomes "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker".
	 */
	private static final String S_PLUGIN_ID = "com.ibm.tpf.ztpf.sourcescan"; //$NON-NLS-1$

	/**
	 * Reference for migration marker file type
	 */
	public static final String MIGRATION_MARKER_TYPE = S_PLUGIN_ID
			+ ".zTPFMigrationMarker"; //$NON-NLS-1$

	/**
	 * Reference for migration private marker file type
	 */
	public static final String MIGRATION_MARKER_MASK_TYPE= S_PLUGIN_ID
			+ ".zTPFMigrationMarkerMask"; //$NON-NLS-1$

	/**
	 * Reference for migration marker for additional code insertion placeholder
	 */
	public static final String MIGRATION_INSERTION_PLACEHOLDER_TYPE= S_PLUGIN_ID
			+ ".zTPFMigrationInsertionPlaceholder"; //$NON-NLS-1$

	/**
	 * Reference for resolution extension point
	 */
	public static final String S_RESOLUTION_EXTENSION_POINT_NAME = S_PLUGIN_ID
			+ ".remoteErrorResolution"; //$NON-NLS-1$

	/**
	 * Reference for resolution class attribute
	 */
	public static final String MIGRATION_RESOLUTION_CLASS_ATTRIBUTE = "resolutionClass"; //$NON-NLS-1$

	/**
	 * Reference for resolution details attribute
	 */
	public static final String MIGRATION_DETAILS_ATTRIBUTE = "resolutionDetails"; //$NON-NLS-1$

	/**
	 * Bool attribute for isDefinite
	 */
	public static final String MIGRATION_DEFINITE_ATTRIBUTE = "isDefinite"; //$NON-NLS-1$

	/**
	 * This is the attribute key name for a unique ID, used alongside the other resolution
	 * attribute keys above.
	 */
	public static final String MIGRATION_UNIQUE_ID_ATTRIBUTE = "uniqueID"; //$NON-NLS-1$
	
	/**
	 * Required to be stored on object so error/fix view can group all of the
	 * objects coming from the same scan
	 */

	public static final String SOURCE_SCAN_GROUP_ID = "scanID"; //$NON-NLS-1$

	/**
	 * Required to be stored on object so error/fix view can follow the level of
	 * associating the error to the current editor/project explorer fix
	 */
	public static final String SOURCE_SCAN_PROJECT_NAME_FOR_MARKER = "ssProjectNameForMarker"; //$NON-NLS-1$

	/**
	 * Required to be stored on object so error/fix view knows what icon should
	 * be displayed for the object
	 */
	public static final String SOURCE_SCAN_ICON_ID_FOR_MARKER = "ssIconIDForMarker"; //$NON-NLS-1$

	/**
	 * Required to be stored on object so error/fix view knows if it should
	 * apply a decorator to the workbench (if a tpf marker already exists in the
	 * workbench)
	 */
	public static final String SOURCE_SCAN_USE_DECORATORS_FOR_MARKER = "ssUseDecoratorsForMarker"; //$NON-NLS-1$

	/*
	 * ID of list for all associating code removal actions that will show up in
	 * the single source file "reports" area in the resource navigator side bar.
	 */
	public static final String S_SINGLE_SOURCE_FILE_ASSOCIATIONS_LIST_ID = "SingleSourceActionList"; //$NON-NLS-1$

	
	
	/**
	 * This is null until assigned elsewhere. It is static and not final, so any code can change it
	 * for all users.
	 */
	public static String LOGPREFIX = null;

	//the message file for this plugin
	public  static final String MESSAGE_FILE = "SourceScanMessages.xml"; //$NON-NLS-1$

	//Prefix for trace messages
	public static String TRACEPREFIX = null;
	
	//The instance of the SourceScanPlugin class which is obtained
	//when this plugin is activated
	private static SourceScanPlugin plugin;
	
	/**
	 * Resource change listener for the additional code insertion placeholder
	 * markers
	 */
	IResourceChangeListener listener = null;
	
	//The constructor which must contain no work
	public SourceScanPlugin(){
		super();
		// Store the instance before any other work so that getDefault() returns it while start()
		// and the static trace helpers run. Until this constructor has run, getDefault() returns
		// null and every trace call would throw.
		plugin= this;	
	}		
	
	
	/**
	 * The method that is invoked by Eclipse to start the plugin.
	 */
	public void start(BundleContext context) throws Exception {
		// call abstract super with prefixes
	    super.start(context, "", MESSAGE_FILE);
	    
		// trace
	    if (getDefault().isTracingEnabled()) {
			// Safe to call getDefault() here because the constructor has already stored the
			// instance.
			writeTrace(this.getClass().getName(),
					"entered startup()", 300); //$NON-NLS-1$			
		}
		
		//add editor part listener to listen for saving of migration files
		
		//this is done in a job that first waits for the connection manager
		//initialization job to finish
		Job initSourceScanJob = new Job(IJobConstants.INIT_SOURCE_SCAN_JOB){
			// This runs on a job thread, not the caller of start(). It blocks until the connection
			// manager initialization job has finished, so save listeners are never registered
			// before that job completes.
			public IStatus run(IProgressMonitor monitor){
				//wait for connection manager to finish initialization
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
				
				//do not add if running in headless mode (Called when running in command line mode)
				if (!isHeadless()){
					//now start the listener that will listen for saving of files, on the UI thread
					//where the workbench's windows can be read
					PlatformUI.getWorkbench().getDisplay().asyncExec(() -> startEditorSaveListener());
				}
				
				
				// The status is OK whether or not listeners were added, including in headless mode
				// where none are.
				return Status.OK_STATUS;
			}
		};
		// schedule() returns at once, so start() does not wait for the job. The placeholder marker
		// listener below is usually registered before the save listeners.
		initSourceScanJob.schedule();
		
		//listen for resource changes affecting placeholder markers
		startPlaceHolderMarkerListener();
		
		// trace
		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(),
					"exiting startup()", 300); //$NON-NLS-1$			
		}
		
		// This is set only after this method's own trace calls, so traces written during start()
		// carry whatever thread value was held before.
		thread = Thread.currentThread();
	}
	
	/**
	 * The method that is invoked by Eclipse to stop the plugin.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// This stop() path is guarded by getDefault(), which is non-null once the constructor has
		// run.
		if (getDefault().isTracingEnabled()) {
			// trace
			writeTrace(this.getClass().getName(),
					"SHUT DOWN PLUGIN:  TPFCorePlugin", 100);
			writeTrace(this.getClass().getName(),
					"entered shutdown()", 300); //$NON-NLS-1$            
		}
		
		//clean up the resource change listener
		if (listener != null)
			getWorkspace().removeResourceChangeListener(listener);
		
		//delete loggers
		LoggerFactory.freeLogger(this);
		
		// trace
		if (getDefault().isTracingEnabled()) {
			writeTrace(this.getClass().getName(),
					"exiting shutdown()", 300); //$NON-NLS-1$            
		}
		
		// Superclass teardown comes last, after this plugin's listener and logger are released.
		super.stop(context);
	}
	
	/**
	 * Accessor to the source scan plugin
	 * @return the shared plugin instance
	 */
	public static SourceScanPlugin getDefault() {
		// Returns null before the constructor runs. The value is replaced if more than one
		// instance is constructed.
		return plugin;
	}
	
	
	/**
	 * This plugin does not use a resource bundle.
	 */
	protected ResourceBundle getResourceBundle(String bundleName) {
		// Callers asking for a bundle always get null. Messages come from MESSAGE_FILE instead.
		return null;
	}
	
	/**
	 * Returns true if tracing is enabled. If the user is not debugging the plug
	 * in, trace will always be false, regardless of the debug trace property.
	 * <p>
	 * 
	 * @return true if tracing is enabled
	 */
	public boolean isTracingEnabled() {
		// Tracing follows the debug flag only, so no other property can turn it on.
		return isDebugging();
	}
	
	/**
	 * The first group uses the icon path itself as the registry key. Later groups use the plugin
	 * ID plus path with an "Icon" or "Image" suffix. Lookups must use the exact key, e.g.
	 * "com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage".
	 */
	protected void initializeImageRegistry() {
		
		//populate registry
		putImageInRegistry("icons/obj16/migrtn_err_obj.gif", "icons/obj16/migrtn_err_obj.gif");
		putImageInRegistry("icons/obj16/quickfxmgrt_err_obj.gif", "icons/obj16/quickfxmgrt_err_obj.gif");
		putImageInRegistry("icons/obj16/fix_mig_rule.gif", "icons/obj16/fix_mig_rule.gif");
		putImageInRegistry("icons/obj16/nonfix_mig_rule.gif", "icons/obj16/nonfix_mig_rule.gif");
		putImageInRegistry("icons/wizban/migratn_wiz.gif", "icons/wizban/migratn_wiz.gif");
		putImageInRegistry("icons/elcl16/sourcescan.gif", "icons/elcl16/sourcescan.gif");
		putImageInRegistry("icons/obj16/pot_error_w_no_fix.gif", "icons/obj16/pot_error_w_no_fix.gif");
		putImageInRegistry("icons/obj16/pot_error_w_fix.gif", "icons/obj16/pot_error_w_fix.gif");
		putImageInRegistry("icons/obj16/warn_w_no_fix.gif", "icons/obj16/warn_w_no_fix.gif");
		putImageInRegistry("icons/obj16/warn_w_fix.gif", "icons/obj16/warn_w_fix.gif");
		putImageInRegistry("icons/obj16/pot_warn_w_no_fix.gif", "icons/obj16/pot_warn_w_no_fix.gif");
		putImageInRegistry("icons/obj16/pot_warn_w_fix.gif", "icons/obj16/pot_warn_w_fix.gif");
		putImageInRegistry("icons/wizban/plugin_contrib_wizban.gif", "icons/wizban/plugin_contrib_wizban.gif");
		putImageInRegistry("icons/temp/parameterdialog.gif", "icons/temp/parameterdialog.gif");
		putImageInRegistry("icons/temp/addcontextparameter_wiz_ban.gif", "icons/temp/addcontextparameter_wiz_ban.gif");
		putImageInRegistry("icons/wizban/scanmember_wizban.gif", "icons/wizban/scanmember_wizban.gif");
		putImageInRegistry("icons/wizban/precondition_wizban.gif", "icons/wizban/precondition_wizban.gif");
		putImageInRegistry("icons/temp/add_load_rul_wiz.gif", "icons/temp/add_load_rul_wiz.gif");
		putImageInRegistry("icons/wizban/category_wizban.gif", "icons/wizban/category_wizban.gif");
		putImageInRegistry("icons/wizban/scan_dialog_wizban.gif", "icons/wizban/scan_dialog_wizban.gif");
		putImageInRegistry("icons/wizban/move_rules_wiz.gif", "icons/wizban/move_rules_wiz.gif");
		putImageInRegistry("icons/wizban/templat_rule_wizban.gif", "icons/wizban/templat_rule_wizban.gif");
		putImageInRegistry("icons/wizban/copy_rule_wiz.gif", "icons/wizban/copy_rule_wiz.gif");
		putImageInRegistry("icons/wizban/source_scan_error_wiz.gif", "icons/wizban/source_scan_error_wiz.gif");
		putImageInRegistry("icons/wizban/scope_creation_dialog.gif", "icons/wizban/scope_creation_dialog.gif");
		putImageInRegistry("icons/temp/unmscs_obj.gif", "icons/temp/unmscs_obj.gif");
		putImageInRegistry("icons/wizban/change_store_wizban.gif", "icons/wizban/change_store_wizban.gif");
		putImageInRegistry("icons/wizban/imp_modelfile_wiz.gif", "icons/wizban/imp_modelfile_wiz.gif");
		putImageInRegistry("icons/wizban/choose_image_wiz.gif", "icons/wizban/choose_image_wiz.gif");
		// The elcl16 and dlcl16 entries come in pairs with the same file name. They are registered
		// under keys that differ only in that folder.
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/unignore_error.gifIcon",
				"icons/elcl16/unignore_error.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/unignore_error.gifIcon",
				"icons/dlcl16/unignore_error.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/ignored_errorscan.gifIcon",
				"icons/elcl16/ignored_errorscan.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/temp/error_co.gifImage", "icons/temp/error_co.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/new_rule.gifImage", "icons/elcl16/new_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/new_rule.gifImage", "icons/dlcl16/new_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/new_category.gifImage",
				"icons/elcl16/new_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/new_category.gifImage",
				"icons/dlcl16/new_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_rule_category.gifImage",
				"icons/elcl16/edit_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_rule_category.gifImage",
				"icons/dlcl16/edit_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/copy_rule.gifImage", "icons/elcl16/copy_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/copy_rule.gifImage", "icons/dlcl16/copy_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_rule_category.gifImage",
				"icons/elcl16/delete_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_rule_category.gifImage",
				"icons/dlcl16/delete_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/move_rule.gifImage", "icons/elcl16/move_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/move_rule.gifImage", "icons/dlcl16/move_rule.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/show_rule_category.gifImage",
				"icons/elcl16/show_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/show_rule_category.gifImage",
				"icons/dlcl16/show_rule_category.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/details.gifImage", "icons/elcl16/details.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/details.gifImage", "icons/dlcl16/details.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/properties.gifImage",
				"icons/elcl16/properties.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/properties.gifImage",
				"icons/dlcl16/properties.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_rules_to_scan.gifImage",
				"icons/elcl16/add_rules_to_scan.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_rules_to_scan.gifImage",
				"icons/dlcl16/add_rules_to_scan.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/remove_from_scan.gifImage",
				"icons/elcl16/remove_from_scan.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/remove_from_scan.gifImage",
				"icons/dlcl16/remove_from_scan.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_model_object.gifImage",
				"icons/elcl16/delete_model_object.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_model_object.gifImage",
				"icons/dlcl16/delete_model_object.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/move_to_storage_file.gifImage",
				"icons/elcl16/move_to_storage_file.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/move_to_storage_file.gifImage",
				"icons/dlcl16/move_to_storage_file.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage",
				"icons/elcl16/add_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage",
				"icons/dlcl16/add_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage",
				"icons/elcl16/edit_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage",
				"icons/dlcl16/edit_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage",
				"icons/elcl16/delete_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage",
				"icons/dlcl16/delete_general.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage", "icons/elcl16/find.gif");
		putImageInRegistry("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/find.gifImage", "icons/dlcl16/find.gif");
	}
	
	/*  Utility methods  */

	/**
	 * Write a message to the trace file for this subsystem, if one exists.
	 * 
	 * @param class_name ... the name of the java class this is being written
	 * from
	 * @param message ... the String that will be written to the trace file
	 * @param level ... the trace level; choose from the final variables defined
	 * in the TPFTrace class
	 */
	public static void writeTrace(String class_name, String message, int level) {
		// Both overloads check tracing, so a direct call to the four-argument version is filtered
		// the same way. This overload always passes the thread captured at the end of start(), not
		// the calling thread.
		if (getDefault().isTracingEnabled()) {
			writeTrace(class_name, message, level, thread);
		}
	}

	/**
	 * Write a message to the trace file for this subsystem, if one exists.
	 * 
	 * @param class_name ... the name of the java class this is being written
	 * from
	 * @param message ... the String that will be written to the trace file
	 * @param level ... the trace level; choose from the final variables defined
	 * in the TPFTrace class
	 * @param thread ... the thread that this message is being issued on
	 */
	public static void writeTrace(String class_name, String message, int level,
			Thread thread) {
		// getDefault() must be non-null here, so this is only usable once the plugin has been
		// constructed.
		if (getDefault().isTracingEnabled()) {
			internalWriteTrace(class_name, message, thread, level);
		}
	}

	/**
	 * Accessor method that converts the msgID parameter into a real
	 * SystemMessage object.
	 * 
	 * @param msgID the ID for the message which is to be returned
	 */
	protected SystemMessage getPluginMessageFromID(String msgID) {		
		// This reads through the shared instance rather than this. The two are the same object
		// when only one instance exists.
		return SourceScanPlugin.getDefault()
				.getPluginMessage(msgID);
	}
	
	private void startEditorSaveListener(){
		//add window listener to check for workbench ready before 
		//attempting to start editor save listener
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		// At startup there may be no active window yet. In that case registration is deferred
		// until the first window opens.
		if (window != null){
			IWorkbenchPage page = window.getActivePage();			
			// A part listener is added only when the window already has an active page.
			if(page != null){
				//add listener to listen for
				//any saving of a migration file
				EditorPartListener editorListener = new EditorPartListener();
				// One new listener is added per call. Repeated calls on the same page would
				// register duplicates.
				page.addPartListener(editorListener);
			}
		}
		else{
			//listener for windows loaded here so that we know when the window has been 
			//opened up (needed for startup)
			PlatformUI.getWorkbench().addWindowListener(
					new IWindowListener(){

						public void windowActivated(IWorkbenchWindow window) {
						}

						public void windowClosed(IWorkbenchWindow window) {
						}

						public void windowDeactivated(IWorkbenchWindow window) {
						}

						// The listener removes itself on the first opened window, so only that
						// window's page receives the editor part listener.
						public void windowOpened(IWorkbenchWindow window) {
							//remove listener
							PlatformUI.getWorkbench().removeWindowListener(this);	
							// The window passed in is used rather than the active window, since
							// the active one may not be set yet when this event fires.
							IWorkbenchPage page = window.getActivePage();
														
							if(page != null){
								//add listener to listen for
								//any saving of a migration file
								EditorPartListener editorListener = new EditorPartListener();
								page.addPartListener(editorListener);
							}
							else{
								//no active page yet, so add a page listener that
								//waits for a page to be activated
								window.addPageListener(new IPageListener(){
									public void pageActivated(IWorkbenchPage page) {
										//add listener to listen for
										//any saving of a migration file
										EditorPartListener editorListener = new EditorPartListener();
										page.addPartListener(editorListener);	
										window.removePageListener(this);
									}

									public void pageClosed(IWorkbenchPage page) {}

									public void pageOpened(IWorkbenchPage page) {}});
							}
						}}); 
		}
		
		//add a remote change listener so that we can know when a source file has been saved
		//by any RSE editor
		RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(new MigrationFileSavedListener());
		
	}
	
	
	private void startPlaceHolderMarkerListener(){
		// Kept in a field so stop() can remove the same instance. It stays null if start() fails
		// before this point, which is why stop() checks for null.
		listener = new InsertAdditionalCodePlaceHolderMarkerListener();
		// Registration happens synchronously in start(), so placeholder markers are tracked even
		// in headless mode, unlike the save listeners.
		getWorkspace().addResourceChangeListener(listener);
	}
}
