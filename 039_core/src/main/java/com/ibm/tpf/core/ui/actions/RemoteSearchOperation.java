/*
 * Runs a remote text or file-name search over TPF project items or folder connection paths, as a
 * workspace operation whose result set can be shown in the remote search view. execute first
 * builds a flat list of base items to search, from either the structured selection or the folder
 * connection paths given to the constructor, and then starts one remote search per listed file.
 * All of these searches feed a single shared HostSearchResultSet. Progress is split between
 * listing (60 units) and searching (40 units) of one 100-unit task. Cancellation anywhere is
 * signalled by throwing the shared CANCEL_EXCEPTION, which execute catches and logs. The monitor
 * field must be set by execute before any instance helper runs, because they read it for
 * cancellation checks.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.internal.ui.view.search.SystemSearchUI;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Operation to perform a file contents or name search.
 */
public class RemoteSearchOperation extends WorkspaceModifyOperation
{
	private static final ImageDescriptor search_image =
		ImageUtil.getImageDescriptor(
			"obj16/folder.gif");   //$NON-NLS-1$

    private static final String S_SEARCHING_MESSAGE =
        ActionsResources.getString("TPFRemoteSearchOperation.searchingFileMessage");   //$NON-NLS-1$

    private static final String S_FETCHING_MESSAGE =
        ActionsResources.getString("TPFRemoteSearchOperation.fetchingFilesFromMessage");   //$NON-NLS-1$

	private static final String S_PREPARING_TO_START =
        ActionsResources.getString("TPFRemoteSearchOperation.startingRemoteSearch");   //$NON-NLS-1$

    private static final String S_CANCEL_EXCEPTION_TEXT =
        ActionsResources.getString("TFPRemoteSearchOperation.searchCancelled");

    public static final String REMOTE_FILE_REFERENCE = "com.ibm.tpf.core.ui.actions.REMOTE_REFERENCE_FILE";   //$NON-NLS-1$
    
    private static final String S_CONTENT_SEARCH_SELECTION =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameSelection");   //$NON-NLS-1$

    private static final String S_CONTENT_SEARCH_FOLDER =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFolder");   //$NON-NLS-1$

    private static final String S_CONTENT_SEARCH_FILE =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFile");   //$NON-NLS-1$

    private static final String S_CONTENT_SEARCH_FILTER =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFilter");   //$NON-NLS-1$

    private static final String S_CONTENT_SEARCH_PROJECT =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameProject");   //$NON-NLS-1$

    private static final String S_FILE_NAME_SEARCH_SELECTION =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameSelection");   //$NON-NLS-1$

    private static final String S_FILE_NAME_SEARCH_FOLDER =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFolder");   //$NON-NLS-1$

    private static final String S_FILE_NAME_SEARCH_FILTER =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFilter");   //$NON-NLS-1$

    private static final String S_FILE_NAME_SEARCH_PROJECT =
    	ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameProject");   //$NON-NLS-1$

    /**
     * Size of the list built by fetchSearchFiles; getSearchName uses it as the file count shown
     * for file-name searches.
     */
    int num_files_in_selection = 0;
    
    private static final String S_CONTINUE_WAITING_TITLE =
    	ActionsResources.getString("TPFRemoteSearchOperation.continueWaitingPromptTitle");   //$NON-NLS-1$

    private static final String S_CONTINUE_WAITING_QUESTION =
    	ActionsResources.getString("TPFRemoteSearchOperation.continueWaitingQuestion");   //$NON-NLS-1$

    private static final int TOTAL_WORK = 100;

	/**
	 * % of work that the search operation will report.
	 */
	private static final double SEARCH_PERCENT = 0.4;

	/**
	 * % of work that the file listing operation will report.
	 */
	private static final double FETCH_PERCENT = 0.6;

	boolean first_search = true;

	/**
	 * Flat list built by fetchSearchFiles; searchBaseFiles casts every element to
	 * ISupportedBaseItem.
	 */
	Vector all_isupportedbaseitem_files = null;

	Vector all_ifiles = null;

	/**
	 * Set only in execute; searchBaseFiles, getSearchFiles and waitForSearchToReturn call
	 * isCanceled on it, so they must not run before execute has stored it.
	 */
	private IProgressMonitor monitor = null;

	int total_worked = 0;

	private Vector fetch_stack;

	/**
	 * One shared instance is thrown from every cancellation point, including the static helpers,
	 * and execute catches it by type; being created at class load, its stack trace points at class
	 * initialisation, not at the place it was thrown.
	 */
	private static final OperationCancelledByUserException CANCEL_EXCEPTION =
		new OperationCancelledByUserException(S_CANCEL_EXCEPTION_TEXT);

    String search_text = null;
    
    String file_pattern = null;

    IStructuredSelection selection = null;
    
	/**
	 * Used only when no selection was given; getSearchFiles and getSearchName check selection
	 * first and fall back to these paths.
	 */
	ConnectionPath[] directory_connection_paths = null;

	boolean include_subdirectories = false;
	
	boolean case_sensitive = false;

	/**
	 * Cleared at the start of each execute and set only if the search finishes without
	 * cancellation, so a cancelled run leaves nothing for showLastResultsInView.
	 */
	private IHostSearchResultSet last_result_set = null;
	
	/**
	 * Poll interval in waitForSearchToReturn; the timeouts below count polls of this length, not
	 * milliseconds.
	 */
	private static final int DEFAULT_SLEEP_MILLISECONDS = 10;

	/**
	 * Number of polls, about one second at 10 ms each, before a stalled file-name search is
	 * restarted; also the base count in calculateWaitTime.
	 */
	private static final int DEFAULT_TIMEOUT_ON_FILENAME_SEARCH = 100;
	
	/**
	 * Extra polls per KB of file size added by calculateWaitTime for content searches.
	 */
	private static final int DEFAULT_FACTOR_FOR_TIMEOUT_ON_CONTENT_SEARCH = 5;

	/**
	 * Restarts allowed for one content search before the user is asked whether to keep waiting.
	 */
	private static final int DEFAUT_NUM_TRIES = 3;
	
	private static final int DEFAULT_MIN_WAIT_TIME = 100;
	
	/**
	 * Written by the UI-thread Runnable in waitForSearchToReturn and read after syncExec returns,
	 * because the anonymous class cannot assign a local of the enclosing method.
	 */
	private boolean last_answer_to_wait_question = false;
	
	private static final char LINE_FEED_CHAR = '\n';
	
	private static final char CARIDGE_RETURN_CHAR = '\r';

	/**
	 * <p>Constructor for RemoteSearchOperation.</p>
	 *
	 * @param resources the selected resources to search.
	 */
	public RemoteSearchOperation(String search_text, String file_pattern, boolean case_sensitive, 
			IStructuredSelection resources, boolean include_subdirectories)
	{
		this.search_text = search_text;
		this.file_pattern = file_pattern;
		// directory_connection_paths stays null here, so getSearchFiles and getSearchName take the
		// selection branch.
		selection = resources;
		this.include_subdirectories = include_subdirectories;
		this.case_sensitive = case_sensitive;
	}

	/**
	 * <p>Constructor for RemoteSearchOperation.</p>
	 *
	 * @param folders connection paths of the folders to search.
	 */
	public RemoteSearchOperation(String search_text, String file_pattern, boolean case_sensitive,
			ConnectionPath[] folders, boolean include_subdirectories)
	{
		this.search_text = search_text;
		this.file_pattern = file_pattern;
		// selection stays null here, so the connection-path branch is used when the files are
		// gathered and the search is named.
		directory_connection_paths = folders;
		this.include_subdirectories = include_subdirectories;
		this.case_sensitive = case_sensitive;
	}

	/**
	 * Fetches the file list and then searches it under one 100-unit task; cancellation during
	 * either phase ends the run quietly with only a trace and a log entry, and monitor.done is
	 * called either way.
	 */
	protected void execute(IProgressMonitor monitor)
			throws CoreException, InvocationTargetException, InterruptedException
	{
		// Stored before any helper runs, because the helpers poll this monitor for cancellation.
		this.monitor = monitor;
		last_result_set = null;
	    monitor.beginTask("", TOTAL_WORK); //$NON-NLS-1$

	    try
		{
			// Must run first: it fills all_isupportedbaseitem_files and num_files_in_selection,
			// which the search and its display name depend on.
			fetchSearchFiles();
			last_result_set = searchBaseFiles(all_isupportedbaseitem_files);
		} catch (OperationCancelledByUserException cancel_exception)
		{
			// Cancellation is not rethrown, so the operation completes normally and
			// last_result_set stays null.
			TPFCorePlugin.writeTrace(this.getClass().getName(),"Search cancelled by user",
					275, Thread.currentThread());
			TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(), 
					cancel_exception.getMessage());
		}


		monitor.done();
	}
	
	/**
	 * Opens the remote search result view and adds the result set of the last completed run; does
	 * nothing if the last run was cancelled or never ran.
	 */
	public void showLastResultsInView()
	{
		if (last_result_set != null)
		{
			SystemSearchUI searchUI = SystemSearchUI.getInstance();
	        SystemSearchViewPart searchPart = searchUI.activateSearchResultView();
	        // The cast relies on the HostSearchResultSet created in searchBaseFiles being
	        // adaptable.
	        searchPart.addSearchResult((IAdaptable)last_result_set);
					
		}
	}
	
	/**
	 * Builds the list of items to search in the 60-unit fetch phase and records its size for
	 * naming the search.
	 */
	private void fetchSearchFiles() throws OperationCancelledByUserException
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),"Starting to gather listing of files to be searched.",
				150, Thread.currentThread());
		
		all_isupportedbaseitem_files = getSearchFiles();
		
		// getSearchFiles always returns a Vector, possibly empty, so size() here is safe.
		num_files_in_selection = all_isupportedbaseitem_files.size();
		
		TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Finished gathering listing of files to be searched.",
				150,
				Thread.currentThread());
	}

	/**
	 * Starts one remote search per listed item, each restricted to that file's exact name inside
	 * its parent folder, all adding to the same result set. It returns after issuing the requests;
	 * it does not wait for them to finish.
	 */
	private IHostSearchResultSet searchBaseFiles(Vector base_items_to_search) throws OperationCancelledByUserException
	{
		// Gets the 40 units of TOTAL_WORK that remain after the fetch phase.
		DynamicTaskProgressMonitorManager search_monitor = new DynamicTaskProgressMonitorManager(monitor, getSearchUnits());

		search_monitor.setMessageText(S_SEARCHING_MESSAGE, true);

		// Sizes this phase by the number of items, matching one doneTask(false) per non-null item
		// in the loop below.
		search_monitor.update(base_items_to_search.size());
		
		IHostSearchResultSet all_search_results = new HostSearchResultSet();
    
		if ((search_text != null) && (search_text.trim().equals("")))   //$NON-NLS-1$
		{
			// Empty search text still runs the search, as a file name search
		}
		
		int num_files_being_searched = base_items_to_search == null ? 0 : base_items_to_search.size();
		
		// Example: a content search for "abc" over one selected TPFFolder holding 12 matching
		// files gets S_CONTENT_SEARCH_FOLDER with the variables {"abc", folder path, "12"}.
		String search_display_name = getSearchName(num_files_being_searched);

		TPFCorePlugin.writeTrace(this.getClass().getName(),NLS.bind("Preparing to start search: {0}",   //$NON-NLS-1$
			search_display_name),
			275, Thread.currentThread());

		// The name labels this result set in the search view.
		all_search_results.setName(search_display_name);
		
		// All four flags are false, so each request matches the search text literally and only the
		// exact file name next_to_search.getName() in one folder, without descending into
		// subfolders; subfolder coverage comes from the fetch phase listing each file.
		boolean SEARCH_TEXT_IS_REGEXP = false;

		boolean FILE_NAME_HAS_WILDCARDS = false; 
		
		boolean IS_ARCHIVE = false;
		
		boolean INCLUDE_SUBS = false; 

		// Cancellation is checked once per item, before its request is issued; requests already
		// sent are not withdrawn here.
		for (int i = 0; i < num_files_being_searched; i++)
		{
			if (monitor.isCanceled())
			{
				throw CANCEL_EXCEPTION;
			}


			// The initial searching occurs on any type of ISupportedBaseFile
			// Takes advantage of the different iterface for each file to be searched.
			ISupportedBaseItem next_to_search = (ISupportedBaseItem)base_items_to_search.elementAt(i);
			if (next_to_search != null)
			{
				search_monitor.startSubTask(next_to_search.getAbsoluteName());

				if (next_to_search.getActualItem() instanceof IFile)
				{
					// If the file is an IFile, then it may have come from a connected TPF Folder
					// That file no longer has the connection information associated with it,
					// so we have to recreate the connection path from the absolute name.
					String actual_temp_path = ((IFile)next_to_search.getActualItem()).getLocation().toOSString();
					try
					{
						// The file's local location is turned back into a connection path so that
						// the connected remote item can be looked up.
						ConnectionPath local_file_path = ConnectionManager.createConnectionPath(actual_temp_path,
								ConnectionPath.IS_NOT_DIRECTORY);

						// getResult may be null when no connected item is found; the null check
						// below then routes the item to the "unknown file" trace.
						LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(local_file_path,
								next_to_search.isFolder(),
								true);
						
						// Re-set next_to_search so we search the actual file that is connected
						next_to_search = find_result.getResult();
					} catch (InvalidConnectionInformationException e)
					{
						// On this path next_to_search still holds the local IFile item, so the
						// IRemoteFile test below fails and the item is only traced as
						// unsearchable.
						TPFCorePlugin.writeTrace(this.getClass().getName(),
								NLS.bind("Can't search disconnected file ''{0}'' because no connection path could be created: ''{1}''.",   //$NON-NLS-1$
										next_to_search,
										e.getMessage()), 
										20,
										Thread.currentThread());


					}
				}

				// Because it's possible that the above wasn't successful,
				// we have to test to see if next_to_search is still null.
				// Only remote files can be searched on, so if we weren't able to
				// get a IRemoteFile from anything from above, then this file is disconnected
				// and cannot be searched at this time.
				if ((next_to_search != null) &&
						(next_to_search.getActualItem() instanceof IRemoteFile))
				{
	                // The search runs against the parent folder with the file name as the pattern,
	                // so the parent's remote object and subsystem are needed.
	                ISupportedBaseItem parent_folder = next_to_search.getParent();
	                // An item with no parent is skipped without a trace, but still counts as one
	                // finished progress step below.
	                if(parent_folder != null)
	                {
		                IRemoteFile folder_to_search_in = (IRemoteFile)parent_folder.getActualItem();
		                IRemoteFileSubSystem host_subsystem = folder_to_search_in.getParentRemoteFileSubSystem();

		                IFileServiceSubSystemConfiguration factory = (IFileServiceSubSystemConfiguration)host_subsystem.getSubSystemConfiguration();
		                // Arguments are search text, case sensitivity, regexp, file name pattern,
		                // wildcards, archive and include-subfolders, in that order.
		                SystemSearchString search_information =
		                	new SystemSearchString(search_text,
		                		    case_sensitive, SEARCH_TEXT_IS_REGEXP,
		                			next_to_search.getName(),
		                			FILE_NAME_HAS_WILDCARDS,
		                			IS_ARCHIVE,
		                			INCLUDE_SUBS);
		                
						// Each configuration is given the shared all_search_results, so every
						// file's hits collect in one set.
						IHostSearchResultConfiguration config =
							factory.createSearchConfiguration(
							folder_to_search_in.getHost(),
												   all_search_results,
												   folder_to_search_in,
												   search_information);
						
						// The request is issued without waiting; waitForSearchToReturn holds the
						// polling logic that would block until a configuration reports a non-zero
						// status.
						host_subsystem.search(config);
	                } 
				} else
				{
					// Reached for null lookups and for items whose actual object is not an
					// IRemoteFile, such as disconnected local files.
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							NLS.bind("Can't search unknown file object ''{0}''.",   //$NON-NLS-1$
									next_to_search),  
									20,
									Thread.currentThread());					
				}

				// One step per non-null item, matching the count passed to update above.
				search_monitor.doneTask(false);

			}
		}

		// Closes the search phase so its full 40 units are reported even if some items were
		// skipped.
		search_monitor.finishAll();


		// Returned even when empty; execute stores it as last_result_set.
		return all_search_results; 

	}
	
	/**
	 * Chooses the source of files: the selection is delegated to the public static overload,
	 * otherwise each folder connection path is listed remotely. With neither set, an empty Vector
	 * is returned.
	 */
	private Vector getSearchFiles() throws OperationCancelledByUserException
    {
        Vector all_files_to_search = new Vector();
        // Gets the 60-unit share of TOTAL_WORK for listing files.
        DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
        fetch_monitor.setMessageText(S_FETCHING_MESSAGE, true);
        if (selection != null)
        {
            all_files_to_search = getSearchFiles(fetch_monitor,
                    selection,
                    file_pattern,
                    include_subdirectories);
        } else if (directory_connection_paths != null)
        {
            // One step per connection path, closed by doneTask(true) after the loop.
            fetch_monitor.startSubTask(""); //$NON-NLS-1$
            fetch_monitor.update(directory_connection_paths.length);
            for (int index = 0; index < directory_connection_paths.length; index++)
            {
                if (monitor.isCanceled())
                {
                    throw CANCEL_EXCEPTION;
                }
                // Each path is resolved as a folder; paths that resolve to nothing are skipped
                // without a trace.
                ISupportedBaseItem parent_folder = ConnectionManager.getBaseItemFromConnectionPath(
                        directory_connection_paths[index],
                        true, true).getResult();
                // The ISupportedBaseItem overload lists the folder through ConnectionManager with
                // file_pattern as a remote filter, instead of walking TPF model children.
                if (parent_folder != null)
                {
                    RemoteSearchOperation.appendChildrenFromFolder(parent_folder,
                            all_files_to_search,
                            include_subdirectories,
                            file_pattern,
                            fetch_monitor);
                }
            }

            // Closes the per-path step and then the whole fetch phase, so the reported units add
            // up to 60 even if paths were skipped.
            fetch_monitor.doneTask(true);
            fetch_monitor.finishAll();
            return all_files_to_search;
        }
        // Reached when neither a selection nor connection paths were given, or after the selection
        // branch; the result is empty in the first case.
        return all_files_to_search;
    }
	
	/**
	 * Flattens a structured selection into base items whose names match fileNamePattern. Base
	 * items are tested directly, TPF files and folders are expanded by name, and filters and
	 * projects are walked down to their files; objects of any other type are ignored. A null
	 * selection yields an empty Vector.
	 */
	public static Vector getSearchFiles(DynamicTaskProgressMonitorManager fetch_monitor,
			IStructuredSelection selection,
			String fileNamePattern,
			boolean includeSubfolders) throws OperationCancelledByUserException
	{
		Vector all_files_to_search = new Vector();

		 // Set again here because this public overload can be called with a monitor manager that
		 // the instance method did not prepare.
		 fetch_monitor.setMessageText(S_FETCHING_MESSAGE, true);

         if (selection != null)
         {

        	fetch_monitor.startSubTask(""); //$NON-NLS-1$
        	// One step per selected object, closed by doneTask(true) after the loop.
        	fetch_monitor.update(selection.size());

         	for (Iterator i = selection.iterator(); i.hasNext(); )
         	{
         		// The check uses the monitor manager, not the instance monitor field, because this
         		// method is static.
         		if (fetch_monitor.isCancelled())
         		{
         			throw CANCEL_EXCEPTION;
         		}

         		Object next = i.next();

         		// The instanceof tests run in this order and the first match wins, so an object
         		// that is several of these types is handled only by the first branch.
         		if (next instanceof ISupportedBaseItem)
         		{
         			// Selected base items are kept as they are, but only if their own name matches
         			// the pattern; folders are not expanded on this path.
         			if (FilePatternMatcher.compareWithWildcards(((ISupportedBaseItem)next).getName(), fileNamePattern))
         			{
         				all_files_to_search.add(next);
         			}
         		} else if (next instanceof TPFFile)
         		{
         			TPFFile tpf_file = (TPFFile)next;
         			// Adds the file's base representation, not the TPFFile itself, so the list
         			// holds base items like the other branches.
         			appendFile(tpf_file,all_files_to_search, fetch_monitor, fileNamePattern);
         		} else if (next instanceof TPFFolder)
         		{
         			TPFFolder tpf_folder = (TPFFolder)next;
         			// Uses the TPFFolder overload, whose argument order (monitor before the flag
         			// and pattern) differs from the ISupportedBaseItem overload.
         			RemoteSearchOperation.appendChildrenFromFolder(tpf_folder,
         					all_files_to_search,fetch_monitor,
							includeSubfolders,
							fileNamePattern);
         		} else if (next instanceof TPFProjectFilter)
         		{
         			TPFProjectFilter tpf_filter = (TPFProjectFilter)next;
         			// Filters are walked through their TPF children, with includeSubfolders
         			// deciding whether folders under the filter are descended.
         			appendChildrenFromFilter(tpf_filter, all_files_to_search, fetch_monitor, fileNamePattern,
         					includeSubfolders);
         		} else if (next instanceof TPFContainer)
         		{
         			TPFContainer tpf_project = (TPFContainer)next;
         			// Projects recurse through nested projects down to their filters.
         			appendChildrenFromProject(tpf_project, all_files_to_search, fetch_monitor, fileNamePattern,
         					includeSubfolders);
         		}
         	}

         	// Closes the per-object step and then the whole fetch phase for the selection.
         	fetch_monitor.doneTask(true);

            fetch_monitor.finishAll();
            
         	return all_files_to_search;

         }

		return all_files_to_search;
	}

	/**
	 * Adds one file's base representation if its name matches the wildcard pattern, and reports
	 * one progress step whether or not it matched.
	 */
	private static void appendFile(TPFFile tpf_file, Vector children_so_far, DynamicTaskProgressMonitorManager monitor_manager,
			String file_pattern)
	{
		if (tpf_file != null)
		{
			monitor_manager.startSubTask(tpf_file.getName());

			// Only append files whose name matches the pattern.
			String file_name = tpf_file.getName();

			if (FilePatternMatcher.compareWithWildcards(file_name, file_pattern))
			{
				// Only the base representation is stored; searchBaseFiles later treats every
				// element as an ISupportedBaseItem.
				children_so_far.addElement(tpf_file.getBaseRepresentation());
			} 

			// Called after startSubTask even when the name did not match, so each file visited
			// counts as one step.
			monitor_manager.doneTask(false);

		}

	}
	
	
	/**
	 * Walks a TPF model folder, adding matching files and descending into child folders only when
	 * include_subdirectories is set. Skipped folders still count as one progress step. A folder
	 * whose children array is null adds nothing and reports no steps.
	 */
	private static void appendChildrenFromFolder(TPFFolder tpf_folder, 
			Vector children_so_far, DynamicTaskProgressMonitorManager monitor_manager, boolean include_subdirectories, String filter_pattern)
			throws OperationCancelledByUserException
	{
		
		if ((tpf_folder != null) && 
				(tpf_folder != null) && 
				(children_so_far != null))
		{
			// Checked before the listing so a cancel stops the recursion before any further
			// children are fetched.
			if (monitor_manager.isCancelled())
			{
				throw CANCEL_EXCEPTION;
			}
			monitor_manager.startSubTask(tpf_folder.getBaseRepresentation().getAbsoluteName());
			
			// Children come from the local TPF model, so the pattern is applied per file in
			// appendFile, not when the listing is made.
			AbstractTPFRootResource[] children = tpf_folder.getChildren();
			if (children != null)
			{
				// Sizes this level by its child count; the recursive calls size their own levels
				// the same way and close them with doneTask(true).
				monitor_manager.update(children.length);
				for (int i = 0; i < children.length; i++)
				{
					if (monitor_manager.isCancelled())
					{
						throw CANCEL_EXCEPTION;
					}


					AbstractTPFRootResource next = children[i];
					// If directory is a folder, then recursively process it
					if (next instanceof TPFFolder)
					{
						// check to see if user wants to search child folders
						if (include_subdirectories)
						{
							// Recursion has no depth limit; each nested folder opens and closes
							// its own progress level.
							appendChildrenFromFolder((TPFFolder) next, children_so_far, monitor_manager, include_subdirectories, filter_pattern);
						} else
						{
							// A start and done pair with no listing keeps the step count for this
							// level equal to the child count.
							monitor_manager.startSubTask(((TPFFolder)next).getBaseRepresentation().getAbsoluteName());
							monitor_manager.doneTask(false);
						}
					}  else if (next instanceof TPFFile)
					{
						appendFile((TPFFile)next, children_so_far, monitor_manager, filter_pattern);
					}

				}
				
				// Closes the level opened by update(children.length).
				monitor_manager.doneTask(true);

			}
		}
	}

	/**
	 * Lists a connected folder through ConnectionManager using file_pattern as a remote filter,
	 * adds every non-folder child and, when unlimited_depth is set, recurses into child folders.
	 * The pattern is not checked again locally, so the filter applied by the listing decides which
	 * files are added.
	 */
	public static void appendChildrenFromFolder(
			ISupportedBaseItem folder,
			Vector children_so_far, 
			boolean unlimited_depth,
			String file_pattern,
			DynamicTaskProgressMonitorManager monitor_manager)
	throws OperationCancelledByUserException
	{
		if ((folder != null) && 
				(children_so_far != null))
		{
			if (monitor_manager.isCancelled())
			{
				throw CANCEL_EXCEPTION;
			}
			
			monitor_manager.startSubTask(folder.getAbsoluteName());

			// The folder's own connection path object receives the filter, so it carries
			// file_pattern after this call.
			ConnectionPath cp = folder.getConnectionPath();
			cp.setFilter(file_pattern);

			LocateBaseFilesAndFoldersArrayResult find_result;
			// The listing is remote; its result array may be null, in which case nothing is added
			// and no progress steps are reported.
			find_result = ConnectionManager.getFilesAndFolders(cp);
			
			ISupportedBaseItem[] children = find_result.getResults();
			// For a null result, the subtask started above is never closed with doneTask.
			if (children != null)
			{
				monitor_manager.update(children.length);
				for (int i = 0; i < children.length; i++)
				{
					if (monitor_manager.isCancelled())
					{
						throw CANCEL_EXCEPTION;
					}
					
					ISupportedBaseItem next = children[i];
					// If directory is a folder, then recursively process it
					if (next.isFolder())
					{
							// Without unlimited_depth only the files directly in this folder are
							// kept; nested folders still count as one progress step.
							if (unlimited_depth)
							{
								appendChildrenFromFolder(next, children_so_far, unlimited_depth, file_pattern, monitor_manager);
							} else
							{
								monitor_manager.startSubTask(next.getAbsoluteName());
								monitor_manager.doneTask(false);
							}

					} else
					{
						// Files are added without a local pattern check because the listing was
						// already filtered by the connection path.
						monitor_manager.startSubTask(next.getAbsoluteName());
						// Only append non-container resources.
						children_so_far.addElement(next);
						monitor_manager.doneTask(false);
					}
					
				}
				
				// Closes the level opened by update(children.length).
				monitor_manager.doneTask(true);

			}

		}
	}

	/**
	 * Walks a project filter's TPF children, adding matching files through appendFile and
	 * descending into folders when includeSubfolders is set. Children of other types are skipped
	 * without a step.
	 */
	private static void appendChildrenFromFilter(TPFProjectFilter filter, 
			Vector children_so_far, DynamicTaskProgressMonitorManager monitor_manager, 
			String fileNamePattern,
			boolean includeSubfolders)    throws OperationCancelledByUserException
	{
		if (filter != null)
		{
			monitor_manager.startSubTask(filter.getName());
			
			AbstractTPFRootResource[] children = filter.getChildren();
			// A null children array gives update(0); the loop then does not run and doneTask(true)
			// still closes the level.
			monitor_manager.update(children == null ? 0 : children.length);
			for (int i = 0; (children != null) && (i < children.length); i++)
			{
				if (monitor_manager.isCancelled())
				{
					throw CANCEL_EXCEPTION;
				}

				AbstractTPFRootResource next_resource = children[i];
				if (next_resource instanceof TPFFile)
				{
					appendFile((TPFFile)next_resource, children_so_far, monitor_manager, fileNamePattern);
				}
				else if (next_resource instanceof TPFFolder)
				{
					// The folder overload repeats the includeSubfolders check for deeper levels.
					if (includeSubfolders)
					{
						appendChildrenFromFolder((TPFFolder)next_resource, children_so_far,monitor_manager, includeSubfolders, fileNamePattern);
					} else
					{
						// The skipped folder still counts as one step, matching the count passed
						// to update.
						monitor_manager.startSubTask(next_resource.getName());
						monitor_manager.doneTask(false);
					}
				}

			}

			// Called even when the filter had no children, so each filter closes exactly the level
			// it opened.
			monitor_manager.doneTask(true);

		}
	}

	/**
	 * Walks a TPF container's children: filters are expanded through appendChildrenFromFilter,
	 * nested containers recurse, and anything else is only traced. Files reach the list only
	 * through filters.
	 */
	private static void appendChildrenFromProject(TPFContainer tpf_project,
			Vector children_so_far, DynamicTaskProgressMonitorManager monitor_manager, 
			String fileNamePattern,
			boolean includeSubfolders)     throws OperationCancelledByUserException
	{
		if (tpf_project != null)
		{
			monitor_manager.startSubTask(tpf_project.getName());

			AbstractTPFRootResource[] project_children = tpf_project.getChildren();
			// As with filters, a null array becomes zero steps and the level is still closed after
			// the loop.
			monitor_manager.update(project_children == null ? 0 : project_children.length);
			for (int i = 0; (project_children != null) && (i < project_children.length); i++)
			{
				if (monitor_manager.isCancelled())
				{
					throw CANCEL_EXCEPTION;
				}
				
				AbstractTPFRootResource next_child = project_children[i];
				if (next_child instanceof TPFProjectFilter)
				{
					appendChildrenFromFilter((TPFProjectFilter)next_child, children_so_far, monitor_manager, fileNamePattern, 
							includeSubfolders);
				} else if (next_child instanceof TPFContainer)
				{
					// Nested containers use this same method, so the recursion follows the project
					// tree to any depth.
					appendChildrenFromProject((TPFContainer)next_child, children_so_far, monitor_manager, fileNamePattern,
							includeSubfolders);
				} else
				{
					// Children of a project are expected to be filters or projects
					TPFCorePlugin.writeTrace(RemoteSearchOperation.class.getName(),"Project has an unknown child",
							20, Thread.currentThread());
				}
			}

			monitor_manager.doneTask(true);

		}
	}

	/**
	 * (int) 100 * 0.4 gives 40 units for the search phase.
	 */
	private int getSearchUnits()
	{
		return (int) (TOTAL_WORK * SEARCH_PERCENT);
	}

	/**
	 * (int) 100 * 0.6 gives 60 units for the fetch phase; the two shares fill TOTAL_WORK.
	 */
	private int getFetchUnits()
	{
		return (int) (TOTAL_WORK * FETCH_PERCENT);
	}

	/**
	 * Builds the label for the result set from a resource template chosen by what was searched
	 * (one project, filter, folder or file, or a multi-item selection) and by whether this is a
	 * content or file-name search. If no template applies, the raw search_text is returned.
	 */
	private String getSearchName(int num_files_included)
	{
		// Default text is just to use the search text
		String search_name = search_text;
		
		// Any non-empty search_text, even one made only of spaces, counts as a content search.
		boolean search_on_content = (search_text != null) && (search_text.length() > 0);
		
		boolean search_selection = selection != null;
		
		// Third variable is the number of files included in this search
		// If not searching on content, then all files from the selection are included
		
		String search_string = search_on_content ? search_text : file_pattern;
		// Example: a file-name search for "*.asm" with 7 listed files gives {"*.asm", ..., "7"};
		// content searches use the count passed in by searchBaseFiles.
		String num_files_searched = search_on_content ? String.valueOf(num_files_included) :
			String.valueOf(num_files_in_selection);		
		
		// Variables used for substitution for common resource bundle routine
		String[] sub_vars = null;
		
		// Base string from resource bundle to use for substitution
		String base_string = null;
		
		String name = null;

		// Here we check and see if we are searching on TPF objects directly
		// or selected file connection paths
		if (search_selection)
		{
			// If there is only one thing searched, we don't call it a selection.
			if (selection.size() == 1)
			{
				// A single selected object of none of the four TPF types leaves base_string null,
				// so the label falls back to search_text.
				Object selected_object = selection.getFirstElement();

				if (selected_object instanceof TPFContainer)
				{
					name = ((TPFContainer)selected_object).getName();
					sub_vars = new String[] {search_string,name,num_files_searched};
					base_string = search_on_content ? S_CONTENT_SEARCH_PROJECT : S_FILE_NAME_SEARCH_PROJECT;
				} else if (selected_object instanceof TPFProjectFilter)
				{
					name = ((TPFProjectFilter)selected_object).getName();
					sub_vars = new String[] {search_string,name,num_files_searched};
					base_string = search_on_content ? S_CONTENT_SEARCH_FILTER : S_FILE_NAME_SEARCH_FILTER;	
				} else if (selected_object instanceof TPFFolder)
				{
					name = ((TPFFolder)selected_object).getBaseRepresentation().getAbsoluteName();
					sub_vars = new String[] {search_string,name,num_files_searched};
					base_string = search_on_content ? S_CONTENT_SEARCH_FOLDER : S_FILE_NAME_SEARCH_FOLDER;
				} else if (selected_object instanceof TPFFile)
				{
					// A file gets only the search string and its path, and always uses the
					// content-search file template, even for a file-name search.
					name = ((TPFFile)selected_object).getBaseRepresentation().getAbsoluteName();
					sub_vars = new String[] {search_string,name};
					base_string = S_CONTENT_SEARCH_FILE;
				}

			} else
			{
				// For selections, there is no name to be substituted
				// just use the number of entries in the selection and
				// the search string
				sub_vars = new String[] {search_string,num_files_searched};
				// Example: three selected items searched for "abc" give S_CONTENT_SEARCH_SELECTION
				// with {"abc", count}.
				base_string = search_on_content ? S_CONTENT_SEARCH_SELECTION : S_FILE_NAME_SEARCH_SELECTION;
			}

		} else if (directory_connection_paths != null)
		{
			// A single folder path is labelled like a selected TPFFolder; several paths are
			// labelled like a multi-item selection.
			if (directory_connection_paths.length == 1)
			{
				String folder_name = directory_connection_paths[0].getAbsoluteName();
				sub_vars = new String[] {search_string,folder_name,num_files_searched};
				base_string = search_on_content ? S_CONTENT_SEARCH_FOLDER : S_FILE_NAME_SEARCH_FOLDER;
			} else
			{
				sub_vars = new String[] {search_string,num_files_searched};
				base_string = search_on_content ? S_CONTENT_SEARCH_SELECTION : S_FILE_NAME_SEARCH_SELECTION;
			}
		}
		
		// With neither a selection nor connection paths, base_string stays null and search_text is
		// returned unchanged.
		if (base_string != null)
		{
			search_name = ExtendedString.substituteVariables(base_string, sub_vars);
		}
		

		return search_name;
	}

	/**
	 * Blocks until a search configuration's status is no longer zero, polling every 10 ms. A
	 * file-name search is restarted after each 100 polls. A content search is restarted up to 3
	 * times after a size-based number of polls, and after that the user is asked on the UI thread
	 * whether to keep waiting. Cancellation of the monitor throws CANCEL_EXCEPTION.
	 */
	private void waitForSearchToReturn(IHostSearchResultConfiguration config,
			boolean is_content_search, ISupportedBaseItem next_to_search, 
			IRemoteFileSubSystem host_subsystem, 
			IHostSearchResultSet all_search_results,
			IRemoteFile folder_to_search_in,
			SystemSearchString search_information) 
		throws OperationCancelledByUserException
	{

		int number_of_waits = 0;

		int number_of_restarts = 0;

		// Example: a 50,000-byte file gives 100 + 250 = 350 polls, about 3.5 s of sleeping, before
		// a content search is restarted.
		int size_dependent_wait_time = calculateWaitTime(next_to_search.getFileSizeInBytes());


		IFileServiceSubSystemConfiguration subConfig = (IFileServiceSubSystemConfiguration)host_subsystem.getSubSystemConfiguration();
		// The loop ends only when the status changes, either from the remote side or through
		// setStatus(1) after the user declines to wait.
		while (config.getStatus() == 0)
		{
			number_of_waits++;
			try
			{
				// An interrupted sleep is only traced; the loop goes on and the next check follows
				// at once.
				Thread.sleep(DEFAULT_SLEEP_MILLISECONDS);
			} catch (InterruptedException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						"Exception caught while sleeping: " + e.getMessage(),
						20,
						Thread.currentThread());
			}

			// Checked after every poll, so a cancel is seen within about one sleep interval.
			if (monitor.isCanceled())
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(),"User cancelled search after sleeping.",
						275, Thread.currentThread());
				throw CANCEL_EXCEPTION;
			}

			// In a file name search, a constant timeout is used before re-trying the search
			if ((! is_content_search) &&
					(number_of_waits >= DEFAULT_TIMEOUT_ON_FILENAME_SEARCH))
			{
				// File-name searches have no restart limit: a search that never completes is
				// restarted every 100 polls until the user cancels.
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						NLS.bind("Re-starting search on file {0} during file name search.",   //$NON-NLS-1$
								next_to_search.getAbsoluteName()),
								30);
				
				// The old request is cancelled before the new one is sent, and the new
				// configuration writes into the same result set.
				config.cancel();
				
				config = subConfig.createSearchConfiguration(
						folder_to_search_in.getHost(),
						all_search_results,
						folder_to_search_in,
						search_information);

				host_subsystem.search(config);
				number_of_waits = 0;
			} else if ((is_content_search) && 
					(number_of_waits >= size_dependent_wait_time))
			{
				// number_of_restarts is never reset, so once the limit is reached every later
				// timeout on this file asks the user again.
				if (number_of_restarts < DEFAUT_NUM_TRIES)
				{
					number_of_restarts++;
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							NLS.bind("Re-starting search on file {0} with size {1} during file content search. (" +   //$NON-NLS-1$
							           number_of_restarts + " attempts)",              //$NON-NLS-1$ 
									                         next_to_search.getAbsoluteName(),next_to_search.getFileSizeInBytes() + ""),   //$NON-NLS-1$
							30);
					
					config.cancel();	
					
					config = subConfig.createSearchConfiguration(
							folder_to_search_in.getHost(),
							all_search_results,
							folder_to_search_in,
							search_information);

					host_subsystem.search(config);

					number_of_waits = 0;

				} else
				{
					// Reached max number of restart attempts on this file.
					final String next_file_name =
						next_to_search.getAbsoluteName();

					// The dialog must open on the UI thread; the answer is passed back through the
					// instance field.
					final Runnable question_runnable = new Runnable() {
						public void run() {
							boolean answer_is_yes = MessageDialog.openQuestion(
									Display.getDefault().getActiveShell(),
									S_CONTINUE_WAITING_TITLE,
									NLS.bind(S_CONTINUE_WAITING_QUESTION, next_file_name)
							);

							last_answer_to_wait_question = answer_is_yes;

						}
					};
					
					// syncExec blocks this worker thread until the user answers, so the field is
					// set before it is read below.
					Display.getDefault().syncExec(question_runnable);

					// A "no" forces a non-zero status, which ends the loop, and cancels the
					// request; a "yes" keeps polling, and the user is asked again after another
					// full wait.
					if (! last_answer_to_wait_question)
					{
						// cancel the wait
						config.setStatus(1);
						config.cancel();
					}
					
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							NLS.bind("Still waiting for return on search of file {0} with size {1} during file content search. " +   //$NON-NLS-1$
							                              "(Already exceeded Maximum of " + DEFAUT_NUM_TRIES +   //$NON-NLS-1$
							                              " restart attempts)",   //$NON-NLS-1$ 
									                         next_to_search.getAbsoluteName(),next_to_search.getFileSizeInBytes() + ""),   //$NON-NLS-1$
							30);
					
					// Reset in both cases, so the next timeout or prompt comes only after another
					// full size-based wait.
					number_of_waits = 0;
				}
			}



		}
	}

	/**
	 * Computes the number of 10 ms polls to allow for a content search: 100 plus 5 per KB, using
	 * 1000 bytes per KB and truncating the fraction.
	 */
	private int calculateWaitTime(long file_size_in_bytes)
	{
		int i_wait_time = DEFAULT_TIMEOUT_ON_FILENAME_SEARCH;

		// Example: 1,500 bytes give 1.5 KB and 7.5 extra polls, truncated to 7, for 107 in total;
		// an empty file gets the base 100.
		double file_size_in_KB = file_size_in_bytes / 1000.0;
		double wait_time = file_size_in_KB * DEFAULT_FACTOR_FOR_TIMEOUT_ON_CONTENT_SEARCH;
		Double wait_time_o = new Double (wait_time);
		// intValue truncates toward zero, so a fraction of a poll is dropped rather than rounded.
		i_wait_time += wait_time_o.intValue();

		return i_wait_time;
	}
}
