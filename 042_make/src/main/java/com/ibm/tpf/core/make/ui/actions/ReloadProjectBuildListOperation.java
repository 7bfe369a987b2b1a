package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.make.TPFMakefileLoader;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Fills the build list for one project. When a control script was found, it first tries the
 * generated prj.cntl file in the remote working directory; otherwise, or if that yields nothing,
 * it scans the project's filters for makefiles and builds one entry per loaded makefile. Callers
 * read the result through getBuildItems after run.
 */
public class ReloadProjectBuildListOperation implements IRunnableWithProgress {

    // static data members
	private static final String SCAN_SUBPROJECT_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.ScanSubprojectMessage"); //$NON-NLS-1$
	private static final String SCAN_PROJECT_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.ScanProjectMessage"); //$NON-NLS-1$
	private static final String SCAN_FILTER_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.ScanFilterMessage"); //$NON-NLS-1$
	private static final String SCAN_FOLDER_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.ScanFolderMessage"); //$NON-NLS-1$
	private static final String SCAN_FILE_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.ScanFileMessage"); //$NON-NLS-1$
	private static final String CREATE_ENTRY_MESSAGE = ActionsResources.getString("ReloadProjectBuildListOperation.CreateEntryMessage"); //$NON-NLS-1$
    private static final String CANCEL_EXCEPTION_TEXT = ActionsResources.getString("ReloadProjectBuildListOperation.cancelled"); //$NON-NLS-1$
    
    // local data member
    int num_files_in_selection = 0;
    
    // constants
    private static final int TOTAL_WORK = 100;
    /**
     * Progress split: of TOTAL_WORK 100 units, scanning gets 50 and entry creation gets the
     * remaining 50, so the two phases together fill the task begun in run.
     */
    private static final int SCAN_EFFORT = 50;
    private static final int CREATE_ENTRY_EFFORT = TOTAL_WORK - SCAN_EFFORT;
    private IProgressMonitor monitor = null;
    
    /**
     * A single shared instance is thrown from every cancellation check; run turns it into an
     * InterruptedException.
     */
    private static final OperationCancelledByUserException CANCEL_EXCEPTION = new OperationCancelledByUserException(CANCEL_EXCEPTION_TEXT);

    /**
     * Set as the filter on the remote working directory path to address the generated control
     * file.
     */
    private static final String MAKETPF_PRJ_CNTL_GENERATED_CONTROL_FILE_NAME = "prj.cntl";

    // init'ed on entry (passed in to constructor)
    private TPFContainer project;
    
    // initialized by gatherBuildItems, used by createBuildListEntries
    private Vector<TPFMakeControlFileEntry> buildItems = null; 
    /**
     * Makefile paths found by the scan, each listed once. Filled by gatherBuildItems and read by
     * createBuildListEntries, so the scan must run first.
     */
    private Vector<ConnectionPath> makefiles = null; 
    private boolean foundMakeTPFProjectControlScript;
	
    /**
     * foundMakeTPFProjectControlScript decides whether run tries the generated control file before
     * scanning.
     */
    public ReloadProjectBuildListOperation(TPFContainer project, boolean foundMakeTPFProjectControlScript)
    {
        super();
        this.project = project;
        this.foundMakeTPFProjectControlScript = foundMakeTPFProjectControlScript;
    }
    
    /**
     * Scans all makefiles in the project before creating items for the build list
     * 
     * @throws OperationCancelledByUserException
     */
    private void gatherBuildItems() throws OperationCancelledByUserException
    {
        // Both lists are recreated on every scan, so a second run starts empty. With a null
        // project they stay empty.
        makefiles = new Vector<ConnectionPath>();

        buildItems = new Vector<TPFMakeControlFileEntry>();

        DynamicTaskProgressMonitorManager scanMonitor = new DynamicTaskProgressMonitorManager(monitor, SCAN_EFFORT);

        scanMonitor.setMessageText((project instanceof TPFSubproject) ? SCAN_SUBPROJECT_MESSAGE : SCAN_PROJECT_MESSAGE, true);

        if (project != null)
        {
        	scanMonitor.startSubTask("");
        	scanMonitor.update(1);
        	appendChildrenFromProject(project, makefiles, scanMonitor);
        	scanMonitor.doneTask(true);
            scanMonitor.finishAll();
        }
    }
    
    /**
     * Creates entries for the build list based on data already gathered in gatherBuildItems
     *
     * @throws OperationCancelledByUserException
     */
    private void createBuildListEntries() throws OperationCancelledByUserException
    {
        // process the makefiles to get info needed to make entries
        DynamicTaskProgressMonitorManager createEntryMonitor = new DynamicTaskProgressMonitorManager(monitor, CREATE_ENTRY_EFFORT);
        createEntryMonitor.setMessageText(CREATE_ENTRY_MESSAGE, true);
        // Sizes this phase by the makefile count, so each doneTask(false) in the loop advances one
        // share.
        createEntryMonitor.update(makefiles.size());
  		// If a lookup throws, its path stays null and is passed as null to every entry built
  		// below.
  		ConnectionPath configFile = null;
		try {
			configFile = TPFProjectUtil.getMakeTPFConfigFile(project);
		} catch (SystemMessageException e) {
			e.printStackTrace();
		}
		ConnectionPath cntlFile = null;
		try {
			cntlFile = TPFProjectUtil.getProjectTPFMakeControlFile(project);
		} catch (SystemMessageException e) {
			e.printStackTrace();
		}
		ConnectionPath makefile = null;
		TPFMakefileContentObject makefileContentObject = null;
		TPFMakeControlFileEntry entry = null;
		Vector<TPFMakefileContentObject> makefileContentObjects = new Vector<TPFMakefileContentObject>();
        for (int i=0; i<makefiles.size(); i++)
        {
        	// Checked before each load. Entries are only added after this loop, so cancelling here
        	// leaves buildItems empty.
        	if (monitor.isCanceled())
        	{
        		throw CANCEL_EXCEPTION;
        	}
            makefile = makefiles.elementAt(i);
            createEntryMonitor.startSubTask(makefile.getAbsoluteName());
            // A makefile that loads as null is skipped, so there can be fewer entries than
            // makefiles.
            makefileContentObject = TPFMakefileLoader.load(makefile, true);
            if (makefileContentObject != null) {
            	makefileContentObjects.addElement(makefileContentObject);
            }
            createEntryMonitor.doneTask(false);
        }
        
        // Entries follow the order set by ProjectBuildListItemAppTypeComparator, not the scan
        // order.
        Collections.sort(makefileContentObjects, new ProjectBuildListItemAppTypeComparator());
        
        for (Iterator i = makefileContentObjects.iterator(); i.hasNext();) {
			entry = new TPFMakeControlFileEntry((TPFMakefileContentObject) i.next(), configFile, cntlFile);
			if (entry != null) {
				buildItems.addElement(entry);
			}
		}
        
        createEntryMonitor.doneTask(true);
        createEntryMonitor.finishAll();
    }
    
    /**
     * Adds the specified file to the list if it is a makefile not already in the list
     * 
     * @param tpf_file file that is a member of the selection
     * @param children_so_far list of makefiles found so far
     * @param monitor_manager current progress monitor
     */
    private void appendFile(TPFFile tpf_file, Vector<ConnectionPath> children_so_far, DynamicTaskProgressMonitorManager monitor_manager)
    {
    	if (tpf_file != null)
    	{    		
    	    // Counts every visited file, not only makefiles.
    	    num_files_in_selection++;
    	    
            monitor_manager.setMessageText(SCAN_FILE_MESSAGE, true);
            monitor_manager.startSubTask(tpf_file.getName());
                        
            monitor_manager.startSubTask("");
            
            if (isMakeFile(tpf_file)) {
            	
            	// The same remote file reached through two filters or folders is listed once. The
            	// check is a linear search by ConnectionPath.isEqual, so it costs more as more
            	// makefiles are found.
            	ConnectionPath buildItem = ConnectionManager.createConnectionPath(tpf_file.getBaseIRemoteFile());
            	
            	boolean added = false;
            	for (int i=0; i<children_so_far.size(); i++) {
            		ConnectionPath nextItem = children_so_far.elementAt(i);
            		if (nextItem.isEqual(buildItem)) {
            			added = true;
            			break;
            		}
            	}
            	if (!added) {
            		children_so_far.addElement(buildItem);
            	}
            }
            
            monitor_manager.doneTask(false);
    	}
    }
    
    /**
     * Adds makefiles to the specified list by searching a folder (and its descendants) for files
     * 
     * @param tpf_folder folder to be searched
     * @param children_so_far list of makefiles
     * @param monitor_manager progress monitor to be updated
     * 
     * @throws OperationCancelledByUserException
     */
    private void appendChildrenFromFolder(TPFFolder tpf_folder, Vector<ConnectionPath> children_so_far, DynamicTaskProgressMonitorManager monitor_manager) throws OperationCancelledByUserException
    {        	
    	// append the tpf_folders children files and subfolders
    	if (tpf_folder != null)
    	{   
    	    if (tpf_folder != null && children_so_far != null)
    	    {
    			// Cancellation is checked once per folder and again before each child.
    			if (monitor.isCanceled())
    			{
    				throw CANCEL_EXCEPTION;
    			}    	    	
    	        monitor_manager.setMessageText(SCAN_FOLDER_MESSAGE, true);
    	        monitor_manager.startSubTask(tpf_folder.getBaseRepresentation().getAbsoluteName());
    	        
        		AbstractTPFRootResource[] children = tpf_folder.getChildren();
            	if (children != null)
            	{
        	        // Sizes this folder's work by its number of children. A folder with null
        	        // children does no update and no doneTask.
        	        monitor_manager.update(children.length);  
	        		for (int i=0; i<children.length; i++)
	        		{
	        			if (monitor.isCanceled())
	        			{
	        				throw CANCEL_EXCEPTION;
	        			}    	    	        
	        			AbstractTPFRootResource next = children[i];
	        			
	        			if (next instanceof TPFFolder)
	        			{        				
	        				// Descends depth-first, using the same list and monitor for nested
	        				// folders.
	        				appendChildrenFromFolder((TPFFolder)next, children_so_far, monitor_manager);    				
	        			}
	        			else if (next instanceof TPFFile)
	        			{        				
	        				appendFile((TPFFile)next, children_so_far, monitor_manager);	        				
	        			}
	        		}
	        		
	        		monitor_manager.doneTask(true);
        		}
    	    }
    	}
    }        

    /**
     * Iterates over the children of the specified filter to build a list of makefiles
     * 
     * @param filter filter to be searched
     * @param children_so_far list of makefiles found so far
     * @param monitor_manager progress monitor to be updated
     * 
     * @throws OperationCancelledByUserException
     */
    private void appendChildrenFromFilter(TPFProjectFilter filter, Vector<ConnectionPath> children_so_far, DynamicTaskProgressMonitorManager monitor_manager)  throws OperationCancelledByUserException
    {
        if (filter != null)
        {
            monitor_manager.setMessageText(SCAN_FILTER_MESSAGE, true);
            monitor_manager.startSubTask(filter.getName());
            AbstractTPFRootResource[] children = filter.getChildren();
            
            // Null children count as zero work and the loop does not run.
            monitor_manager.update((children == null)?0:children.length);
            
            for (int i=0; ((children != null) && (i<children.length)); i++)
            {
                if (monitor.isCanceled())
                {
                    throw CANCEL_EXCEPTION;
                }    	        
                
                AbstractTPFRootResource next_resource = children[i];
                if (next_resource instanceof TPFFile)
                {
                    appendFile((TPFFile)next_resource, children_so_far, monitor_manager);
                }
                else if (next_resource instanceof TPFFolder)
                {
                    appendChildrenFromFolder((TPFFolder)next_resource, children_so_far, monitor_manager);
                }
            }
            monitor_manager.doneTask(true);
        }
    }
    
    /**
     * Iterates over the children of the specified project to build a list of makefiles
     * 
     * @param tpf_project project to be searched
     * @param children_so_far list of makefiles found so far
     * @param monitor_manager progress monitor to be updated
     * 
     * @throws OperationCancelledByUserException
     */
    private void appendChildrenFromProject(TPFContainer tpf_project, Vector<ConnectionPath> children_so_far, DynamicTaskProgressMonitorManager monitor_manager)  throws OperationCancelledByUserException
    {
        if (tpf_project != null)
        {
            monitor_manager.startSubTask(tpf_project.getName());

            AbstractTPFRootResource[] project_children = tpf_project.getChildren();
            
            monitor_manager.update((project_children == null)?0:project_children.length);
            
            for (int i=0; ((project_children != null) && (i<project_children.length)); i++)
            {
                if (monitor.isCanceled())
                {
                    throw CANCEL_EXCEPTION;
                }    	        
                
                AbstractTPFRootResource next_child = project_children[i];
                // At project level only filters are searched. Any other direct child is traced and
                // skipped, so it is never checked for makefiles.
                if (next_child instanceof TPFProjectFilter)
                {
                    appendChildrenFromFilter((TPFProjectFilter)next_child, children_so_far, monitor_manager);
                }
                else
                {                 
                    TPFCorePlugin.writeTrace(getClass().getName(), "Project has an unknown child", 20, Thread.currentThread()); //$NON-NLS-1$
                }
            }
            monitor_manager.doneTask(true);            
        }
    }
    
    /**
     * Null until run reaches a scan or a parsed control file. After a cancel it may be empty.
     */
    public Vector getBuildItems()
    {
    	return buildItems;
    }

    /**
     * Loads the build list entries for the project
     * 
     * @param monitor  monitor that keeps track of progress and handles cancellation
     * 
     * @exception InvocationTargetException indicates unexpected exception was thrown during operation
     * @exception InterruptedException indicates that operation was cancelled by the user
     */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		this.monitor = monitor;
		// The two phases' efforts, SCAN_EFFORT and CREATE_ENTRY_EFFORT, divide this total.
		monitor.beginTask("", TOTAL_WORK);

        try
        {
        	if (foundMakeTPFProjectControlScript == false) {
        		// gather the list of makefiles
        		gatherBuildItems();
        	
        		// create entries in the MakeTPF buidd list based on what is in the makefiles
        		createBuildListEntries();
        	} else {
        		// read in MakeTPF build list items from the generated control file
        		ConnectionPath rwd = project.getRemoteWorkingDir();
                // No working directory, or a parse that gives null entries, falls through to the
                // makefile scan below.
                if (rwd != null) {
                    ConnectionPath genControlFile = new ConnectionPath(rwd);
                    genControlFile.setFilter(MAKETPF_PRJ_CNTL_GENERATED_CONTROL_FILE_NAME);
                    TPFMakeControlFileContentObject cntlFileObj = new TPFMakeControlFileContentObject(genControlFile);
                    cntlFileObj.parse();
                    Vector<TPFMakeControlFileEntry> entries = cntlFileObj.getBuildListEntries();
                    if (entries != null) {
                        buildItems = new Vector<TPFMakeControlFileEntry>();
                        for (int i=0; i<entries.size(); i++) {
                        	buildItems.add(entries.get(i));
                        }
                        
                        // done with this generated file.  Now
                        // delete the generated control file so we don't use it for the next build!
                        LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(genControlFile, false, true);
                        if (result != null) {
                            if (result.getResult() != null) {
                                result.getResult().delete();
                            }
                        }
                        // The early return skips the scan and the done call at the end of the
                        // method.
                        monitor.done();
                        return;
                    }
                }
        		
        		// fall back to scanning the project's makefiles
                gatherBuildItems();
        		
        		// create entries in the MakeTPF build list based on what is in the makefiles,
        		// since the info couldn't be read from the generated file
        		createBuildListEntries();
        	}
		}
        catch (OperationCancelledByUserException cancel_exception)
        {
            // The monitor is closed here because the exception skips the done call at the end.
            monitor.done();
            TPFCorePlugin.writeTrace(getClass().getName(), "Search cancelled by user", 275, Thread.currentThread()); //$NON-NLS-1$
            TPFCorePlugin.getDefault().writeLogMessage(getClass().getName(), cancel_exception.getMessage());
            // IRunnableWithProgress reports cancellation as InterruptedException.
            throw new InterruptedException(cancel_exception.getMessage());
        }
		monitor.done();		
	}
	
	/**
	 * Determines if the specified file is a makefile
	 * 
	 * @param file file to be evaluated
	 * @return true if the file has the "mak" extension
	 */
	private boolean isMakeFile(TPFFile file)
	{
		// Compared case-insensitively, so "MAK" and "Mak" also count. A file with no extension
		// (null) is not a makefile.
		String fileExt = file.getFileExtension();
		if (fileExt != null && fileExt.equalsIgnoreCase("mak"))
		{
		    return true;
		}
		else
		{
		    return false;
		}    			
	}
}
