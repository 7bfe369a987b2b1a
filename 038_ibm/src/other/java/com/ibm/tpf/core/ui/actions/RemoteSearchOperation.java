package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.clientserver.SystemSearchString;
import com.ibm.etools.systems.core.ui.view.search.SystemSearchUI;
import com.ibm.etools.systems.core.ui.view.search.SystemSearchViewPart;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteSearchResultConfiguration;
import com.ibm.etools.systems.subsystems.IRemoteSearchResultConfigurationFactory;
import com.ibm.etools.systems.subsystems.IRemoteSearchResultSet;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.impl.RemoteSearchResultSetImpl;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.AbstractTPFPlugin;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * A workspace operation that searches remote files for text, or by file name alone when no text is
 * given. execute gathers the files from either a structured selection or an array of connection
 * paths. It then searches them one at a time on their hosts and keeps the result set for
 * showLastResultsInView.
 */
public class RemoteSearchOperation extends WorkspaceModifyOperation {
    private static final ImageDescriptor search_image = ImageUtil.getImageDescriptor("folder.gif");

    // NLS STRINGS
    private static final String S_SEARCHING_MESSAGE = ActionsResources.getString("TPFRemoteSearchOperation.searchingFileMessage");
    private static final String S_FETCHING_MESSAGE = ActionsResources.getString("TPFRemoteSearchOperation.fetchingFilesFromMessage");
    private static final String S_PREPARING_TO_START = ActionsResources.getString("TPFRemoteSearchOperation.startingRemoteSearch");
    private static final String S_CANCEL_EXCEPTION_TEXT = ActionsResources.getString("TFPRemoteSearchOperation.searchCancelled");
    public static final String REMOTE_FILE_REFERENCE = "com.ibm.tpf.core.ui.actions.REMOTE_REFERENCE_FILE";
    private static final String S_CONTENT_SEARCH_SELECTION = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameSelection");
    private static final String S_CONTENT_SEARCH_FOLDER = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFolder");
    private static final String S_CONTENT_SEARCH_FILE = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFile");
    private static final String S_CONTENT_SEARCH_FILTER = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameFilter");
    private static final String S_CONTENT_SEARCH_PROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchContentSearchNameProject");
    private static final String S_FILE_NAME_SEARCH_SELECTION = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameSelection");
    private static final String S_FILE_NAME_SEARCH_FOLDER = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFolder");
    private static final String S_FILE_NAME_SEARCH_FILTER = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameFilter");
    private static final String S_FILE_NAME_SEARCH_PROJECT = ActionsResources.getString("TPFRemoteSearchOperation.searchFileNameSearchNameProject");
    /**
     * Set by fetchSearchFiles and used by getSearchName as the file count for file name searches.
     */
    int num_files_in_selection = 0;

    // Continue waiting polling dialog
    private static final String S_CONTINUE_WAITING_TITLE = ActionsResources.getString("TPFRemoteSearchOperation.continueWaitingPromptTitle");
    private static final String S_CONTINUE_WAITING_QUESTION = ActionsResources.getString("TPFRemoteSearchOperation.continueWaitingQuestion");

    // WORK CONSTANTS
    private static final int TOTAL_WORK = 100;
    /**
     * SEARCH_PERCENT and FETCH_PERCENT sum to 1, so getSearchUnits and getFetchUnits give 40 + 60
     * = TOTAL_WORK.
     */
    private static final double SEARCH_PERCENT = .40;
    private static final double FETCH_PERCENT = .60;

    boolean first_search = true;
    Vector all_isupportedbaseitem_files = null;
    Vector all_ifiles = null;

    private IProgressMonitor monitor = null;
    int total_worked = 0;
    private Vector fetch_stack;
    /**
     * One shared instance is thrown for every cancel, so its stack trace points to class
     * initialization, not to where the cancel was seen.
     */
    private static final OperationCancelledByUserException CANCEL_EXCEPTION = new OperationCancelledByUserException(
            S_CANCEL_EXCEPTION_TEXT);

    // THE INFORMATION SPECIFIC TO THIS OPERATION
    String search_text = null;
    String file_pattern = null;

    // ONE OF THESE WILL BE SET, BUT NEVER BOTH
    IStructuredSelection selection = null;
    /**
     * If both are set, getSearchFiles and getSearchName use the selection. If neither is set, no
     * files are gathered and the search does nothing.
     */
    ConnectionPath[] directory_connection_paths = null;
    boolean include_subdirectories = false;
    boolean case_sensitive = false;

    // LAST SUCCESSFUL RESULT SET RETURNED - OFTEN NULL - USE CAREFULLY
    private IRemoteSearchResultSet last_result_set = null;

    // WAIT TIMES FOR ERRORS AND RETRY
    private static final int DEFAULT_SLEEP_MILLISECONDS = 10;
    /**
     * File name searches are restarted after this many polls, with no limit on restarts.
     */
    private static final int DEFAULT_TIMEOUT_ON_FILENAME_SEARCH = 100; // 100 * 10 = 1 second
    private static final int DEFAULT_FACTOR_FOR_TIMEOUT_ON_CONTENT_SEARCH = 5; // 5 polling intervals
                                                                               // per KB
    private static final int DEFAUT_NUM_TRIES = 3;
    private static final int DEFAULT_MIN_WAIT_TIME = 100; // 100 * 10 = 1 second
    /**
     * Written on the display thread inside syncExec and read back on the operation thread once
     * syncExec returns.
     */
    private boolean last_answer_to_wait_question = false;

    // CONSTANTS
    private static final char LINE_FEED_CHAR = '\n';
    private static final char CARIDGE_RETURN_CHAR = '\r';

    /**
     * Constructor for Search Operation using the current structured selection to search for a
     * string in a filter pattern.
     * 
     * @param search_text the text to search for in the files
     * @param file_pattern the file_pattern to restrict the search to
     * @param case_sensitive true if search is case sesitive, false otherwise
     * @param resources the selected resources to search in
     * @param include_subdirectories true if search should go into subdirectories, false otherwise
     */
    public RemoteSearchOperation(String search_text,
                                  String file_pattern,
                                  boolean case_sensitive,
                                  IStructuredSelection resources,
                                  boolean include_subdirectories) {
        // INITIALIZE OBJECT VALUES WITHIN EXPECTATION OF RUN
        this.search_text = search_text;
        this.file_pattern = file_pattern;
        // Only the selection is set here, and directory_connection_paths stays null.
        this.selection = resources;
        this.include_subdirectories = include_subdirectories;
        this.case_sensitive = case_sensitive;
    }

    /**
     * Constructor for Search Operation using the directories for connection paths to search in a
     * string in a filter pattern.
     * 
     * @param search_text the text to search for in the files
     * @param file_pattern the file_pattern to restrict the search to
     * @param folders the folders to check for files
     * @param include_subdirectories true if search should include subdirectories, false otherwise
     * @param case_sensitive true if search is case sesitive, false otherwise
     */
    public RemoteSearchOperation(String search_text,
                                  String file_pattern,
                                  boolean case_sensitive,
                                  ConnectionPath[] folders,
                                  boolean include_subdirectories) {
        // INITIALIZE OBJECT VALUES WITHIN EXPECTATION OF RUN
        this.search_text = search_text;
        this.file_pattern = file_pattern;
        // Only the paths are set here. selection stays null, so the path branch of getSearchFiles
        // runs.
        this.directory_connection_paths = folders;
        this.include_subdirectories = include_subdirectories;
        this.case_sensitive = case_sensitive;
    }

    /**
     * This method is responsible for doing the work of searching the remote files. It searches each
     * remote file one by one for the specified text. It handles the dialog progress monitoring,
     * exceptions etc..
     * <p>
     * <b>NOTE: </b>This method should never be called by a user- it should only be invoked by the
     * Eclipse framework. When this method returns the result set is available and can be invoked
     * using the
     * {@link com.ibm.tpf.core.ui.actions.RemoteSearchOperation#showLastResultsInView()} method.
     * 
     * @param monitor the monitor passed in from the Eclipse framework
     * @exception CoreException if there is an Eclipse framework problem searching the remote files
     */
    protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
            InterruptedException {
        // GATHERS THE FILES TO SEARCH, SEARCHES THEM AND CREATES A RESULT SET TO BE SHOWN LATER

        this.monitor = monitor;
        // The result is cleared before each run, so a run that is cancelled leaves nothing for
        // showLastResultsInView to show.
        last_result_set = null;

        // TOTAL_WORK is split between the fetch manager (60 units) and the search manager (40
        // units).
        monitor.beginTask("", TOTAL_WORK);

        try {
            // Gathering must come first. It fills all_isupportedbaseitem_files and
            // num_files_in_selection, which the search and its display name read.
            fetchSearchFiles();
            last_result_set = searchBaseFiles(all_isupportedbaseitem_files);

        } catch (OperationCancelledByUserException cancel_exception) {
            // A cancel from either phase ends up here. It is traced and logged, not rethrown, so
            // the operation ends normally and monitor.done still runs.
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                                      "Search cancelled by user",
                                      275,
                                      Thread.currentThread());
            ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).writeLogMessage(this.getClass()
                    .getName(), cancel_exception.getMessage());
        }

        monitor.done();
    }

    /**
     * A method to call to display the actual search results in the search view. This method should be
     * called in the display thread after the search operation has been run. If this method is
     * called when there are no results, it simply returns. It first checks to see if
     * {@link #last_result_set} is not set to null. If it is null, it simply returns. Otherwise, the
     * result set is added to the search view.
     */
    public void showLastResultsInView() {
        // This must run on the display thread after execute has returned. When there is no result
        // set, such as after a cancel, nothing is shown.
        if (last_result_set != null) {
            final SystemSearchUI searchUI = SystemSearchUI.getInstance();
            SystemSearchViewPart searchPart = searchUI.activateSearchResultView();
            searchPart.addSearchResult((IAdaptable) last_result_set);
        }
    }

    /**
     * Method to fetch all of the files that need to be searched for strings.
     */
    private void fetchSearchFiles() throws OperationCancelledByUserException {
        // FIRST PART OF PROCESS IS FINDING THE FILES TO BE SEARCHED
        TPFCorePlugin.writeTrace(this.getClass().getName(),
                                  "Starting to gather listing of files to be searched.",
                                  150,
                                  Thread.currentThread());
        all_isupportedbaseitem_files = getSearchFiles();
        num_files_in_selection = all_isupportedbaseitem_files.size();
        TPFCorePlugin.writeTrace(this.getClass().getName(),
                                  "Finished gathering listing of files to be searched.",
                                  150,
                                  Thread.currentThread());
    }

    /**
     * Method which searches the given files one at a time on their remote hosts and collects the
     * results.
     * 
     * @param base_items_to_search the files that need to be searched
     * @return an {@link com.ibm.etools.systems.subsystems.IRemoteSearchResultSet} containing the
     *         results of the search
     */
    private IRemoteSearchResultSet searchBaseFiles(Vector base_items_to_search)
            throws OperationCancelledByUserException {
        // DETERMINE MONITOR UTILIZATION
        DynamicTaskProgressMonitorManager search_monitor = new DynamicTaskProgressMonitorManager(
                monitor, getSearchUnits());
        search_monitor.setMessageText(S_SEARCHING_MESSAGE, true);
        // One unit is set per gathered file, and doneTask(false) in the loop consumes it. All of
        // this falls within the 40 units given to this phase.
        search_monitor.update(base_items_to_search.size());

        // FORMAT THE CONTENT SEARCH
        IRemoteSearchResultSet all_search_results = new RemoteSearchResultSetImpl();

        // VALUES THAT DON'T CHANGE
        boolean is_content_search = (search_text != null && !search_text.trim().equals(""));
        // The content flag just above trims the text, so whitespace-only search text follows the
        // file name timeout rules in waitForSearchToReturn.
        int num_files_being_searched = (base_items_to_search == null) ? 0 : base_items_to_search
                .size();
        String search_display_name = getSearchName(num_files_being_searched);

        TPFCorePlugin.writeTrace(this.getClass().getName(),
                                  ExtendedString.substituteOneVariableInError("Preparing to start search: {0}", //$NON-NLS-1$
                                          search_display_name),
                                  275,
                                  Thread.currentThread());

        // The set is named before any search runs, and this name is what the search view shows for
        // the result.
        all_search_results.setName(search_display_name);

        // THESE VALUES WILL BE DETERMINED BY OTHER VALUE INPUTS, AND THEN BE HONORED BY THE
        // REMOTE SEARCH CALL
        boolean SEARCH_TEXT_IS_REGEXP = false;
        boolean FILE_NAME_HAS_WILDCARDS = false;
        boolean IS_ARCHIVE = false;
        boolean INCLUDE_SUBS = false;

        // CONDUCT SEARCHES ONE AT A TIME FOR GOOD USER FEEDBACK AND CANCEL FUNCTION SUPPORT
        for (int i = 0; i < num_files_being_searched; i++) {
            if (monitor.isCanceled())
                throw CANCEL_EXCEPTION;

            // DETERMINE WHETHER THE SEARCH SHOULD PROCEED
            ISupportedBaseItem next_to_search = (ISupportedBaseItem) base_items_to_search
                    .elementAt(i);

            if (next_to_search != null) {
                search_monitor.startSubTask(next_to_search.getAbsoluteName());

                // IF THE ISupportedBaseItem IS A BACKED BY A FILE OBJECT, THEN LOCATE IT AGAIN
                // THROUGH ITS LOCAL PATH
                if (next_to_search.getActualItem() instanceof IFile) {
                    // CONVERT TO ISUPPORTEDBASEITEM FROM IFILE IMPLEMENTATION
                    String actual_temp_path = ((IFile) next_to_search.getActualItem()).getLocation()
                            .toOSString();
                    try {
                        // A file backed by a local IFile is resolved again from its file system
                        // location into a base item, so that the check below can find an
                        // IRemoteFile-backed item. If no connection path can be made, the original
                        // item is kept, and it then reaches the unknown-object trace below.
                        ConnectionPath local_file_path = ConnectionManager.createConnectionPath(
                                                                                                 actual_temp_path,
                                                                                                 1);
                        LocateBaseFileOrFolderResult find_result = ConnectionManager
                                .getBaseItemFromConnectionPath(local_file_path,
                                                               next_to_search.isFolder(),
                                                               true);
                        // A null result makes next_to_search null, which also reaches the
                        // unknown-object trace.
                        next_to_search = find_result.getResult();
                    } catch (InvalidConnectionInformationException e) {
                        // JUST TRACE AND CONTINUE
                        TPFCorePlugin.writeTrace(this.getClass().getName(),
                                                  ExtendedString.substituteTwoVariablesInError("Can't search disconnected file '{0}' because no connection path could be created: '{1}'.", //$NON-NLS-1$
                                                          next_to_search,
                                                          e.getMessage()),
                                                  20,
                                                  Thread.currentThread());
                    }
                }

                // RUN THE SEARCH ON THE NEW FILE
                // IF THE ISupportedBaseItem IS A BACKED BY AN IRemoteFile OBJECT, THEN JUST RUN THE
                // SEARCH
                if (next_to_search != null
                    && next_to_search.getActualItem() instanceof IRemoteFile) {
                    // The parent's actual item is cast to IRemoteFile, so a remote file's parent
                    // must be backed by an IRemoteFile as well. A file with no parent is skipped
                    // without a trace but still counts as done below.
                    ISupportedBaseItem parent_folder = next_to_search.getParent();

                    if (parent_folder != null) {
                        IRemoteFile folder_to_search_in = (IRemoteFile) parent_folder
                                .getActualItem();

                        // DETERMINE THE HOST SUBSYSTEM
                        RemoteFileSubSystem host_subsystem = folder_to_search_in
                                .getParentRemoteFileSubSystem();

                        // CREATE THE SEARCH CONFIGURATION
                        IRemoteSearchResultConfigurationFactory factory = host_subsystem
                                .getRemoteSearchResultConfigurationFactory();
                        // The parent folder is searched for just this file. The file's own name is
                        // the file name pattern, with wildcards, archives and subfolders turned
                        // off.
                        SystemSearchString search_information = new SystemSearchString(
                                                                                       search_text,
                                                                                       case_sensitive,
                                                                                       SEARCH_TEXT_IS_REGEXP,
                                                                                       next_to_search
                                                                                               .getName(),
                                                                                       FILE_NAME_HAS_WILDCARDS,
                                                                                       IS_ARCHIVE,
                                                                                       INCLUDE_SUBS);
                        IRemoteSearchResultConfiguration config = factory
                                .createSearchConfiguration(all_search_results,
                                                           folder_to_search_in,
                                                           search_information);

                        // EXECUTE THE SEARCH
                        host_subsystem.search(config);

                        // This call blocks until this file's search finishes or is given up. Files
                        // are therefore searched strictly one after another, and all of them add
                        // into all_search_results.
                        waitForSearchToReturn(config,
                                              is_content_search,
                                              next_to_search,
                                              host_subsystem,
                                              factory,
                                              all_search_results,
                                              folder_to_search_in,
                                              search_information);

                    }
                } else {
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                                              ExtendedString.substituteOneVariableInError("Can't search unknown file object '{0}'.", //$NON-NLS-1$
                                                      next_to_search),
                                              20,
                                              Thread.currentThread());
                }
                // This is called for every non-null item, whether searched or skipped, so each one
                // consumes its unit from update. A null entry starts and finishes nothing.
                search_monitor.doneTask(false);
            }
        }

        // FINISH MANAGER
        search_monitor.finishAll();
        return all_search_results;
    }

    /**
     * A method to fetch the files defined by this search so far.
     * 
     * @return a <code>Vector</code> of files that are the selection
     */
    private Vector getSearchFiles() throws OperationCancelledByUserException {
        // GENERATE VECTOR OF ALL SELECTION FILES
        Vector all_files_to_search = new Vector();
        // The selection takes priority over directory paths. With neither, an empty vector is
        // returned.
        DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(
                monitor, getFetchUnits());
        fetch_monitor.setMessageText(S_FETCHING_MESSAGE, true);

        // IF THE USER HAS SELECTED A STRUCTURED SELECTION TO SEARCH IN
        if (selection != null) {
            all_files_to_search = getSearchFiles(fetch_monitor,
                                                  selection,
                                                  file_pattern,
                                                  include_subdirectories);
        } // IF THE USER HAS SELECTED FOLDERS AS CONNECTION PATHS
        else if (this.directory_connection_paths != null) {
            fetch_monitor.startSubTask("");
            fetch_monitor.update(directory_connection_paths.length);
            for (int index = 0; index < this.directory_connection_paths.length; index++) {
                if (monitor.isCanceled())
                    throw CANCEL_EXCEPTION;

                // The second argument matches the isFolder flag used in searchBaseFiles, so each
                // path is located as a folder. Paths that resolve to nothing are skipped.
                ISupportedBaseItem parent_folder = ConnectionManager
                        .getBaseItemFromConnectionPath(directory_connection_paths[index],
                                                       true,
                                                       true).getResult();
                // This calls the ISupportedBaseItem overload. Its arguments come in a different
                // order from the TPFFolder overload: depth flag, then pattern, then monitor.
                if (parent_folder != null)
                    appendChildrenFromFolder(parent_folder,
                                              all_files_to_search,
                                              include_subdirectories,
                                              file_pattern,
                                              fetch_monitor);
            }
            fetch_monitor.doneTask(true);
            fetch_monitor.finishAll();
            return all_files_to_search;
        }

        return all_files_to_search;
    }

    /**
     * Return all of the files that need to be searched from the given selection.
     */
    public static Vector getSearchFiles(DynamicTaskProgressMonitorManager fetch_monitor,
                                         IStructuredSelection selection,
                                         String fileNamePattern,
                                         boolean includeSubfolders)
            throws OperationCancelledByUserException {
        // This method is public and static, so it sets the fetch message itself. Only TPFFile,
        // TPFFolder, TPFProjectFilter and TPFProject elements contribute, and any other selected
        // object is passed over without a trace. A null selection gives an empty vector.
        Vector all_files_to_search = new Vector();
        fetch_monitor.setMessageText(S_FETCHING_MESSAGE, true);

        // IF THE INPUT WAS A STRUCTURED SELECTION, PROCESS THAT HERE
        if (selection != null) {
            // IF THE USER HAS SELECTED AN OBJECT IN THE SYSTEMS VIEW
            int child_index = 0;

            // START OF PROGRESS WORK LOOP
            fetch_monitor.startSubTask("");
            fetch_monitor.update(selection.size());

            Iterator i = selection.iterator();
            while (i.hasNext()) {
                // Cancellation is read from the manager, since this static method has no monitor
                // field.
                if (fetch_monitor.isCancelled())
                    throw CANCEL_EXCEPTION;

                Object next = i.next();
                child_index++;
                if (next instanceof TPFFile) {
                    // ADD THE FILE TO THE LIST IF IT MATCHES THE PATTERN
                    TPFFile tpf_file = (TPFFile) next;
                    appendFile(tpf_file, all_files_to_search, fetch_monitor, fileNamePattern);
                } else if (next instanceof TPFFolder) {
                    // ADD THE CHILDREN FROM THE FOLDER TO THE LIST
                    TPFFolder tpf_folder = (TPFFolder) next;
                    appendChildrenFromFolder(tpf_folder,
                                              all_files_to_search,
                                              fetch_monitor,
                                              includeSubfolders,
                                              fileNamePattern);
                } else if (next instanceof TPFProjectFilter) {
                    TPFProjectFilter tpf_filter = (TPFProjectFilter) next;
                    appendChildrenFromFilter(tpf_filter,
                                              all_files_to_search,
                                              fetch_monitor,
                                              fileNamePattern,
                                              includeSubfolders);
                } else if (next instanceof TPFProject) {
                    TPFProject tpf_project = (TPFProject) next;
                    appendChildrenFromProject(tpf_project,
                                               all_files_to_search,
                                               fetch_monitor,
                                               fileNamePattern,
                                               includeSubfolders);
                }
            }

            fetch_monitor.doneTask(true);
            fetch_monitor.finishAll();
            return all_files_to_search;
        }

        return all_files_to_search;
    }

    /**
     * Method to append a new children file to the list if it matches the file name pattern.
     */
    private static void appendFile(TPFFile tpf_file,
                                    Vector children_so_far,
                                    DynamicTaskProgressMonitorManager monitor_manager,
                                    String file_pattern) {
        // A file whose name does not match the pattern still takes a subtask and a unit, so
        // progress advances for every file examined. What is added is the base representation, not
        // the TPFFile, because searchBaseFiles casts every element to ISupportedBaseItem.
        if (tpf_file != null) {
            monitor_manager.startSubTask(tpf_file.getName());

            String file_name = tpf_file.getName();
            if (FilePatternMatcher.compareWithWildcards(file_name, file_pattern))
                children_so_far.addElement(tpf_file.getBaseRepresentation());

            monitor_manager.doneTask(false);
        }
    }

    /**
     * Method to append the children of a TPF folder model resource to the old children.
     * 
     * @param include_subdirectories true if want to get children from all depths of the system, false if
     *        only want top level
     * @param filter_pattern a pattern for resources that should be included only
     */
    private static void appendChildrenFromFolder(TPFFolder tpf_folder,
                                                  Vector children_so_far,
                                                  DynamicTaskProgressMonitorManager monitor_manager,
                                                  boolean include_subdirectories,
                                                  String filter_pattern)
            throws OperationCancelledByUserException {
        // The pattern is applied only to files. Subfolders are descended into whenever
        // include_subdirectories is set, whatever their names. If the folder reports null
        // children, nothing is added and doneTask(true) is not called.
        if (tpf_folder != null && tpf_folder != null && children_so_far != null) {
            if (monitor_manager.isCancelled())
                throw CANCEL_EXCEPTION;
            monitor_manager.startSubTask(tpf_folder.getBaseRepresentation().getAbsoluteName());

            AbstractTPFRootResource[] children = tpf_folder
                    .getChildren();

            if (children != null) {
                monitor_manager.update(children.length);
                for (int i = 0; i < children.length; i++) {
                    if (monitor_manager.isCancelled())
                        throw CANCEL_EXCEPTION;
                    AbstractTPFRootResource next = children[i];

                    if (next instanceof TPFFolder) {
                        if (include_subdirectories)
                            appendChildrenFromFolder((TPFFolder) next,
                                                      children_so_far,
                                                      monitor_manager,
                                                      include_subdirectories,
                                                      filter_pattern);
                        else {
                            // A skipped subfolder still gets a subtask and a unit, so the count
                            // given to update is met.
                            monitor_manager
                                    .startSubTask(((TPFFolder) next).getBaseRepresentation()
                                            .getAbsoluteName());
                            monitor_manager.doneTask(false);
                        }
                    } else if (next instanceof TPFFile) {
                        appendFile((TPFFile) next,
                                    children_so_far,
                                    monitor_manager,
                                    filter_pattern);
                    }
                } // END LOOP THROUGH CHILDREN
                monitor_manager.doneTask(true);
            } // END IF CHILDREN ALREADY FETCHED
        } // END IF TPFFolder ARGUMENT OK
    }

    /**
     * Method to append the children of a system editable object to the old children.
     * 
     * @param unlimited_depth true if want to get children from all depths of the system, false if
     *        only want top level
     * @param file_pattern a pattern for resources that should be included only
     */
    public static void
    appendChildrenFromFolder(ISupportedBaseItem folder,
                              Vector children_so_far,
                              boolean unlimited_depth,
                              String file_pattern,
                              DynamicTaskProgressMonitorManager monitor_manager)
            throws OperationCancelledByUserException {
        if (folder != null && children_so_far != null) {
            if (monitor_manager.isCancelled())
                throw CANCEL_EXCEPTION;
            monitor_manager.startSubTask(folder.getAbsoluteName());

            // The pattern is set on the folder's connection path, and matching is left to
            // getFilesAndFolders. Files it returns are added without any check here. Each
            // recursive level sets the same pattern on its own path.
            ConnectionPath cp = folder.getConnectionPath();
            cp.setFilter(file_pattern);
            LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager
                    .getFilesAndFolders(cp);
            ISupportedBaseItem[] children = find_result.getResults();

            if (children != null) {
                monitor_manager.update(children.length);
                for (int i = 0; i < children.length; i++) {
                    if (monitor_manager.isCancelled())
                        throw CANCEL_EXCEPTION;
                    ISupportedBaseItem next = children[i];
                    // Anything that does not report isFolder is treated as a file and added.
                    if (next.isFolder()) {
                        if (unlimited_depth)
                            appendChildrenFromFolder(next,
                                                      children_so_far,
                                                      unlimited_depth,
                                                      file_pattern,
                                                      monitor_manager);
                        else {
                            monitor_manager.startSubTask(next.getAbsoluteName());
                            monitor_manager.doneTask(false);
                        } // NO OP, FOLDER WAS BLOCKED ACCORDING TO SETTINGS
                    } // END IF FOLDER
                    else {
                        monitor_manager.startSubTask(next.getAbsoluteName());
                        children_so_far.addElement(next);
                        monitor_manager.doneTask(false);
                    }
                }
                monitor_manager.doneTask(true);
            }
        }
    }

    /**
     * Get the child or children of a TPFProjectFilter model object.
     */
    private static void appendChildrenFromFilter(TPFProjectFilter filter,
                                                  Vector children_so_far,
                                                  DynamicTaskProgressMonitorManager monitor_manager,
                                                  String fileNamePattern,
                                                  boolean includeSubfolders)
            throws OperationCancelledByUserException {

        // Null children are reported as zero units and the loop does nothing, but doneTask(true)
        // still runs. Subfolders are followed only when includeSubfolders is set.
        if (filter != null) {
            monitor_manager.startSubTask(filter.getName());

            AbstractTPFRootResource[] children = filter.getChildren();
            monitor_manager.update((children == null) ? 0 : children.length);
            for (int i = 0; children != null && i < children.length; i++) {
                if (monitor_manager.isCancelled())
                    throw CANCEL_EXCEPTION;
                AbstractTPFRootResource next_resource = children[i];
                // MODEL RESOURCE WILL EITHER BE A FILE OR FOLDER - ADD APPROPRIATELY
                if (next_resource instanceof TPFFile) {
                    appendFile((TPFFile) next_resource,
                                children_so_far,
                                monitor_manager,
                                fileNamePattern);
                } else if (next_resource instanceof TPFFolder) {
                    if (includeSubfolders) {
                        appendChildrenFromFolder((TPFFolder) next_resource,
                                                  children_so_far,
                                                  monitor_manager,
                                                  includeSubfolders,
                                                  fileNamePattern);
                    } // END IF FILTER APPLIED RECURSIVELY
                    else {
                        monitor_manager.startSubTask(next_resource.getName());
                        monitor_manager.doneTask(false);
                    }
                } // END IF CHILD IS A FOLDER
            } // END LOOP THROUGH FILTER CHILDREN
            monitor_manager.doneTask(true);
        } // END IF A VALID TPFProjectFilter OBJECT WAS PASSED
    }

    /**
     * Append the children of a TPFProject object to the vector.
     */
    private static void appendChildrenFromProject(TPFProject tpf_project,
                                                   Vector children_so_far,
                                                   DynamicTaskProgressMonitorManager monitor_manager,
                                                   String fileNamePattern,
                                                   boolean includeSubfolders)
            throws OperationCancelledByUserException {
        // Only filter children are followed, so files reach the list only through the project's
        // filters. Any other child is traced and skipped.
        if (tpf_project != null) {
            monitor_manager.startSubTask(tpf_project.getName());

            AbstractTPFRootResource[] project_children = tpf_project.getChildren();
            monitor_manager.update((project_children == null) ? 0 : project_children.length);
            for (int i = 0; project_children != null && i < project_children.length; i++) {
                if (monitor_manager.isCancelled()) {
                    throw CANCEL_EXCEPTION;
                } // NOW, DETERMINE WHETHER THIS CHILD IS A FILTER, IF SO, THEN HANDLE AS A FILTER
                AbstractTPFRootResource next_child = project_children[i];
                if (next_child instanceof TPFProjectFilter) {
                    appendChildrenFromFilter((TPFProjectFilter) next_child,
                                              children_so_far,
                                              monitor_manager,
                                              fileNamePattern,
                                              includeSubfolders);
                } else {
                    TPFCorePlugin.writeTrace(RemoteSearchOperation.class.getName(),
                                              "Project has an unknown child", //$NON-NLS-1$
                                              20,
                                              Thread.currentThread());
                }
            }

            monitor_manager.doneTask(true);
        }
    }

    /**
     * Determine the number of work units that are to be used for the remote search operation.
     */
    private int getSearchUnits() {
        // The cast truncates: 100 * .40 gives 40 units.
        return (int) (TOTAL_WORK * SEARCH_PERCENT);
    }

    /**
     * Determine the number of work units that are to be used for the fetch operation.
     */
    private int getFetchUnits() {
        return (int) (TOTAL_WORK * FETCH_PERCENT);
    }

    /**
     * Build a nice search name string that will show up in the remote system search view output.
     * 
     * @param num_files_included the number of files being searched in a content search
     */
    private String getSearchName(int num_files_included) {
        // INITIALIZE SEARCH NAME COMPONENTS
        String search_name = search_text;
        // The argument arrays below must match the placeholder order in the resource strings. For
        // one item the order is search string, name, then file count. For several items it is
        // search string, then file count.
        boolean search_on_content = (search_text != null && search_text.length() > 0);
        boolean search_selection = (selection != null);
        String search_string = (search_on_content) ? search_text : file_pattern;
        // A content search uses the count passed in, and a file name search uses
        // num_files_in_selection. Both come from the size of the same gathered vector.
        String num_files_searched = (search_on_content) ? String.valueOf(num_files_included) : String.valueOf(num_files_in_selection);
        String[] sub_vars = (String[]) null;
        String base_string = null;

        // IF THE USER SELECTED A SELECTION, THEN HANDLE THAT FORMAT ACCORDINGLY
        if (search_selection) {
            // IF THE SELECTION IS A SINGLE ITEM
            if (selection.size() == 1) {
                // REPACKAGE ITEMS TO LONGEST SIGNIFICANT FORMAT
                Object selected_object = selection.getFirstElement();

                // AND FORMAT DEPENDING ON OBJECT FORMAT
                if (selected_object instanceof TPFProject) {
                    String name = ((TPFProject) selected_object).getName();
                    sub_vars = new String[] {
                        search_string,
                        name,
                        num_files_searched };
                    base_string = (search_on_content) ? S_CONTENT_SEARCH_PROJECT
                            : S_FILE_NAME_SEARCH_PROJECT;
                } else if (selected_object instanceof TPFProjectFilter) {
                    String name = ((TPFProjectFilter) selected_object).getName();
                    sub_vars = new String[] {
                        search_string,
                        name,
                        num_files_searched };
                    base_string = (search_on_content) ? S_CONTENT_SEARCH_FILTER
                            : S_FILE_NAME_SEARCH_FILTER;
                } else if (selected_object instanceof TPFFolder) {
                    String name = ((TPFFolder) selected_object).getBaseRepresentation()
                            .getAbsoluteName();
                    sub_vars = new String[] {
                        search_string,
                        name,
                        num_files_searched };
                    base_string = (search_on_content) ? S_CONTENT_SEARCH_FOLDER
                            : S_FILE_NAME_SEARCH_FOLDER;
                } else if (selected_object instanceof TPFFile) {
                    String name = ((TPFFile) selected_object).getBaseRepresentation()
                            .getAbsoluteName();
                    sub_vars = new String[] {
                        search_string,
                        name };
                    // A single selected file uses the content string with two arguments even for a
                    // file name search, and no count is given.
                    base_string = S_CONTENT_SEARCH_FILE;
                }
            } // END IF 1 ITEM IN SELECTION
            else // MULTIPLE ITEMS SHOWN
            {
                sub_vars = new String[] {
                    search_string,
                    num_files_searched };
                base_string = (search_on_content) ? S_CONTENT_SEARCH_SELECTION
                        : S_FILE_NAME_SEARCH_SELECTION;
            }
        } // END IF STRUCTURED SELECTION WAS PASSED AS ARGUMENT
        else if (directory_connection_paths != null) {
            // A single folder path is shown by its absolute name, like a selected folder. Several
            // paths share the selection format.
            if (directory_connection_paths.length == 1) {
                String folder_name = directory_connection_paths[0].getAbsoluteName();
                sub_vars = new String[] {
                    search_string,
                    folder_name,
                    num_files_searched };
                base_string = (search_on_content) ? S_CONTENT_SEARCH_FOLDER
                        : S_FILE_NAME_SEARCH_FOLDER;
            } // END IF ONE FOLDER WAS PASSED
            else {
                sub_vars = new String[] {
                    search_string,
                    num_files_searched };
                base_string = (search_on_content) ? S_CONTENT_SEARCH_SELECTION
                        : S_FILE_NAME_SEARCH_SELECTION;
            } // END IF MULTIPLE FOLDERS WERE PASSED
        } // END IF CONNECTION PATHS WERE PASSED TO DEFINE THE SELECTION
        // When no format applies, such as a single selected object of another type, the name stays
        // the raw search text. For a file name search that text may be null or empty.
        if (base_string != null) {
            search_name = ExtendedString.substituteVariables(base_string, sub_vars);
        } // END THE SEARCH NAME WAS CONSTRUCTED

        return search_name;
    }

    /**
     * This method waits for a search that was started on the server to complete and the results to
     * stream back down. If the search seems to be taking too long it restarts the search, and after
     * too many restarts of a content search asks the user whether to keep waiting.
     */
    private void
    waitForSearchToReturn(IRemoteSearchResultConfiguration config,
                           boolean is_content_search,
                           ISupportedBaseItem next_to_search,
                           RemoteFileSubSystem host_subsystem,
                           IRemoteSearchResultConfigurationFactory factory,
                           IRemoteSearchResultSet all_search_results,
                           IRemoteFile folder_to_search_in,
                           SystemSearchString search_information)
            throws OperationCancelledByUserException {
        // The wait counter resets after every restart or prompt. The restart counter never resets
        // within one file.
        int number_of_waits = 0;
        int number_of_restarts = 0;

        // DETERMINE WAIT TIME BASED ON FILE SIZE
        int size_dependent_wait_time = calculateWaitTime(next_to_search.getFileSizeInBytes());

        // WHILE THE SEARCH IS PROGRESSING
        while (config.getStatus() == 0) {
            // COUNT HOW MANY TIMES WE HAVE WAITED
            number_of_waits++;

            // The loop polls while the status is 0. Timeouts count passes through this loop, so
            // real elapsed time is at least the number of passes times DEFAULT_SLEEP_MILLISECONDS.
            try {
                Thread.sleep(DEFAULT_SLEEP_MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt only ends this sleep early. It is traced and polling continues, so
                // an interrupt alone never ends the wait.
                TPFCorePlugin.writeTrace(this.getClass().getName(),
                                          "Exception caught while sleeping: " + e.getMessage(),
                                          20,
                                          Thread.currentThread());
            }
            // Cancellation is checked after every sleep, so a cancel takes effect within one poll
            // even during a long content search. The exception unwinds through searchBaseFiles to
            // execute.
            if (monitor.isCanceled()) {
                // CANCEL THE SEARCH AND MOVE ON
                TPFCorePlugin.writeTrace(this.getClass().getName(),
                                          "User cancelled search after sleeping.",
                                          275,
                                          Thread.currentThread());
                throw CANCEL_EXCEPTION;
            } // END IF CANCELLATION REQUESTED

            // IF A FILE NAME SEARCH AND WE HAVE REACHED THE MAXIMUM OF 1 SECOND, RE-START
            // SEARCH ON THIS FILE
            if ((!is_content_search) && (number_of_waits >= DEFAULT_TIMEOUT_ON_FILENAME_SEARCH)) {
                // File name searches have no restart limit. Every 100 polls without completion
                // cancels and reissues the search, until it completes or the monitor is cancelled.
                TPFCorePlugin.writeTrace(this.getClass().getName(),
                                          ExtendedString.substituteOneVariableInError("Re-starting search on file {0} during file name search.",
                                                  next_to_search.getAbsoluteName()),
                                          30);

                // CANCEL AND RESTART THE SEARCH
                config.cancel();
                // Each restart needs a new configuration from the factory. The old one is
                // cancelled first, and config is reassigned so the loop condition watches the new
                // search. The same result set and search string are reused.
                config = factory.createSearchConfiguration(all_search_results,
                                                   folder_to_search_in,
                                                   search_information);
                host_subsystem.search(config);

                // RESET WAIT COUNT
                number_of_waits = 0;
            } // END IF FILE NAME SEARCH AND WE REACHED TIMEOUT
            else if (is_content_search
                     && ((number_of_waits >= size_dependent_wait_time))) {
                // A content search is restarted at most DEFAUT_NUM_TRIES times, each after a full
                // size-dependent wait. After that the user is asked on every further timeout
                // whether to keep waiting.
                if (number_of_restarts < DEFAUT_NUM_TRIES) {
                    number_of_restarts++;
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                                              ExtendedString.substituteTwoVariablesInError("Re-starting search on file {0} with size {1} during file content search. (" //$NON-NLS-1$
                                                      + number_of_restarts
                                                      + " attempts)",
                                                      next_to_search.getAbsoluteName(),
                                                      next_to_search.getFileSizeInBytes()
                                                              + ""),
                                              30);

                    // CANCEL AND RESTART THE SEARCH
                    config.cancel();
                    config = factory.createSearchConfiguration(all_search_results,
                                                       folder_to_search_in,
                                                       search_information);
                    host_subsystem.search(config);

                    // RESET WAIT COUNT
                    number_of_waits = 0;
                } // END IF STILL HAVE MORE RESTART ATTEMPTS
                else {
                    // WE'VE WAITED TOO MANY TIMES FOR COMPLETION, PROMPT USER TO GO BACK TO WAITING
                    // OR NOT
                    final String next_file_name = next_to_search.getAbsoluteName();
                    // syncExec runs the question on the display thread and blocks this thread
                    // until the user answers, so the search stays paused while the dialog is open.
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {

                            boolean answer_is_yes = MessageDialog.openQuestion(Display.getDefault()
                                    .getActiveShell(), S_CONTINUE_WAITING_TITLE,
                                                                                ExtendedString
                                                                                        .substituteOneVariable(S_CONTINUE_WAITING_QUESTION,
                                                                                                               next_file_name));
                            // An anonymous Runnable cannot assign a local of the enclosing method,
                            // so the answer is passed back through a field.
                            last_answer_to_wait_question = answer_is_yes;
                        }
                    });
                    // On a yes answer, the counter reset below starts another full size-dependent
                    // wait. The restart count stays at its maximum, so every later timeout asks
                    // again instead of restarting.
                    if (!last_answer_to_wait_question) {
                        // A nonzero status ends the polling loop at its next check, so this file
                        // is given up and the caller moves on to the next one.
                        config.setStatus(1);
                        config.cancel();
                    }

                    // KEEP WAITING IF USER RESPONDS YES
                    TPFCorePlugin.writeTrace(this.getClass().getName(),
                                              ExtendedString.substituteTwoVariablesInError("Still waiting for return on search of file {0} with size {1} during file content search. (Already exceeded Maximum of " //$NON-NLS-1$
                                                      + DEFAUT_NUM_TRIES
                                                      + " restart attempts)",
                                                      next_to_search.getAbsoluteName(),
                                                      next_to_search.getFileSizeInBytes()
                                                              + ""),
                                              30);

                    // RESET WAIT COUNT
                    number_of_waits = 0;
                } // END IF EXCEEDED RESTART ATTEMPTS
            } // END IF CONTENT SEARCH
        } // END LOOPING UNTIL SEARCH COMPLETES
    }

    /**
     * Calculates the time we wait for a search result to return for content searches.
     * 
     * @param file_size_in_bytes the size in bytes of the file to be searched
     * @return the number of polling times we should check for content search results to return (the
     *         polling time is currently 10ms, so this value multiplied by 10 tells how many
     *         milliseconds we wait for a search to return from a certain file)
     */
    private int calculateWaitTime(long file_size_in_bytes) {
        // The result is a number of polls, not milliseconds. The formula is 5 polls per KB (1 KB =
        // 1000 bytes) plus a floor of 100 polls. A 200,000 byte file gives 100 + 200 * 5 = 1100
        // polls, about 11 seconds of sleep at 10 ms each. A zero byte file still gets 100 polls,
        // about one second. intValue drops any fractional poll.
        double file_size_in_KB = file_size_in_bytes / 1000.0;
        double wait_time = file_size_in_KB * DEFAULT_FACTOR_FOR_TIMEOUT_ON_CONTENT_SEARCH;
        Double wait_time_o = new Double(wait_time);
        int i_wait_time = DEFAULT_MIN_WAIT_TIME + wait_time_o.intValue();
        return i_wait_time;
    }
}
