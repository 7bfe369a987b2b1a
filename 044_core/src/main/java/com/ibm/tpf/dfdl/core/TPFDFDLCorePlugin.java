/*
 * Runs the plugin's life cycle and holds a static handle to the plugin. start reads the tracing
 * flag and enables the project-error decorator. It then schedules a job that waits for the TPF
 * core init job before marking this plugin's own init job finished. It also registers a workspace
 * resource listener, which stop removes again before clearing the static handle. Trace output is
 * written only while DEBUG is true. getTDDTProjectNavigator finds the navigator view among the
 * parts already created on the active page.
 */
package com.ibm.tpf.dfdl.core;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.dfdl.core.util.AbstractTDDTPlugin;
import com.ibm.tpf.dfdl.core.util.RemoteTDDTResourceChangeListener;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;

/**
 * Main plugin life-cycle class for the TDDT Project Navigator
 */
public class TPFDFDLCorePlugin extends AbstractTDDTPlugin {

    /** The internal TRACE variable */
    public static boolean DEBUG = false;
    
    /** The plugin ID */
    public static final String PLUGIN_ID = "com.ibm.tpf.dfdl.core"; //$NON-NLS-1$
    
    /** The resource bundle name */
    public static final String RESOURCE_BUNDLE = "TDDTCorePluginResources"; //$NON-NLS-1$
    
    /** The load file name */
    public static final String LOAD_FILE_NAME = "descriptor.loadfile";
    
    private static TPFDFDLCorePlugin plugin;
    
    private IWorkspace workspace;

	private RemoteTDDTResourceChangeListener listener;
    
    /**
     * The constructor.
     */
    public TPFDFDLCorePlugin() {
    	// Only the first constructed instance becomes the static handle; it is cleared in stop.
    	if (TPFDFDLCorePlugin.plugin == null) {
    		TPFDFDLCorePlugin.plugin = this;
    	}
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(BundleContext context) throws Exception {
    	// getDefault already returns this instance because the constructor stored it, so DEBUG is
    	// set before any tracing in start.
    	DEBUG = TPFDFDLCorePlugin.getDefault().isTracingEnabled();
        super.start(context, RESOURCE_BUNDLE, "TDDTCoreMessages.xml");
        IDecoratorManager decoratorManager = PlatformUI.getWorkbench().getDecoratorManager();
        decoratorManager.setEnabled("Decorator.ProjectError", true);
        TPFCorePlugin.getDefault();
        // Other code waiting on INIT_TPFDFDLCORE_JOB is released only after INIT_TPFCORE_JOB has
        // finished, because this job waits on it first.
        Job initTPFDFDLCoreJob = new Job(IJobConstants.INIT_TPFDFDLCORE_JOB) {

            @Override
            public IStatus run(IProgressMonitor monitor) {
                TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);
                TPFJobManager.getInstance().setJobFinished(IJobConstants.INIT_TPFDFDLCORE_JOB);
                return Status.OK_STATUS;
            }
        };
        initTPFDFDLCoreJob.schedule();
        this.workspace = ResourcesPlugin.getWorkspace();
        this.listener = new RemoteTDDTResourceChangeListener();
        workspace.addResourceChangeListener(this.listener);
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(BundleContext context) throws Exception {
    	// The finally block makes super.stop run even if removing the listener throws.
    	try {
            workspace.removeResourceChangeListener(this.listener);
    		TPFDFDLCorePlugin.plugin = null;
    	}
    	finally {
    		super.stop(context);
    	}
    }

    /**
     * Accessor to our static instance.
     *
     * @return The sole instance of This class
     */
    public static TPFDFDLCorePlugin getDefault() {
    	if(TPFDFDLCorePlugin.plugin == null) {
    	    // Level 40 is passed, and the message appears only if DEBUG is true.
    	    TPFDFDLCorePlugin.writeTrace(TPFDFDLCorePlugin.class.getName(),
                    "Returning null from getDefault", 40);
        }
        return plugin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ResourceBundle getResourceBundle(String bundleName) {
        // Returns null for every bundle name.
        return null;
    }

    /**
     * Looks up the plugin message with the given ID.
     */
    protected SystemMessage getPluginMessageFromID(String msgID)
    {
        return getDefault().getPluginMessage(msgID);
    }
    
    /**
     * Check whether debug tracing is enabled for this plugin.
     */
    public boolean isTracingEnabled() {
		return this.isDebugging();
	}
    
    /**
     * Write a trace if debug tracing is enabled.
     */
    public static void writeTrace(String class_name, String message, int level) {
    	// When DEBUG is false nothing is written; the four-argument form checks the flag again.
    	if (DEBUG) {	
    	    
    		TPFDFDLCorePlugin.writeTrace(class_name, message, level, thread);
    	}
    }
    
    /** 
     * Write a trace using the specified thread.
     */
    public static void writeTrace(
        String class_name, String message, int level, Thread thread) {
        if (DEBUG) {
            internalWriteTrace(class_name, 
                message, thread, level);
        }
    }
    
    public TDDTProjectNavigator getTDDTProjectNavigator() {
        // The active workbench window is assumed to exist; only a null page is handled below.
        IWorkbenchPage page = this.getActiveWorkbenchWindow().getActivePage();
        List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>();
        
        if(page != null) {
            //get the view references
            IViewReference[] viewRefs = page.getViewReferences();
            
            for(int i = 0; i < viewRefs.length; ++i) {
                //get the part out of the reference
                if(viewRefs[i].getPart(false) != null) {
                    parts.add(viewRefs[i].getPart(false));
                }
            }
            
            //iterate over references
            for(Iterator<IWorkbenchPart> i = parts.iterator(); i.hasNext(); ) {
                IWorkbenchPart part = i.next();
                if(part instanceof ViewPart){
                    //check if reference matches
                    ViewPart view = (ViewPart)part; 
                    // The first view whose site ID matches is returned and cast to
                    // TDDTProjectNavigator. If none matches, or the page is null, the result is
                    // null.
                    if(view.getViewSite().getId().equals("com.ibm.tpf.dfdl.core.project.navigator")){
                        return (TDDTProjectNavigator)view;                      
                    }
                }
            }
            
            //if the reference is not found return null
            return null;
        }
        return null;       
    }
    
    /**
     * Returns the workspace instance.
     * 
     * @return The workspace instance
     */
    public static IWorkspace getWorkspace() {
    	// ResourcesPlugin.getWorkspace() is called twice, once for the trace check and once for
    	// the return value.
    	if (ResourcesPlugin.getWorkspace() == null) {
    		TPFDFDLCorePlugin.writeTrace(TPFDFDLCorePlugin.class.getName(), 
    				"Returning null from getWorkspace", 40);
    	}
		return ResourcesPlugin.getWorkspace();
	}    
}
