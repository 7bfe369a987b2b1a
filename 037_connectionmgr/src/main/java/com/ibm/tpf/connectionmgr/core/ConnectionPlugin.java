package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.IBrowseImageConstants;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerResolverManager;
import com.ibm.tpf.connectionmgr.errorlist.RemoteResourceChangeListener;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeMapping;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;
import org.osgi.framework.BundleContext;

/**
 * Represents the plugin class for the connection manager project.
 */
public class ConnectionPlugin extends AbstractTPFPlugin 
{

	/**
	 * Set in start() and handed as the thread by the three-argument writeTrace, so every message
	 * written through it appears under the start-up thread; before start() runs it is null.
	 */
	public static Thread thread = null; //trace helper
	
	public static final String CLASS_NAME_PREFIX = " - "; //trace helper, for the class of the caller
	public static final String CLASS_NAME_SUFFIX = ": "; //trace helper
	
    private static ConnectionPlugin inst = null;
    private EditorViewPartStatusListener errorListUpdater = null;
    private RemoteMarkerResolverManager markerControlCenter = null;
    private RemoteResourceChangeListener remoteChangeListener = null;
    /**
     * ConnectionPlugin constructor comment.
     */
    public ConnectionPlugin() {
        // Only the first instance becomes the shared one; later instances leave inst unchanged.
        if (inst == null)
        inst = this;
    }
    /**
     * This method is called upon plug-in activation.
     */
    @Override
	public void start(BundleContext context) throws Exception 
    {

        super.start(context, "ConnectionResources", "ConnectionMessages.xml");
        thread = Thread.currentThread();
        
        // check if it's OK to launch the plugin
    	TPFUtilPlugin tpfUtil = TPFUtilPlugin.getDefault();
    	// If the launch exit check refuses, start fails with a CoreException (code 666) and the
    	// init job is never scheduled.
    	if(!tpfUtil.checkLaunchExitOK())
    	{
    		throw new CoreException(new Status(IStatus.ERROR, getDefault().getSymbolicName(), 666, "TPF connection manager failed", null));
    	}
    	
    	// Work that depends on RSE runs in a background job, so start() returns without waiting
    	// for RSE initialisation.
    	Job initConnMgrJob = new Job(IJobConstants.INIT_CONNMGR_JOB)
        {
        	
    		protected IStatus run(IProgressMonitor monitor)
    		{
    			try {
        	        // Blocks this job until RSE core has finished initialising. If interrupted,
        	        // the job returns CANCEL_STATUS before any preference, listener or transfer
        	        // mode is set, and setJobFinished is never called.
        	        RSECorePlugin.waitForInitCompletion();
        	     } catch (InterruptedException e) {
        	        return Status.CANCEL_STATUS;
        	     }

        		if (ConnectionPlugin.this.isTracingEnabled()){
                    writeTrace("entered startup()");
                }
        		
        		// Set the default file transfer mode preference
        		RSEUIPlugin.getDefault().getPreferenceStore().setDefault(
        				"org.eclipse.rse.subsystems.files.core.preferences.filetransfermodedefault", 1);
        		
        		if (ConnectionPlugin.this.isTracingEnabled()) {
                    writeTrace("exiting startup()");
                }
        		// Headless runs have no workbench to update, so the listener, transfer modes and
        		// remote change listener are skipped; the bbsjcl.cfg check below still runs.
        		if (!ConnectionPlugin.this.isHeadless()) {
	        		// this code needs to be run in the UI thread so we have to run it asynchronously through the UI thread
					Display.getDefault().asyncExec( 
						new Runnable() { 
							public void run() { 
								// Workbench windows and pages must be touched on the UI thread.
								startEditorViewPartStatusListener();
								
							} 
						}
					);
	                
					markerControlCenter = RemoteMarkerResolverManager.getInstance();
					
					// set the transfer mode for these file extensions
	        		// the file extensions must begin with an "*"
	        		String dllTPFFileName = "*.dll";
	        		// *.dll and *.report are switched to text only when the registry does not
	        		// already treat them as text. *.project, *.trc and *.ccvs are set to binary on
	        		// every start.
	        		if (!SystemFileTransferModeRegistry.getInstance().isText(dllTPFFileName))
	            	{
	               	    setFileTransferMode(dllTPFFileName, true);
	            	}
	                // project defs
	            	String projectDescFile = "*.project";
	            	setFileTransferMode(projectDescFile, false);
	
	            	// nav trace
	            	String traceFile = "*.trc";
	            	setFileTransferMode(traceFile, false);
	            	
	            	// test property report file
	        		String reportFileName = "*.report";
	        		if (!SystemFileTransferModeRegistry.getInstance().isText(reportFileName))
	            	{
	               	    setFileTransferMode(reportFileName, true);
	            	}
	            	
		             // test property CCVS results file
		            String ccvsResultsFileExtension = "*.ccvs";
		            setFileTransferMode(ccvsResultsFileExtension, false);
					
					remoteChangeListener = new RemoteResourceChangeListener();
					RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(
		                   remoteChangeListener);
        		}
        		
        		// check to see if bbsjcl.cfg file exists in correct location,
        		// copying it from TPFSHARE if it does not
        		try {
					// An unresolvable environment variable is swallowed, so the job still reports
					// OK and marks itself finished.
					checkBBSJCLConfig();
				} catch (EnvironmentVariableException e1) {
					// try to recover and keep quiet at this point...
				}
			// Tells TPFJobManager this job is done; every path reaches this except the interrupt
			// above.
			TPFJobManager.getInstance().setJobFinished(IJobConstants.INIT_CONNMGR_JOB);
    		return Status.OK_STATUS;
    		}
    	};
    	initConnMgrJob.schedule();
    }
    
    
	/**
	 * Method checks the location of the JCL config.
	 *	If the destination (local location) doesn't exist, copies the one from TPFSHARE.
	 *  If the TPFPROJ location is not a valid connection path, the file is copied
	 *  with regular file copy methods instead.
	 * @throws EnvironmentVariableException 
	 */
	private void checkBBSJCLConfig() throws EnvironmentVariableException
	{
		// get jcl config variable.
		String tpfproj = TPFEnvVarResolver.getTPFPROJEnvVar();
		// form jcl 
		String bbsCfgLoc = tpfproj+"\\bbsjcl.cfg";
		// Separators are normalised to backslashes, e.g. TPFPROJ "C:/proj" gives
		// "C:\proj\bbsjcl.cfg".
		bbsCfgLoc = bbsCfgLoc.replace('/','\\');
		
		try {
			// InvalidConnectionInformationException means TPFPROJ is not a usable connection path;
			// the catch below falls back to a plain file copy.
			ConnectionPath path = ConnectionManager.createConnectionPath(bbsCfgLoc,ConnectionPath.IS_NOT_DIRECTORY);
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path,false,false);
			
			if(result.getResult()!=null)
			{
				//	first check if it exists, if not, check tpfshare for one.
				try {
					ISupportedBaseItem jclDestLoc = result.getResult();
					// An existing bbsjcl.cfg is never overwritten; the copy only happens when it
					// is missing.
					if(!jclDestLoc.exists())
					{
						ConnectionPath tpfshare = TPFEnvVarResolver.getTPFSHAREEnvVar();
						result = ConnectionManager.getBaseItemFromConnectionPath(tpfshare,true,true);
						
						if(result.getResult()!=null)
						{
							ISupportedBaseItem tpfshareFile = result.getResult();
							ISupportedBaseItem source = tpfshareFile.getChildFile("bbsjcl.cfg");
							if(source!=null){
								//else copy the file over.
								try{
									ISupportedBaseItem destination = jclDestLoc.getParent(); 
									
									if(destination!=null){
										// The file is pasted into the destination's parent folder,
										// so it keeps the name bbsjcl.cfg.
										destination.pasteInto(source,true);
									}
								}catch (Exception e){
									//can not copy the file
									writeTrace("bbsjcl.cfg file could not be copied from TPFSHARE to TPFPROJ");
								}
							}
							else
							{
								writeTrace("bbsjcl.cfg file not found in TPFSHARE");
							}
						}
					}
				} catch (EnvironmentVariableException e) {
					writeTrace("TPFSHARE problem: "+e.getMessage());
				}
			}
			else
			{
				// TPFPROJ could not be located, so no copy is attempted.
				writeTrace(result.getErrorWithoutResolution());
			}
		}
		catch (InvalidConnectionInformationException e)
		{
			forceCopyBBSJCLConfigToRemoteWorkspace(bbsCfgLoc);
			writeTrace("TPFPROJ location for bbsjcl.cfg is in remote workspace");
		}
	}
	
	/**
	 * Copies bbsjcl.cfg from TPFSHARE to bbsCfgLoc with java.io streams. It is used when TPFPROJ
	 * is not a connection path, and takes the host name from the workspace location.
	 */
	protected void forceCopyBBSJCLConfigToRemoteWorkspace(String bbsCfgLoc)
	throws EnvironmentVariableException
	{
		ConnectionPath path = null;
		LocateBaseFileOrFolderResult result = null;
		// The leading "/" yields an empty first segment, e.g. "/a/b/c" splits to ["", "a", "b",
		// "c"], so index 2 is "b". Fewer than three segments returns without copying.
		String[] workspace_folders = Platform.getLocation().toString().split("/"); //$NON-NLS-1$
		
		// if less then 3 then we don't have any connection definitions
		if (workspace_folders.length < 3) {
			return;
		}
		String host_name = workspace_folders[2];
		path = new ConnectionPath(bbsCfgLoc,"", host_name, null, true);
		result = ConnectionManager.findPathFolder(path,true);
		
		if(result.getResult()!=null)
		{
			//	first check if it exists, if not, check tpfshare for one.
			ISupportedBaseItem jclDestLoc = result.getResult();
			// As in checkBBSJCLConfig, an existing file is left untouched.
			if(!jclDestLoc.exists())
			{
				ConnectionPath tpfshare = TPFEnvVarResolver.getTPFSHAREEnvVar();
				result = ConnectionManager.getBaseItemFromConnectionPath(tpfshare,true,true);
				
				if(result.getResult()!=null)
				{
					ISupportedBaseItem tpfshareFile = result.getResult();
					ISupportedBaseItem source = tpfshareFile.getChildFile("bbsjcl.cfg");
					if(source!=null){
						//else copy the file over.
						InputStream in = null;
						OutputStream out = null;
						try{
							// The source is opened through the local file system, at its
							// connection path plus "/bbsjcl.cfg".
							in = new FileInputStream(new File(source.getConnectionPath().getPath()+"/bbsjcl.cfg"));
					        out = new FileOutputStream(new File(bbsCfgLoc));
					 
					        //Copy the bits from input stream to output stream
					        byte[] buf = new byte[1024];
					        int len;
					        // Copies in chunks of up to 1024 bytes until read returns -1 at end of
					        // stream.
					        while ((len = in.read(buf)) > 0) {
					            out.write(buf, 0, len);
					        }
					        in.close();
					        out.close();
							}catch (FileNotFoundException e){
								//can not copy the file
								writeTrace("bbsjcl.cfg file not found in TPFSHARE");
							}
							catch (IOException e) {
								writeTrace("can't write to bbsjcl.cfg file in remote workspace");
							}
							finally {
								if (in != null) { try { in.close(); } catch (IOException e) { } }
								if (out != null) { try { out.close(); } catch (IOException e) { } }
							}
						}
					}
				}
			}
		}
	
	
	
	
	/**
	 * Start up EditorViewPartStatusListener.
	 */
	public void startEditorViewPartStatusListener()
	{
		// The listener field is assigned before any page listener is registered, because those
		// anonymous listeners read errorListUpdater when they fire.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if ( window != null)
		{ 
			IWorkbenchPage page = window.getActivePage();
			errorListUpdater = EditorViewPartStatusListener.getInstance();
			if (page != null) {
				page.addPartListener(errorListUpdater);
			} 
			else {
				// No page is active yet. The listener is attached when the first page activates,
				// and the page listener then removes itself so it is added only once.
				window.addPageListener(
					new IPageListener() { 
						public void pageActivated(IWorkbenchPage page) {
							page.addPartListener(errorListUpdater);
							errorListUpdater.setActivePage(page);
							// Unregisters from the active workbench window, which is taken to be
							// the window that fired the event.
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow(); 
							window.removePageListener(this);
							}
						public void pageClosed(IWorkbenchPage arg0) {
							}
						public void pageOpened(IWorkbenchPage arg0) {
							}
						}
					);
				}
			} 
			else {
				// if there is no window to start with, start the listener
				// when the window does open
				PlatformUI.getWorkbench().addWindowListener(
					new IWindowListener() { 
						public void windowActivated(IWorkbenchWindow window) {
							}
						public void windowClosed(IWorkbenchWindow window) {
							}
						public void windowDeactivated(IWorkbenchWindow window) {
							}
						public void windowOpened(IWorkbenchWindow window) {
							// Removed on the first window open, so only that window gets the
							// listener.
							PlatformUI.getWorkbench().removeWindowListener(this);
							final IWorkbenchPage page = window.getActivePage();
					
							errorListUpdater = EditorViewPartStatusListener.getInstance();
							if (page != null) {
								page.addPartListener(errorListUpdater);
								} 
							else {
								window.addPageListener(
									new IPageListener() { 
										public void pageActivated(IWorkbenchPage page) {
											page.addPartListener(errorListUpdater);
											errorListUpdater.setActivePage(page);
											window.removePageListener(this);
											}
										public void pageClosed(IWorkbenchPage arg0) {
											}
										public void pageOpened(IWorkbenchPage arg0) {
											}
										}
									);
								}
							}
						}
					);
				}
		}
	/** 
	 * Returns the shared plugin instance. 
	 * 
	 * @return ConnectionPlugin
	 */
	public static ConnectionPlugin getDefault() {
		// Null until a ConnectionPlugin has been constructed; the static writeTrace methods
		// dereference it.
		return inst;
	}
	protected SystemMessage getPluginMessageFromID(String msgID) {
	    return inst.getPluginMessage(msgID);
	}
	@Override
	protected void initializeImageRegistry() 
	{
		String path = getIconPath();
		
		putImageInRegistry("com.ibm.zos.systems.core.wizban/newfilter_wiz.gifIcon",
                path + "wizban/newfilter_wiz.gif");
		putImageInRegistry("com.ibm.zos.systems.core.full/obj16/editfilter.gifIcon",
                path + "full/obj16/editfilter.gif");
		putImageInRegistry("com.ibm.zos.systems.core.elcl16/systemfilter.gifIcon",
                path + "elcl16/systemfilter.gif");
		putImageInRegistry("com.ibm.zos.systems.core.obj16/error_tskIcon",
                path + "obj16/error_tsk.gif");
		putImageInRegistry("com.ibm.zos.systems.core.obj16/warn_tskIcon",
                path + "obj16/warn_tsk.gif");
		putImageInRegistry("com.ibm.zos.systems.core.obj16/info_tskIcon",
                path + "obj16/info_tsk.gif");
		putImageInRegistry("com.ibm.zos.systems.core.full/obj16/remove_all.gifIcon",
                path + "full/obj16/remove_all.gif");
		putImageInRegistry("com.ibm.zos.systems.core.full/obj16/remove_all_e.gifIcon",
				path + "full/obj16/remove_all_e.gif");
		putImageInRegistry("com.ibm.zos.systems.core.full/obj16/select_image.gifIcon",
                path + "full/obj16/select_image.gif");
		putImageInRegistry("com.ibm.zos.systems.core.full/obj16/select_image_e.gifIcon",
				path + "full/obj16/select_image_e.gif");
		putImageInRegistry(IBrowseImageConstants.BROWSE_DIALOG_IMAGE_ID, path + "wizban/browse_wiz.gif");
		putImageInRegistry(IBrowseImageConstants.NEW_FILE_WIZARD_ICON_ID, path + "wizban/nufil_wiz.gif");
		putImageInRegistry(IBrowseImageConstants.NEW_FOLDER_WIZARD_ICON_ID, path + "wizban/nufldr_wiz.gif");
		putImageInRegistry(IBrowseImageConstants.NEW_PROJECT_WIZARD_ICON_ID, path + "wizban/tnewpr_wiz.gif");
				
		putImageInRegistry("com.ibm.zos.systems.core.elcl16/selection_filter.gifIcon",
				path + "elcl16/selection_filter.gif");
		putImageInRegistry("com.ibm.zos.systems.core.obj16/ArrowDown.gifIcon",path + "obj16/ArrowDown.gif");
		putImageInRegistry("com.ibm.zos.systems.core.obj16/ArrowUp.gifIcon",path + "obj16/ArrowUp.gif");
		
		
		// test property report plugin image 
        putImageInRegistry("com.ibm.zos.systems.core.report_wiz.gifIcon",path + "report_wiz.gif");
        putImageInRegistry("com.ibm.zos.systems.core.report_wiz_ban.gifIcon",path + "report_wiz_ban.gif");

	}
	/**
     * Write the message to the trace if tracing is enabled.
 	 *    Equivalent to writeTrace("com.ibm.tpf.connectionmgr Somewhere", traceMessage, 40).
     * @param traceMessage message to write to the trace file
     */
    public static void writeTrace(String traceMessage)
    {
        if (getDefault().isTracingEnabled()){
            String class_name = "com.ibm.tpf.connectionmgr Somewhere";
            // A fixed level and a generic class name, for callers that have no class name of their
            // own.
            int level = 40;
            writeTrace(class_name, traceMessage, level);
        }
    }

    /**
     * Write the message to the trace if tracing is enabled, using the startup thread.
     * @param class_name the name of the class whose thread this is to be written
     *                   under.
     * @param message message to write to the trace file
     * @param level of message.
     */
    public static void writeTrace(String class_name, String message, int level)
    {
        if (getDefault().isTracingEnabled())
            internalWriteTrace(class_name, message, thread, level);
    }
    
    /**
     * Write the message to the trace if tracing is enabled, or
     * if level is 123 or 124.
     * @param class_name the name of the class whose thread this is to be written
     *                   under.
     * @param message message to write to the trace file
     * @param level of message.
     * @param behalfOf send thread for different object than itself
     */
    public static void writeTrace(String class_name, String message, int level, 
                                  Thread behalfOf)
    {
    	// Levels 123 and 124 are written even when tracing is off.
    	if (getDefault().isTracingEnabled() ||
    	    level == 123 || 
    	    level == 124)
    	    
            internalWriteTrace(class_name, message, behalfOf, level);
    }
    
    /**
     * Return the location of the preference store for the plugin.
     * @return path location of the preference file.
     */
    public static IPath getPreferenceFileName() {
        IPath path = getDefault().getStateLocation();
        path = path.append("connection.properties");
        return path;
    }
    
    public boolean isTracingEnabled()
    {
    	// Follows the debug option of the shared instance, not necessarily this object.
    	return getDefault().isDebugging();
    }

	/**
	 * Add an editor mapping for the file name's extension and then set the
	 * file name's mapping in the system file transfer mode registry to text
	 * or binary.
	 * @param featureEnablerName file name pattern, beginning with "*."
	 * @param isText true for text mode, false for binary mode
	 */
	private void setFileTransferMode(String featureEnablerName, boolean isText) {
		
		final String name = featureEnablerName;
        final boolean is_text = isText;
       
        // Runs later on the UI thread because it changes the workbench editor registry, so callers
        // return before the mode is applied.
        Display.getDefault().asyncExec(
                        new Runnable()
                        {
                            public void run()
                            {
                                // Add an editor mapping for the extension
                	            EditorRegistry registry = (EditorRegistry)PlatformUI.getWorkbench().getEditorRegistry();
                	            // this call returns a copy of the file editor mapping
                	            IFileEditorMapping[] mapping = registry.getFileEditorMappings();
                	            // The copy is one longer: existing mappings keep their order and
                	            // the new one goes last. Every mapping is cast to
                	            // FileEditorMapping.
                	            FileEditorMapping[] new_mapping = new FileEditorMapping[mapping.length + 1];
                	            for (int i = 0; i < mapping.length; i++) {
                	                new_mapping[i] = (FileEditorMapping)mapping[i];
                	            }
                	            // substring(2) strips the "*." prefix, e.g. "*.dll" gives "dll",
                	            // so the pattern must start with "*.". A mapping is appended on
                	            // every call, whether or not the extension already has one.
                	            new_mapping[mapping.length] = new FileEditorMapping(name.substring(2));
                	            registry.setFileEditorMappings(new_mapping);
                	            
               	                // change the data transfer mode to text or binary
                	            ISystemFileTransferModeMapping[] transferModeMappings = SystemFileTransferModeRegistry.getInstance().getModeMappings();
                	            for (int i = 0; i < transferModeMappings.length; i++) {
                	                // Labels are matched exactly, e.g. "*.trc". If no label
                	                // matches, no mode changes, but the mappings are still written
                	                // back.
                	                if (((SystemFileTransferModeMapping)transferModeMappings[i]).getLabel().equals(name)) {
                	                    if (is_text) {
                	                        ((SystemFileTransferModeMapping)transferModeMappings[i]).setAsText();
                	                    }
                	                    else {
                	                        ((SystemFileTransferModeMapping)transferModeMappings[i]).setAsBinary();
                	                    }
                	                }
                	            }
                	            // setModeMappings takes the concrete array type. newMaps has the
                	            // same length, so toArray fills it in place.
                	            SystemFileTransferModeMapping[] newMaps = new SystemFileTransferModeMapping[transferModeMappings.length];
                                Arrays.asList(transferModeMappings).toArray(newMaps);
                	            SystemFileTransferModeRegistry.getInstance().setModeMappings(newMaps);
                            }
                        }
                        );
	}
	
	/**
	* Checks whether a string is contained in a list.
    * @param enable_list list to check if quickly.
    * @param string check for containment of string in enable_list
    * @return true if contained, false if not.
    */
	private boolean isContained(String string, Vector enable_list) {
		// Linear scan; string must be non-null whenever the list is non-empty.
		for (int i = 0; i < enable_list.size(); i++) {
			if (string.equals(enable_list.get(i))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Method used to return the name of the directory for a config file.
	 * This is where the string of the directory where config files can be 
	 * found can be configured
	 * @return String
	 */
	public String getConfigDirectory()
	{
		// If the bundle URL cannot be built or resolved, the relative "config/" is returned
		// unchanged.
		String projectDir = "config/"; //$NON-NLS-1$
		try {
			URL installURL = getBundle().getEntry("/"); //root of plugin //$NON-NLS-1$
			URL url = new URL(installURL, projectDir); // folder under root
			// version of getPath into file system
			try {
				// Platform.resolve turns the bundle-relative URL into a local file URL; getPath
				// keeps only its path part.
				projectDir = Platform.resolve(url).getPath();
			}
			catch(IOException e1) {
			}	
		}
		catch(MalformedURLException e) {
			writeTrace(getClass().getName(),"config directory location not found",100,Thread.currentThread());
		}
		return projectDir;
	}
	
	/**
	 * Stops this plug-in, disposing of the editor view part status listener.
	 * 
	 * @param ctx helper
	 * @exception Exception
	 */
	public void stop(BundleContext ctx) throws Exception 
	{			
		// The listener exists only if it was started; it is disposed before the base plugin stops.
		if (errorListUpdater != null)
		{
	    	errorListUpdater.dispose();
	    }
		if (remoteChangeListener != null)
		{
			RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(remoteChangeListener);
			remoteChangeListener = null;
		}
	    super.stop(ctx);
	}
	
	/**
	 * @return active instance of the remote marker control center
	 */
	public RemoteMarkerResolverManager getTPFMarkerControlCenter() {
		if (markerControlCenter == null) {
		    markerControlCenter =  RemoteMarkerResolverManager.getInstance();
	    }
	    return markerControlCenter;
	}
	/**
	 * Returns the active page for the active window for the active workbench...
	 * @return IWorkbenchPage page
	 */
	public static IWorkbenchPage getWorkbenchPage() {
	    // Null when there is no active window; otherwise whatever the window reports as its active
	    // page, possibly null.
	    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    if (window != null) {
	        return window.getActivePage();
	    }
		return null;
	}
	@Override
	protected ResourceBundle getResourceBundle(String bundleName) {
		return ResourceBundle.getBundle(bundleName);
	}
	
	/**
	 * Getter for the editor view part status listener.  This will start one if it was not started.
	 * 
	 * @return EditorViewPartStatusListener a listener for saves that signals core to look for remote markers
	 */
	public EditorViewPartStatusListener getRemoteMarkerViewUpdater()
	{
		if(errorListUpdater != null)
		{
			return errorListUpdater;
		}
		else
		{
			// If no workbench window exists yet, this only registers a window listener, so the
			// method still returns null.
			startEditorViewPartStatusListener();
		}
		return errorListUpdater;
	}
}
