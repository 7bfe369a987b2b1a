package com.ibm.tpf.system.codecoverage.core;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.editor.util.CodeCoverageEditorListener;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryManager;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageSystemFilterReferenceAdapterFactory;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectoryAdapterFactory;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

/**
 * The main CCV plugin class to be used in the desktop
 */
public class CodeCoveragePlugin
    extends AbstractTPFPlugin 
{
    public static final String PLUGIN_ID = "com.ibm.tpf.system.codecoverage"; //$NON-NLS-1$
    
    //The shared instance.
    private static CodeCoveragePlugin plugin;

    /**
     * Starts the plugin: reads the messages file, registers the timestamp
     * directory adapter and schedules the start of the editor listener.
     */
    public void start(BundleContext context) 
    	throws Exception
    {
        // The shared instance is assigned only after the base start returns. If the base start
        // throws, getDefault stays null.
        super.start(context, "", "TPFCodeCoverageMessages.xml");//$NON-NLS-1$//$NON-NLS-2$
        
        // store this as the default instance
        plugin = this;

		// register a new CCV timestamp directory adapter
		TPFCodeCoverageTimestampDirectoryAdapterFactory factory = 
			new TPFCodeCoverageTimestampDirectoryAdapterFactory();
		// Adapters are registered for TPFCodeCoverageTimestampDirectory objects only.
		Platform.getAdapterManager().registerAdapters(factory, TPFCodeCoverageTimestampDirectory.class); 
		// the view adapter of the sessions (filter references) of the code coverage subsystem; the factory
		// unregisters and re-registers itself to find the adapter of other filter references
		Platform.getAdapterManager().registerAdapters(new TPFCodeCoverageSystemFilterReferenceAdapterFactory(), ISystemFilterReference.class);

		// need to keep track of the active editors in all opened CCV sessions

		Job j = new Job("Handle first editor, ccv")  //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor) 
			{
				// Blocks until the root synch job is done. This runs on the job's thread, so the
				// UI thread is not held up.
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
				// Workbench windows, pages and editors are touched only on the UI thread, hence
				// the async hand-off.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// The listener is added first. The editor that is already active is then
						// processed directly, because no activation event will arrive for it.
						startCodeCoverageEditorListener();
						// must also handle first open editor in order to enable the actions in the tool
						IWorkbench wb = PlatformUI.getWorkbench();
						IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
						if (window != null) {
							IWorkbenchPage page = window.getActivePage();
							if (page != null) {
								IEditorPart part = page.getActiveEditor();
								if (part != null) {
									CodeCoverageEditorListener.getInstance().processEditorPart(part);
								}
							}
						}
				 }});
				return Status.OK_STATUS;
			}
		}; 
		// A system job does not show up in the progress views.
		j.setSystem(true);
		j.schedule();                
    }
    
    /**
     * To support the Code Coverage View to get editor notifications, we need to add a listener to get page notifications.
     * This is tricky because the pane we want to work in may not exist when the plug-in gets loaded.
     */
    public void startCodeCoverageEditorListener() {
		// There are three cases. With an active window and page, the listener is attached now.
		// With a window but no page, it is attached on the first page activation. With no window,
		// it waits for the first opened window.
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
		if (window != null) {
			
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				page.addPartListener(CodeCoverageEditorListener.getInstance());
			} 
			else 
			{
				// One-shot page listener that attaches the part listener and then removes itself.
				window.addPageListener(new IPageListener() {
					public void pageActivated(IWorkbenchPage page) // add part listener to the active page window...
					{
						page.addPartListener(CodeCoverageEditorListener.getInstance());
						IWorkbench wb = PlatformUI.getWorkbench();
						IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
						window.removePageListener(this);
					}

					public void pageClosed(IWorkbenchPage page) {
					}

					public void pageOpened(IWorkbenchPage page) {
					}
				});
			}
		} else {
			// One-shot window listener. Only the first window opened after this call is handled.
			wb.addWindowListener(new IWindowListener() {

				public void windowActivated(IWorkbenchWindow window) {
				}

				public void windowClosed(IWorkbenchWindow window) {
				}

				public void windowDeactivated(IWorkbenchWindow window) {
				}

				public void windowOpened(final IWorkbenchWindow window) {
					IWorkbench wb = PlatformUI.getWorkbench();
					// Removed before anything else, so later windows do not attach the listener
					// again.
					wb.removeWindowListener(this);
					IWorkbenchPage page = window.getActivePage();
					if (page != null) // if a page is already active, we can
					// immediately add this as part listener
					{
						page.addPartListener(CodeCoverageEditorListener
								.getInstance());
					} else // otherwise, we need to add a page listener to find 
					// out when a page is active, then add the part listener
					{
						window.addPageListener(new IPageListener() {

							public void pageActivated(IWorkbenchPage page) {
								page.addPartListener(CodeCoverageEditorListener.getInstance());
								// Removes itself after the first activation, so the part listener
								// is added once for this window.
								window.removePageListener(this);
							}

							public void pageClosed(IWorkbenchPage page) {
							}

							public void pageOpened(IWorkbenchPage page) {
							}

						});
					}

				}

			});
		}
	}
    
    /**
     * Persists the loaded results files and known merge timestamp
     * directories, then passes through to the super class.
     */
    public void stop(BundleContext bundleContext) 
        throws Exception 
    {
        
		// NEED TO WRITE OUT LOADED CCVS AND LTE FILES STRINGS TO DISK
        CCVSResultsFileManager.persistLoadedCCVSFilesString(true);

        // All three persist calls run before the shared instance is cleared and the base stop
        // runs.
        LTEResultsFileManager.persistLoadedLTEFilesString(true);

		// NEED TO WRITE KNOWN CCV MERGE TIMESTAMP DIRECTORIES STRING TO DISK
        CCVMergeTimestampDirectoryManager.persistKnownMergeTimestampDirectories();

        
        // After this, getDefault returns null, and writeTrace throws NullPointerException.
        plugin = null;
        super.stop(bundleContext);
    }

    /**
     * Returns the shared instance.
     */
    public static CodeCoveragePlugin getDefault() {
        return plugin;
    }


	/**
	 * Initialize the image registry with the plugin's images.
	 */
    protected void initializeImageRegistry()
    {
    	// These keys are what image lookups use. Some files are registered under two keys, such as
    	// timestamp_dir2.gif and export.gif.
    	putImageInRegistry("ICON_TIMESTAMP_DIR", "icons/timestamp_dir2.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_START_ANALYSIS", "icons/start_analysis.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_VIEW_RESULTS", "icons/view_results2.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SHOW_STATUS", "icons/show_status.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CANCEL_ANALYSIS", "icons/cancel_analysis.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EXPORT", "icons/export.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_DELETE", "icons/delete.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_START_COLLECTION", "icons/start_collection.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SAVE_COLLECTION", "icons/save_collection.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_STOP_COLLECTION", "icons/stop_collection.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EDIT_ANNOTATIONS", "icons/edit_annotation.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EDIT_ANNOTATIONS_BANNER", "icons/edit_annotation_banner.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SORT_VIEW", "icons/sort_view.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SORT_BY_NAME", "icons/sort_view_name.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SORT_BY_PERCENTAGE", "icons/sort_view_percentage.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_FILTER_VIEW", "icons/filter_view.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EXPORT_VIEW", "icons/export.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EXPORT_WIZARD", "icons/export_wizban.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_IMPORT_VIEW", "icons/import.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_IMPORT_WIZARD", "icons/import_wizban.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_FILTER_DIALOG_BANNER", "icons/filter_view_dialog.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_PRINT_VIEW", "icons/print_view.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_REFRESH_VIEW", "icons/refresh_view.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SAVE_VIEW", "icons/save_view.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_COLLAPSE_ALL_E", "icons/collapseall_e.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_EXPAND_ALL_E", "icons/expand.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_LINK_EDITOR_E", "icons/editor_link_co_en.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_LINK_EDITOR_D", "icons/editor_link_co_di.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_COMPARE_RESULTS", "icons/compare_coverages.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SPLIT_COMPARE_VIEW", "icons/split.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_COMPOSITE_COMPARE_VIEW", "icons/composite.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SHOW_DELTAS", "icons/delta.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_LINK_SPLIT_VIEW", "icons/sync1.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_TIMESTAMP_DIR", "icons/timestamp_dir2.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_TIMESTAMP_DIR_VIEW_ONLY", "icons/timestamp_dir_viewonly.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_MODULE_RECORD", "icons/module_rec2.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_MODULE_RECORD_ERROR", "icons/module_rec_error.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_MODULE_RECORD_UNRELIABLE", "icons/question.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_OBJECT_RECORD", "icons/obj_rec.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_FUNCTION_RECORD", "icons/func_rec.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_COMPARE_DIALOG", "icons/compare_results_parm.png");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_MERGE_ACTION", "icons/merge_results.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_MERGE_DIALOG", "icons/merge_ccv_dialog.png");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_TIMESTAMP_DIR_MERGE", "icons/merge_timestamp_dir_obj.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CANCEL_MERGE_ACTION", "icons/cancel_merge.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_SHOW_MERGE_STATUS_ACTION", "icons/show_merge_status.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_TIMESTAMP_DIR_MERGE_RO", "icons/viewonly_merge_timestamp_dir_obj.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_HISTOGRAM_PERCENT", "icons/percentage.gif");  //$NON-NLS-1$//$NON-NLS-2$
		putImageInRegistry("ICON_CCV_HISTOGRAM_RANGE", "icons/ranges.gif");  //$NON-NLS-1$//$NON-NLS-2$
	}


	protected SystemMessage getPluginMessageFromID(String id)
	{
		// Goes through the static shared instance rather than this, so it needs start to have run
		// and stop not yet.
		return plugin.getPluginMessage(id);
	}


	/**
	 * Always returns null, so callers must cope with having no bundle.
	 */
	protected ResourceBundle getResourceBundle(String id)
	{
		// no resource bundle is used
        return null;
	}


	/**
	 * @return whether debugging and thus tracing is enabled.
	 */
	public boolean isTracingEnabled() 
	{
		// Tracing follows this plugin's platform debug flag.
		return isDebugging();	
	}
	

	/**
	 ** Method to write a trace file entry for the Code Coverage tool.  Called
	 **   only if the plugin is in debug mode.  No validation of incoming
	 ** parameters is done here.
	 **
	 ** @param class_name     name of the class that is calling the trace
	 ** @param message        message to be placed in the trace file
	 ** @param level          level of the trace
	 */
	public static void writeTrace(String class_name, String message, int level)
	{
		// Requires the plugin to be started. Before start or after stop, getDefault is null and
		// this line throws.
		if (getDefault().isTracingEnabled())
		{
			// The four-argument form checks the flag again before writing.
			writeTrace(class_name, message, level, thread);
		}
	}
	
	
	/**
	 ** Method to write a trace file entry for the Code Coverage tool.  Called
	 **   only if the plugin is in debug mode.  No validation of incoming
	 ** parameters is done here.
	 **
	 ** @param class_name     name of the class that is calling the trace
	 ** @param message        message to be placed in the trace file
	 ** @param level          level of the trace
	 ** @param thread         thread that is active when the trace statement
	 **                        has been issued
	 */
	public static void writeTrace(String class_name, String message, int level,
									Thread thread)
	{
		if (getDefault().isTracingEnabled())
		{
			// internalWriteTrace takes the thread before the level, the reverse of this method's
			// parameter order.
			internalWriteTrace(class_name, message, thread, level);
		}
	}

}
