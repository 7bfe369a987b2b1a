/*
 * Runs a remote text or file-name search as an Eclipse background job, either over a selection of
 * TPF resources or over a list of folder connection paths, and gathers the hits into one host
 * search result set. The job body resets per-run state, names the search, then hands off to the
 * selection walk or the folder walk. The selection walk descends through projects, subprojects,
 * filters, folders and single files until each one becomes a folder search. Each folder search
 * builds a search string, asks the folder's remote file subsystem to search, and polls until it
 * ends. The first search that yields hits writes straight into the shared result set and, unless
 * the search is non-UI, opens the Search view. Later searches go into a scratch set, are
 * de-duplicated by absolute path, and are attached only if new files remain.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.model.TPFWorkbenchAdapter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.ui.view.search.SystemSearchUI;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;

public class TPFRemoteSearchOperation extends Job {

	private static final String S_CANCEL_EXCEPTION_TEXT = ActionsResources.getString("TFPRemoteSearchOperation.searchCancelled"); //$NON-NLS-1$
	/**
	 * Name templates that getSearchName fills with two values: the search string and a list of
	 * resource names. The CONTENT variants are used when search text is given, the FILE_NAME
	 * variants when only a file pattern is.
	 */
	private static final String S_CONTENT_SEARCH_FOLDER = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFolder"); //$NON-NLS-1$
	private static final String S_CONTENT_SEARCH_FILE = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFile"); //$NON-NLS-1$
	private static final String S_CONTENT_SEARCH_FILTER = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFilter"); //$NON-NLS-1$
	private static final String S_CONTENT_SEARCH_PROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameProject"); //$NON-NLS-1$
	private static final String S_CONTENT_SEARCH_SUBPROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameSubproject"); //$NON-NLS-1$
	private static final String S_FILE_NAME_SEARCH_FOLDER = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFolder"); //$NON-NLS-1$
	private static final String S_FILE_NAME_SEARCH_FILTER = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFilter"); //$NON-NLS-1$
	private static final String S_FILE_NAME_SEARCH_PROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameProject"); //$NON-NLS-1$
	private static final String S_FILE_NAME_SEARCH_SUBPROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameSubproject"); //$NON-NLS-1$
	/**
	 * Total ticks handed to the progress monitor; each DynamicTaskProgressMonitorManager spreads
	 * this amount over the sub-tasks it is told about through update.
	 */
	private static final int TOTAL_WORK = 100;
	/**
	 * Set by run to the job's monitor; every cancel check reads it, so the search helpers can only
	 * run from inside run.
	 */
	private IProgressMonitor monitor = null;
	/**
	 * A single shared instance is thrown on every cancellation; run catches it and logs its
	 * message.
	 */
	private static final OperationCancelledByUserException CANCEL_EXCEPTION = new OperationCancelledByUserException(S_CANCEL_EXCEPTION_TEXT);
	private String search_text = null, file_pattern = null;
	private IStructuredSelection selection = null;
	private ConnectionPath[] directory_connection_paths = null;
	private boolean include_subdirectories = false, case_sensitive = false;
	private IHostSearchResultSet search_result_set = null;
	/**
	 * Regular-expression flags for the search text and file pattern, set through
	 * setIsRegularExSearch; the file-name flag is bypassed when a negative filter forces a
	 * generated regex.
	 */
	private boolean SEARCH_TEXT_IS_REGEXP = false, FILE_NAME_IS_REGEXP = false;	
	private boolean IS_ARCHIVE = false;
	/**
	 * At most this many resource names go into the search name; if there are more, name_ending is
	 * appended after the last name shown.
	 */
	private int max_disp = 3;
	private String name_delimiter = ", ", name_ending = "..."; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Configuration that owns the shared result set; refreshSearchView fires its change event. It
	 * is replaced on each folder search until one of them yields results.
	 */
	IHostSearchResultConfiguration searchResultConfig;
	boolean isFirstSearch = true; //search only needs to create new Search result view once
	/**
	 * Stays true until a folder search puts at least one hit into search_result_set; while it is
	 * true, each search writes straight into that set instead of a scratch set.
	 */
	boolean isResultEmpty = true;
	private boolean nonUISearch;
	/**
	 * Used as the file-name case flag only when no negative filter applies; generated
	 * negative-filter patterns are always matched case-insensitively.
	 */
	private boolean fileNameCase_sensitive = true;

	/*
	 *  Search based on selected TPF resources
	 * 
	 */
	public TPFRemoteSearchOperation(String search_text, String file_pattern,
			boolean case_sensitive, IStructuredSelection resources,
			boolean include_subdirectories)
	{
		// The job starts out named after the search text; run renames it with the full display
		// name once that is computed.
		super(search_text);
		this.search_text = search_text;
		this.file_pattern = file_pattern;
		selection = resources;
		this.include_subdirectories = include_subdirectories;
		this.case_sensitive = case_sensitive;
	}

	/**
	 * Folder-path variant: it leaves selection null, so run takes the folder branch, because run
	 * checks the selection first.
	 */
	public TPFRemoteSearchOperation(String search_text, String file_pattern,
			boolean case_sensitive, ConnectionPath[] folders,
			boolean include_subdirectories)
	{
		super(search_text);
		this.search_text = search_text;
		this.file_pattern = file_pattern;
		this.directory_connection_paths = folders;
		this.include_subdirectories = include_subdirectories;
		this.case_sensitive = case_sensitive;
	}

	//show results to UI
	private void showSearchResultsView()
	{
		// Non-UI searches never open the view; their results stay reachable through
		// getSearchResult.
		if (nonUISearch) return;
		// Opens the view only once per run; isFirstSearch is cleared here and reset in run.
		if ( (isFirstSearch) && (search_result_set != null) )
		{
			isFirstSearch = false;
			// asyncExec queues the UI work and returns at once, so the job thread goes on to start
			// the remote search without waiting for the view to open.
			Display.getDefault().asyncExec(new Runnable(){
				public void run(){		
					// Open the Search View and add the result set to it
					SystemSearchUI searchUI = SystemSearchUI.getInstance();
					SystemSearchViewPart searchPart = searchUI.activateSearchResultView();      
					searchPart.addSearchResult((IAdaptable)search_result_set);
				}
			});		
		}
		else if (search_result_set == null)
			TPFCorePlugin.writeTrace(getClass().getName(), "Search result is null", 275, Thread.currentThread()); //$NON-NLS-1$
	}

	/**
	 * 
	 * @param num_files_included the number of folders being searched
	 * @return search name based on a resource.
	 */
	public String getSearchName(int num_files_included) 
	{
		// If no template is chosen below, the name falls back to the raw search text, which is
		// null or empty for a pure file-name search.
		String search_name = search_text;

		String base_string=null;
		// Null or empty search text means a file-name search, so the file pattern becomes the
		// first substituted value instead.
		boolean search_on_content = (search_text!= null && search_text.length()>0);
		String[] sub_vars = null;
		// A selection wins over folder paths, in the same order that run uses to dispatch.
		boolean search_selection = (selection != null)? true : false; // have selection
		String search_string = (search_on_content)? search_text:file_pattern;
		
		if (search_selection)
		{	
			// One or multiple selected subproject/filter/folder resources
			Object[] selections = selection.toArray();
			int index = selections.length;
			// The number of names being displayed at maximum. Remaining resource names are appended 
			// with name_ending
			if(index>max_disp)
				index=max_disp;
			String selectionNames = ""; //$NON-NLS-1$
			// Example with five selected resources A to E and max_disp 3: index becomes 3. At i=0
			// and i=1 the delimiter is appended, because index-i is 3 and then 2. At i=2
			// name_ending is appended, because five exceeds three. The result is "A, B, C...".
			for (int i=0; i<index; i++)
			{
				if (!(selections[i] instanceof AbstractTPFResource)) 
				{
					TPFCorePlugin.writeTrace(getClass().getName(), "Selected resource contains unknown resource " //$NON-NLS-1$
							+ selections[i].getClass().getName(), 
							275, Thread.currentThread());
				}
				else
				{
					// Subprojects are shown by their workbench label rather than by their plain
					// name.
					selectionNames = selectionNames + 
						(selections[i] instanceof TPFSubproject? 
								TPFWorkbenchAdapter.getInstance().getLabel(selections[i]):
								((AbstractTPFResource)selections[i]).getName()); 
					// if the number of rows is more than max_disp, the first max_disp rows will be displayed
					if(index-i>1)		
						selectionNames = selectionNames + name_delimiter;
					else if(selections.length>max_disp)
						selectionNames = selectionNames + name_ending;
				}				
			}
			// The template depends only on the first selected object, so a mixed selection is
			// named after that one. A selected file always gets the content template, even in a
			// file-name search.
			Object selected_object = selections[0];
			if (selected_object instanceof TPFProject)
				base_string = search_on_content? S_CONTENT_SEARCH_PROJECT : S_FILE_NAME_SEARCH_PROJECT;
			else if (selected_object instanceof TPFSubproject)
				base_string = search_on_content? S_CONTENT_SEARCH_SUBPROJECT : S_FILE_NAME_SEARCH_SUBPROJECT;
			else if (selected_object instanceof TPFProjectFilter)
				base_string = search_on_content? S_CONTENT_SEARCH_FILTER : S_FILE_NAME_SEARCH_FILTER;
			else if (selected_object instanceof TPFFolder)
				base_string = search_on_content? S_CONTENT_SEARCH_FOLDER : S_FILE_NAME_SEARCH_FOLDER;			
			else if (selected_object instanceof TPFFile)
				base_string = S_CONTENT_SEARCH_FILE;
			else
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "Selected resource contains new resource " //$NON-NLS-1$
						+ selected_object.getClass().getName(), 
						275, Thread.currentThread());
			}
			sub_vars = new String[]{ search_string, selectionNames};			
		}
		else if (directory_connection_paths != null)
		{	
			// Search on a list of folder connection paths
			int index = directory_connection_paths.length;
			if(index>max_disp)
				index=max_disp;
			String folderNames = ""; //$NON-NLS-1$
			for(int i=0; i<index;i++){
				folderNames = folderNames + directory_connection_paths[i].getAbsoluteName();
				// With a single path, no separator or ending is added and the name is just that
				// path's absolute name. With more paths the rule above applies, so four paths give
				// "P1, P2, P3...".
				if(index>1){
					// if the number of rows is more than max_disp, the first max_disp rows will be displayed
					if(index-i>1)
						folderNames = folderNames + name_delimiter;
					else if(directory_connection_paths.length>max_disp)
						folderNames = folderNames + name_ending;
				}
			}
					
			sub_vars = new String[]{ search_string, folderNames};		

			base_string =search_on_content? S_CONTENT_SEARCH_FOLDER : S_FILE_NAME_SEARCH_FOLDER;
		}
		// The template is filled from sub_vars in order: first the search string, then the joined
		// names.
		if (base_string !=null) search_name = ExtendedString.substituteVariables(base_string, sub_vars);
		return(search_name);
	}
	
	/**
	 * This method sends search requests for the selected folder connection paths
	 * and waits for each search to complete.
	 * @throws OperationCancelledByUserException 
	 */
	private void searchSelectedFolders() throws OperationCancelledByUserException 								  
	{
		DynamicTaskProgressMonitorManager search_monitor = 
			new DynamicTaskProgressMonitorManager(monitor, TOTAL_WORK);
		search_monitor.setMessageText(ActionsResources.getString("TPFRemoteSearchOperation.searchingFolderMessage"), true); //$NON-NLS-1$
		
		// Two sub-tasks per path, one to resolve it and one to search it, so the tick count is
		// twice the number of paths.
		search_monitor.update(directory_connection_paths.length*2);
		
		int num_files_being_searched = (directory_connection_paths == null)? 0 : directory_connection_paths.length;
		// Recomputes the display name that run already set; on this branch selection is null, so
		// the name is built from the paths again.
		String search_display_name = getSearchName(num_files_being_searched);		
		TPFCorePlugin.writeTrace(getClass().getName(), 
				NLS.bind("Preparing to start search: {0}", search_display_name), //$NON-NLS-1$
				275, 
				Thread.currentThread());

		// Set init name for this resultset to the searchDisplayName
		search_result_set.setName(search_display_name);
		
		for (int i=0; i < num_files_being_searched; i++)
		{
			processCancelEvent();
			search_monitor.startSubTask(directory_connection_paths[i].getAbsoluteName());
			ISupportedBaseItem parent_folder;
			// Resolves the connection path to a base item. A null result is passed on to
			// searchFolder, which returns at once, and the sub-task label then falls back to the
			// path name.
			parent_folder = ConnectionManager.getBaseItemFromConnectionPath(directory_connection_paths[i], 
																			true, true).getResult();
			search_monitor.doneTask(false);
			// Cancel is checked again after the lookup and before the search starts.
			processCancelEvent();
			
			search_monitor.startSubTask(parent_folder == null ? directory_connection_paths[i].getAbsoluteName() : parent_folder.getAbsoluteName());
			searchFolder(parent_folder, file_pattern, null);			
			search_monitor.doneTask(false);
		}	
		search_monitor.finishAll();
	}
	
	/*
	 * Builds a regular expression that matches file names which match filePattern
	 * but do not match the negative filter negFilter. "*" is treated as a wildcard.
	 */
	private String makeNot(String negFilter, String filePattern)		
	{
		// Change current Location filter pattern into Regex.
		// Make "*" into ".*"
		negFilter = negFilter.replaceAll("\\*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
		filePattern = filePattern.replaceAll("\\*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Example: for negFilter "*.bak" and filePattern "*.c" the parts become ".*.bak" and
		// ".*.c", giving ^(?!((.*.bak$)|((^(?!.*.c$).*$))).*$). The outer lookahead fails when a
		// name matches the negative filter or does not match the file pattern. Only * is
		// rewritten; every other character keeps its regex meaning.
		String str2 = "^(?!((" + negFilter + "$)|((^(?!"  + filePattern + "$).*$))).*$)"; //$NON-NLS-1$ //$NON-NLS-2$
		return str2;
	}

	private void searchFolder(ISupportedBaseItem parent_folder, String filePattern, String negFilter) 
							  throws OperationCancelledByUserException
	{
		// A null item, for example an unresolved path, is skipped without a trace.
		if (parent_folder==null) return;
		// Workspace folders are swapped for the base item of their local location; that lookup can
		// return null, which the check below handles.
		parent_folder = handleDisconnectedMode(parent_folder);
		processCancelEvent();

		// Only RSE remote files can be searched; any other item, including a null from the swap,
		// is traced and skipped.
		if ((parent_folder!=null) && (parent_folder.getActualItem() instanceof IRemoteFile))
		{
			IRemoteFile folder_to_search_in = (IRemoteFile)parent_folder.getActualItem();
			IRemoteFileSubSystem host_subsystem = folder_to_search_in.getParentRemoteFileSubSystem();
            IFileServiceSubSystemConfiguration sconfig = (IFileServiceSubSystemConfiguration) host_subsystem.getSubSystemConfiguration();
 
			SystemSearchString search_information = null;
			// Without a negative filter the user's pattern and flags are used. With one, the
			// generated regex is passed with file-name case sensitivity off and regex on,
			// overriding fileNameCase_sensitive and FILE_NAME_IS_REGEXP.
			if (negFilter == null) {
				search_information = new SystemSearchString(search_text, case_sensitive, SEARCH_TEXT_IS_REGEXP, 
						filePattern, fileNameCase_sensitive, FILE_NAME_IS_REGEXP,IS_ARCHIVE, include_subdirectories);
			}
			else {
				search_information = new SystemSearchString(search_text, case_sensitive, SEARCH_TEXT_IS_REGEXP, 
						makeNot(negFilter, filePattern), false, true, IS_ARCHIVE, include_subdirectories);
			}
	
			// While nothing has been found yet, each folder's search writes straight into the
			// shared set, and searchResultConfig points at its configuration.
			if(isResultEmpty)
			{
				searchResultConfig = sconfig.createSearchConfiguration(folder_to_search_in.getHost(), search_result_set
							   ,folder_to_search_in, search_information);
				// Opened before the search starts so that hits appear as they arrive; it only acts
				// on the first call in a run.
				showSearchResultsView();
				host_subsystem.search(searchResultConfig);
				// Blocks until the remote search leaves status 0, or throws if the user cancels in
				// the meantime.
				waitSearchCompletion(searchResultConfig);
				
				// Checks all hits in the shared set, so the first folder that yields any switches
				// every later folder to the scratch path below.
				if(search_result_set.getAllResults().length>0)
					isResultEmpty = false;			
			}
			else
			{
				// 0 = running
				this.updateSearchTitleStatus(0);
				// A fresh scratch set keeps this search's hits apart so that duplicates can be
				// removed before they reach the shared set.
				IHostSearchResultSet result_item = null;
				result_item = new HostSearchResultSet();
				IHostSearchResultConfiguration config = sconfig.createSearchConfiguration(folder_to_search_in.getHost(), result_item
						   ,folder_to_search_in, search_information);
				
				host_subsystem.search(config);
				
				waitSearchCompletion(config);	
				Object[] current_results = result_item.getAllResults();
				// 1 = finished
				this.updateSearchTitleStatus(1);
				// A search with no hits adds nothing; the title has already been set back to
				// finished.
				if(current_results==null || current_results.length ==0)		
					return;
			
				// The configuration, carrying the de-duplicated scratch set, is attached only when
				// at least one new file survived; otherwise it is dropped.
				if (removeDuplication(result_item))
				{		
					search_result_set.addSearchConfiguration(config);
					this.refreshSearchView();
				}
			}
		}
		else
		{
			TPFCorePlugin.writeTrace(getClass().getName(), 
					NLS.bind("Can't search unknown file object ''{0}''.",parent_folder), //$NON-NLS-1$
					20, Thread.currentThread());
		}		
	}
	
	/*
	 * searchStatus: 0 = running, 1 = finished, 2 = stopped
	 */
	private void updateSearchTitleStatus(final int searchStatus)
	{
		if (nonUISearch) return; // no update if non-UI searchop
		
		// The title is built from the shared set's name, which run sets to the display name.
		final String name = search_result_set.getName();
		String msg = null;
		
		if (searchStatus == 0) {
			msg = NLS.bind(CommonMessages.MSG_OPERATION_RUNNING, name);
		} else if (searchStatus == 1){
			msg = NLS.bind(CommonMessages.MSG_OPERATION_FINISHED, name);
		} else if (searchStatus == 2) {
			msg = NLS.bind(CommonMessages.MSG_OPERTION_STOPPED, name);
		}		
		// Any status other than 0, 1 or 2 leaves msg null and the title unchanged.
		if (msg != null) {		
			final String titleMsg = msg;
			// syncExec blocks the job thread until the title is set on the UI thread, so title
			// changes keep the order in which they were called.
			Display.getDefault().syncExec(new Runnable(){
				public void run(){
					SystemSearchUI searchUI = SystemSearchUI.getInstance();
					SystemSearchViewPart searchPart = searchUI.activateSearchResultView();
					searchPart.setViewPartTitle(titleMsg);
				}
			});	
		}
	}	
	
	private void refreshSearchView()
	{
		if (nonUISearch) return; // no update if non-UI searchop
		Display.getDefault().syncExec(new Runnable(){
			public void run(){				
				// The event is keyed on the configuration created with the shared set; nothing is
				// fired if no search has created it yet.
				if (searchResultConfig != null){
					ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
					registry.fireEvent(new SystemResourceChangeEvent(searchResultConfig, 82, null));			
				}
			}
		});		
	}
	/*
	 * Return true if the result is updated.
	 */
	private boolean removeDuplication(IHostSearchResultSet result_item )	
	{
		Object[] current_results = result_item.getAllResults();
		Object[] total_results = search_result_set.getAllResults();

		// Paths of the files already in the shared set; matching is by exact absolute path string.
		Vector<String> existingNameList = new Vector<String>();
		for( int i=0; i<total_results.length;i++)
		{
			if( (total_results[i] instanceof IRemoteFile) && (total_results[i] != null))				
				existingNameList.add(((IRemoteFile) (total_results[i])).getAbsolutePath());					
		}
		boolean isUpdated = false;
		String fileName = null;
		// Example: the shared set holds /a/x.c and the scratch set holds /a/x.c and /a/y.c. x.c is
		// removed from the scratch set, y.c is kept, and the method returns true. If every scratch
		// hit is already known, the result is false.
		for(int i=0; i<current_results.length;i++){			
			if( (current_results[i] instanceof IRemoteFile) && (current_results[i] != null))	
			{
				fileName = ((IRemoteFile) current_results[i]).getAbsolutePath();
				// A duplicate is removed from the scratch set itself, so when its configuration is
				// attached only new files come with it.
				if (!existingNameList.contains(fileName))
					isUpdated = true;
				else
					result_item.removeResult(current_results[i]);
			}
			else if  (current_results[i] != null)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "Search result contains unknown resource " //$NON-NLS-1$
						+ current_results[i].getClass().getName(), 
						275, Thread.currentThread());
			}
			else 
				TPFCorePlugin.writeTrace(getClass().getName(), "Search result contains null resource " , //$NON-NLS-1$
						275, Thread.currentThread());
		}
		return isUpdated;
	}
	
	/**
	 * Find the base item of the local file if a local file role will be used as a disconnected mode role
	 * from a resource on the TPF navigator view.
	 * @param parent_folder
	 * @return new parent_folder
	 */
	private ISupportedBaseItem handleDisconnectedMode(ISupportedBaseItem parent_folder)
	{			
		// Only workspace folders are re-resolved; any other item is returned unchanged.
		if (parent_folder.getActualItem() instanceof IFolder)
		{
			String actual_temp_path = ((IFolder)parent_folder.getActualItem()).getLocation().toOSString();
			try
			{
				// Builds a connection path from the folder's local file-system location so that
				// the connection manager can find the base item standing for it.
				ConnectionPath local_file_path = ConnectionManager.createConnectionPath
																 (actual_temp_path, 
																  0);
				LocateBaseFileOrFolderResult find_result
					=ConnectionManager.getBaseItemFromConnectionPath(local_file_path, 
																    parent_folder.isFolder(), 
																	true);
				// Can be null when nothing is found; searchFolder checks for that.
				parent_folder = find_result.getResult();
			}
			catch (InvalidConnectionInformationException e)
			{
				// On failure the original folder item is kept and the problem is traced.
				TPFCorePlugin.writeTrace(getClass().getName(), 
										 NLS.bind("Can't search disconnected file ''{0}'' because no connection path could be created: ''{1}''.",parent_folder, e.getMessage()), //$NON-NLS-1$
										 20, Thread.currentThread());
			}
		}
		return parent_folder;
	}

	private void waitSearchCompletion(IHostSearchResultConfiguration config) throws OperationCancelledByUserException
	{
		// status 0 = search still running
		while ((config.getStatus()==0) && (!monitor.isCanceled()))
		{	
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{}
		}
		
		// Turns a cancel seen during the wait into the cancel exception.
		processCancelEvent();
	}
	
	private void processCancelEvent() throws OperationCancelledByUserException
	{
		if (monitor.isCanceled())
		{
			// Stops the shared set and marks every attached configuration as stopped (2) before
			// updating the title and throwing, so the view shows the search as halted.
			search_result_set.cancel();
			Iterator configs = search_result_set.getSearchConfigurations();
			while (configs.hasNext())
			{
				((IHostSearchResultConfiguration)configs.next()).setStatus(2);
			}
			updateSearchTitleStatus(2);
			throw CANCEL_EXCEPTION;
		}	
	}
	
	private void searchTPFFile(TPFFile tpf_file, String file_pattern) 
							  throws OperationCancelledByUserException
	{
		if (tpf_file!=null)
		{
			String file_name = tpf_file.getName();
			// Only files whose name matches the user's file pattern are searched; the others are
			// skipped.
			if (FilePatternMatcher.compareWithWildcards(file_name, file_pattern))
			{
				ISupportedBaseItem parentfolder = null;
				// The folder to search is found from the TPF parent folder first, then from the
				// remote file's parent, then from the workspace resource's parent when that is a
				// folder. If none of these gives a folder, the file is skipped.
				if(tpf_file.getParentFolder()!=null)
				{
					parentfolder =tpf_file.getParentFolder().getBaseRepresentation();
				}
				else if(tpf_file.getBaseIRemoteFile()!=null)
				{
					IRemoteFile remoteFolder = tpf_file.getBaseIRemoteFile().getParentRemoteFile();
					if(remoteFolder!=null)
						parentfolder =new IRemoteFileBaseItem(remoteFolder);
				}
				else if(tpf_file.getBaseIResource()!=null)
				{
					IContainer remoteFolder = tpf_file.getBaseIResource().getParent();
					if(remoteFolder instanceof IFolder)
					{
						if(remoteFolder!=null)
							parentfolder =new IFolderBaseItem((IFolder)remoteFolder);
					}
				}
				// The parent folder is searched with the file's exact name as the pattern, so the
				// search is limited to files with that name.
				if(parentfolder!=null)
					searchFolder(parentfolder, file_name,null);
			}
		}
	}

	private void searchTPFFolder(TPFFolder tpf_folder, DynamicTaskProgressMonitorManager search_monitor) 
								 throws OperationCancelledByUserException
	{
		if (tpf_folder==null)
			return;
		
		search_monitor.setMessageText(ActionsResources.getString("TPFRemoteSearchOperation.searchingFolderMessage"), true); //$NON-NLS-1$
		search_monitor.startSubTask(tpf_folder.getName());

		TPFProjectFilter parentFilter = tpf_folder.getParentFilter();
		// With no filter strings on the parent filter, the folder is searched once with the user's
		// pattern.
		if(parentFilter==null||parentFilter.getFilterStrings()==null||parentFilter.getFilterStrings().size()<1)
		{
			searchFolder(tpf_folder.getBaseRepresentation(), file_pattern,null);
			search_monitor.doneTask(false);
			return;
		}
		
		Vector filterStrings = parentFilter.getFilterStrings();
		for(int i=0; i<filterStrings.size(); i++)
		{
			// Each connection-path filter string gives one search of this folder; entries of any
			// other type are ignored.
			if( filterStrings.get(i) instanceof ConnectionPath)
			{
				ConnectionPath cp = (ConnectionPath)filterStrings.get(i);

				String filterPattern = cp.getFilter();
				// For a negative filter the user's pattern is searched and the filter's own
				// pattern excludes names; makeNot combines the two.
				if(cp.isNegativeFilter())
					filterPattern = file_pattern;
				else 
				{
					// Compares the filter's path and pattern with the user's pattern. A result of
					// 3 skips this filter string, 2 searches with the user's pattern, and any
					// other value keeps the filter's own pattern.
					int pattern_relation = FilePatternMatcher.compareFilterStrings(cp.getPath(), file_pattern, true, 
							cp.getPath(), filterPattern, true);
					if(pattern_relation == 3)
						continue;
					if( pattern_relation == 2)
						filterPattern = file_pattern;
				}
				
				processCancelEvent();
				// This folder itself is searched, not the filter string's path; the filter's
				// pattern is passed as the exclusion only for negative entries.
				searchFolder(tpf_folder.getBaseRepresentation(), filterPattern, cp.isNegativeFilter() ? cp.getFilter() : null);
			}
		}		
		search_monitor.doneTask(false);		
	}

	private void searchTPFFilter(TPFProjectFilter filter, DynamicTaskProgressMonitorManager monitor_manager) 
								 throws OperationCancelledByUserException
	{
		if (filter==null) return;

		monitor_manager.setMessageText(ActionsResources.getString("TPFRemoteSearchOperation.searchingFilterMessage"), true); //$NON-NLS-1$
		Vector filterStrings = filter.getFilterStrings();
		monitor_manager.startSubTask(filter.getName());	

		// Two sub-tasks per filter string: one to resolve its path and one to search it.
		monitor_manager.update(filterStrings.size()*2);		
				
		for(int i=0; i<filterStrings.size(); i++)
		{
			if( filterStrings.get(i) instanceof ConnectionPath)			
			{
				ConnectionPath cp = (ConnectionPath)filterStrings.get(i);
				String filterPattern = cp.getFilter();
				if(cp.isNegativeFilter())
					filterPattern = file_pattern;
				else 
				{
					int pattern_relation = FilePatternMatcher.compareFilterStrings(cp.getPath(), file_pattern, true, 
							cp.getPath(), filterPattern, true);
					if(pattern_relation == 3)
						continue;
					if( pattern_relation == 2)
						filterPattern = file_pattern;
				}
			
				processCancelEvent();
				
				monitor_manager.startSubTask(cp.getFilterString());
				// Unlike searchTPFFolder, this resolves each filter string's own path and searches
				// there.
				ISupportedBaseItem parent_folder = ConnectionManager.getBaseItemFromConnectionPath(cp, true, true).getResult();
				monitor_manager.doneTask(false);
				
				processCancelEvent();
				
				monitor_manager.startSubTask(cp.getFilterString());			
				searchFolder(parent_folder, filterPattern, cp.isNegativeFilter() ? cp.getFilter() : null);
				monitor_manager.doneTask(false);
			}
		}	
		monitor_manager.doneTask(true);
	}

	private void searchTPFContainer(TPFContainer tpf_project, DynamicTaskProgressMonitorManager monitor_manager) 
								    throws OperationCancelledByUserException
	{
		monitor_manager.setMessageText
						  ((tpf_project instanceof TPFSubproject)? 
						   ActionsResources.getString("TPFRemoteSearchOperation.searchingSubprojectMessage") : //$NON-NLS-1$
						   ActionsResources.getString("TPFRemoteSearchOperation.searchingProjectMessage"), //$NON-NLS-1$
						   true);
		monitor_manager.startSubTask(tpf_project.getName());
		
		// Children are searched in order: filters directly and nested containers recursively, so a
		// project reaches the filters of its subprojects.
		AbstractTPFRootResource[] project_children = tpf_project.getChildren();	
		monitor_manager.update((project_children ==null)? 0 : project_children.length);
		for (int i=0; (project_children != null) && (i < project_children.length); i++)
		{
			processCancelEvent();
			AbstractTPFRootResource next_child = project_children[i];
			if (next_child instanceof TPFProjectFilter)
			{
				searchTPFFilter((TPFProjectFilter)next_child, monitor_manager);
			}
			else if (next_child instanceof TPFContainer)
			{
				searchTPFContainer((TPFContainer)next_child, monitor_manager);
			}
			else
			{
				// Unknown children are traced under RemoteSearchOperation's class name and
				// skipped.
				TPFCorePlugin.writeTrace(RemoteSearchOperation.class.getName(), 
						                 "Project has an unknown child", //$NON-NLS-1$
						                 20, Thread.currentThread());
			}
		}
		monitor_manager.doneTask(true);
	}
	
	private void searchSelectedResource() throws OperationCancelledByUserException
	{
		if (selection == null) return;
		DynamicTaskProgressMonitorManager search_monitor = 
			new DynamicTaskProgressMonitorManager(monitor, TOTAL_WORK); 
		
		search_monitor.setMessageText(ActionsResources.getString("TPFRemoteSearchOperation.searchingFileMessage"), true); //$NON-NLS-1$
		search_monitor.startSubTask(""); //$NON-NLS-1$
		// Progress is split by the number of selected items.
		search_monitor.update(selection.size()); 
		
		Iterator i = selection.iterator();
		while (i.hasNext())
		{			
			processCancelEvent();
			Object next = i.next();			
			// Items that are not TPF resources are skipped without a trace. Files are tested
			// first; folders, filters and containers then each take their own path.
			if (next instanceof AbstractTPFResource)
			{
				if (next instanceof TPFFile)
				{
					TPFFile tpf_file = (TPFFile)next;
					search_monitor.startSubTask(((AbstractTPFResource)next).getName());
					searchTPFFile(tpf_file, file_pattern);
					search_monitor.doneTask(false);
				}
				else if (next instanceof TPFFolder)
				{
					searchTPFFolder((TPFFolder)next, search_monitor);
				}
				else if (next instanceof TPFProjectFilter)
				{
					TPFProjectFilter tpf_filter = (TPFProjectFilter)next;
					searchTPFFilter(tpf_filter, search_monitor);
				}
				else if (next instanceof TPFContainer)
				{
					TPFContainer tpf_project = (TPFContainer)next;
					searchTPFContainer(tpf_project, search_monitor);
				}
			}
		}
		search_monitor.doneTask(true);
		search_monitor.finishAll();		
	}
	
	protected IStatus run(IProgressMonitor monitor)
	{
		// Captured for the cancel checks made by every helper.
		this.monitor = monitor;
		// Per-run state is reset so that the same job can be scheduled again and start with a new
		// result set and a new view.
		isFirstSearch = true;
		isResultEmpty = true;
		searchResultConfig = null;
		search_result_set = new HostSearchResultSet();

		int num_files_being_searched = (directory_connection_paths == null)? 0 : directory_connection_paths.length;
		String search_display_name = getSearchName(num_files_being_searched);		
		TPFCorePlugin.writeTrace(getClass().getName(), 
								 NLS.bind("Preparing to start search: {0}", search_display_name), //$NON-NLS-1$
								 275, 
								 Thread.currentThread());
				
		// Set init name for this resultset to the searchDisplayName
		search_result_set.setName(search_display_name);
		// Renames the job and begins the monitor task with the same display name.
		setName(search_display_name);
		monitor.beginTask(search_display_name, TOTAL_WORK);
		try
		{
			// The selection is checked first. If neither a selection nor paths are set, nothing is
			// searched and OK is returned.
			if (selection != null)
			{
				searchSelectedResource();
			}
			else if (directory_connection_paths != null)
			{
				searchSelectedFolders();		
			}
			else
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "Can't find the selected resource", 275, Thread.currentThread()); //$NON-NLS-1$
			}
		}		
		catch (OperationCancelledByUserException cancel_exception)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "Search cancelled by user", 275, Thread.currentThread()); //$NON-NLS-1$
			TPFCorePlugin.getDefault().writeLogMessage(getClass().getName(), cancel_exception.getMessage());
			// On cancel, hits found so far remain in the shared set and CANCEL_STATUS is returned.
			return Status.CANCEL_STATUS;
		}
			
		monitor.done();
		return Status.OK_STATUS;
	}

	/**
	 * Runs the job body on the caller's thread with a NullProgressMonitor, which reports no
	 * cancellation unless something sets it, so the search goes on until every item is done.
	 */
	public void runSearch() {
		run(new NullProgressMonitor());
	}

	public void setIsRegularExSearch(boolean SEARCH_TEXT_IS_REGEXP, boolean FILE_NAME_IS_REGEXP)
	{
		// Call before run; the flags are read each time a search string is built.
		this.SEARCH_TEXT_IS_REGEXP = SEARCH_TEXT_IS_REGEXP;		
		this.FILE_NAME_IS_REGEXP=FILE_NAME_IS_REGEXP;
	}

	/**
	 * Set this to TRUE if the search does not need to have UI and show the search result set on the
	 *  Search view.
	 * @param nonUISearch
	 */
	public void setNonUISearch(boolean nonUISearch)
	{
		// Read by the view helpers; when true, no view is opened and no title or refresh is posted
		// to the display.
		this.nonUISearch = nonUISearch;
	}
	
	public IHostSearchResultSet getSearchResult()
	{		
		// Each run creates a new set, so this is null before the first run.
		return search_result_set;
	}		
	public void setFileNameCaseSensitive(boolean caseSensitive) {
		// Takes effect only for searches without a negative filter.
		this.fileNameCase_sensitive = caseSensitive;
	}
}
