package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.etools.systems.filters.impl.SystemFilterReferenceImpl;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteObjectResolver;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.MessageInformationProvider;
import com.ibm.tpf.core.dialogs.MessagesDialog;
import com.ibm.tpf.core.dialogs.PasteConflict;
import com.ibm.tpf.core.dialogs.PasteToFilterParentQueryDialog;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowseDialog;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringAdditionReturnValue;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.CopyProjectAction;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Action that performs the paste operation on TPF resources.
 * 
 *   - Files and folders (from RSE, the local file system, TPF resources or the workspace)
 *         can be pasted into TPF folders, filters and projects.
 *   - When pasting into a filter, files and folders are either physically copied into
 *         the filter's parent folder or added as references to the filter.
 *   - RSE filters and TPF filters can be pasted into TPF projects.
 *   - TPF projects are copied by using the Eclipse copy project action.
 *   - The action can also be run from the TPFtool command line.
 */
public class TPFPasteAction extends	TPFSelectionListenerAction	implements ITPFtoolAction
{
	//The image that appears on this action
	private static final ImageDescriptor
	  enabled_image = ImageUtil.getImageDescriptor("paste_edit.gif");  //$NON-NLS-1$
	//The name of this action
	private static final String
	  action_name = ActionsResources.getString("TPFPasteAction.name");  //$NON-NLS-1$
	//Strings
	private static final String
	  S_VARIABLE_PATTERN = "%#"; //$NON-NLS-1$
	//Substitution variables are not numbered from 0
	private static final boolean
	  B_START_AT_0 = false;
	
	//Some strings for the selection paste action
	private static final SystemMessage SM_BAD_PARENT =
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3100"); //$NON-NLS-1$
	private static final SystemMessage SM_BAD_SOURCE =
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3101"); //$NON-NLS-1$
	private static final SystemMessage SM_UNKNOWN_ERROR =
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3102"); //$NON-NLS-1$
	private static final SystemMessage SM_NO_TARGET =
		((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3103"); //$NON-NLS-1$
	
	//Constants that describe the type of item contained in the clipboard
	private static final int clipboard_empty = 0;
	/**
	 * Each kind is a distinct power of two, so several kinds combine into one mask with |.
	 */
	private static final int clipboard_contains_files = 1;
	private static final int clipboard_contains_folders = 2;
	private static final int clipboard_contains_filters = 4;
	private static final int clipboard_contains_projects = 8;
	
	//Base of the clipboard content bit masks
	private static final int MASK_BASE = 2;
	
	//The clipboard that the paste action will get it's data from
	private Clipboard clipboard;
	
	//Allow 1 source and 1 target for DND
	private Object dragSource;
	private Object dropTarget;
	
	//Positions of the parameters in the TPFtool parameter list
	private static final int
	  POSITION_FILE_NAME = 0,
	  POSITION_FOLDER_NAME = 1,
	  POSITION_DESTINATION = 2;

	private final static int FOLDER_TYPE_UNKNOWN = 0;
	private final static int FOLDER_TYPE_PROJECT = 1;
	private final static int FOLDER_TYPE_FILTER = 2;
	
	/**
	 * Constructor for TPFPasteAction
	 * 
	 */
	public TPFPasteAction() {
		super(action_name, 6);
		// Only a single selected item is accepted, and run() uses the first one.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		dropTarget = null;
		dragSource = null;
	}
    
	/**
	 * Constructor for TPFPasteAction
	 * 
	 */
	public TPFPasteAction(TreeViewer navigator_viewer, Shell navigator_site) {
		super(action_name, 6, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		dropTarget = null;
		dragSource = null;
	}
	
	public ImageDescriptor getEnabledImage() {
		return enabled_image;
	}

	
/*------------------------------------------------------------------*/
/* Action methods                                                   */
/*------------------------------------------------------------------*/    
	public void run() {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$
		run(true);  //Do a physical copy when necessary
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}   

	public void run( boolean do_physical )
	{
		Vector selection = null;
		AbstractTPFResource target = null;
		
		// A non-null dropTarget bypasses canPerformPasteOnTarget, so drag and drop pastes are not
		// checked against the clipboard content rules. The drop target must be an
		// AbstractTPFResource or the cast fails.
		if (dropTarget == null) {
			SystemMessage error = canPerformPasteOnTarget();
	
			if (error == null) {
				selection = getSelectedTPFItems();
				if (selection != null && !selection.isEmpty())
					target = (AbstractTPFResource) selection.firstElement();
			} else {
				SystemMessageDialog errorDialog = new SystemMessageDialog(getShell(), error);
				errorDialog.open();
			}
		} else
			target = (AbstractTPFResource) dropTarget;
			
		// target stays null when validation failed or nothing is selected. In that case nothing is
		// pasted and no view is refreshed.
		if (target != null) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste target is: "  + target.getName(), 275, Thread.currentThread()); //$NON-NLS-1$
			pasteToSelection(target, do_physical);
			disposeClipboard();
			
			//Refresh the views
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(target);
		}	
	}
	
	private void pasteToSelection(AbstractTPFResource target, boolean do_physical)
	{
		// Folder pastes ignore do_physical. Targets other than folders, filters and projects are
		// ignored.
		if (target instanceof TPFFolder) {
			pasteToFolder((TPFFolder)target);
		} else if (target instanceof TPFProjectFilter || target instanceof TPFProject) {
			processAllSourceItems(target, do_physical);
		}
	}
	
	//Pastes the clipboard or dragged items into a TPF folder
	private void pasteToFolder(TPFFolder target_folder)
	{		
		Vector source_items = new Vector();
		addIRemoteFilesForRSEItems(source_items);
		
		// The RSE reader accepts PluginTransferData or AbstractTPFResource[], and the file system
		// reader accepts String[]. The file system list is read only when RSE gave nothing, so RSE
		// items win when the clipboard holds both.
		if (source_items.isEmpty()) {
			addIRemoteFilesForFileSystemResources(source_items);
		}
		
		//Add ConnectionPaths for the workspace resources
		Vector disconnected_files_and_folders = new Vector();
		// Workspace items are passed to the folder separately from the RSE and file system items.
		// The null projects and filters vectors make those kinds be dropped.
		analyzeEclipseResources(disconnected_files_and_folders, null, null);
		
		target_folder.pasteItems(source_items, disconnected_files_and_folders);
	}

	
	private void processAllSourceItems(AbstractTPFResource target, boolean do_physical)
	{
		//Get created items for all forms of selection
		Vector projects = new Vector();
		Vector filters = new Vector();
		Vector files_and_folders = new Vector();
		
		addConnectionPathsForRSEResouces(files_and_folders, filters);
		
		if (files_and_folders.isEmpty()) {
			addConnectionPathsForFileSystemResources(files_and_folders);
		}
		
		analyzeEclipseResources(files_and_folders, projects, filters);
		
		if (target instanceof TPFProjectFilter) {
			// A physical copy is made only when it is requested and there are files or folders. In
			// that case filters on the clipboard are not pasted. Otherwise references are added,
			// which also covers pastes that hold only filters.
			if (do_physical && files_and_folders != null && !files_and_folders.isEmpty()) {
				pastePysicalToFilter((TPFProjectFilter)target, files_and_folders);
			} else {
				pasteReferencesToFilter((TPFProjectFilter)target, files_and_folders, filters);
			}
		} else if (target instanceof TPFProject) {
			pasteToProject((TPFProject)target, files_and_folders, filters, projects);
		}
	}
	
	
	private void pasteReferencesToFilter(TPFProjectFilter target_filter, Vector files_and_folders, Vector filters)
	{
		if (files_and_folders != null && !files_and_folders.isEmpty()) {
			Vector unresolvable_conflicts = new Vector();
			Vector already_included = new Vector();
			
			//Try to merge all connection paths with the filter
			for (int i = 0; i < files_and_folders.size(); i++) {
				//Get the ConnectionPath
				ConnectionPath next_to_add = (ConnectionPath)files_and_folders.elementAt(i);
				
				//IF ITS A FOLDER, WE WANT THE PARENT IF IT EXISTS
				if (next_to_add.isBroad()) {
					// A folder is referenced through its parent path. setPath is applied to the
					// new ConnectionPath built from next_to_add, not to the element held in
					// files_and_folders. When there is no parent, the folder path is merged as it
					// is and only a trace is written.
					String parent_path = ConnectionPath.getParentPath(next_to_add.getPath());
					
					if (parent_path != null) {
						next_to_add = new ConnectionPath(next_to_add);
						next_to_add.setPath(parent_path);
					} else {  //Parent does not exist ( probably y: or something like that
						TPFCorePlugin.writeTrace(this.getClass().getName(),
					 		ExtendedString.substituteOneVariableInError("Paste Reference Problem.  The folder '{0}' has not parent so we can only reference the folder content.", //$NON-NLS-1$
					 				                                    next_to_add), 30, Thread.currentThread());
					}  //End Elseif parent-path == null
				} //End if isBroad()
				FilterStringAdditionReturnValue addition_info = target_filter.mergeConnectionPath(next_to_add);
				
				//Translate result to user message
				if (!FilterStringAdditionConflict.isResolvable(addition_info.getMergeCode())) {
					String message_without_instruction = FilterStringAdditionConflict.
					  getUserMessage(addition_info.getMergeCode(),
							  	     next_to_add,
							  	     addition_info.getFirstConflictingPath(),
							  	     target_filter.getName(),
							  	     false,  //True for dialog, but we are making a list
							  	     false); //False for dialog, false for local file system
					
					PasteConflict conflict = new PasteConflict(next_to_add, message_without_instruction, FilterStringAdditionConflict.getMessageImage(addition_info.getMergeCode()));
					unresolvable_conflicts.addElement(conflict);
					
				//Warn the user when items are redundant
				} else if (addition_info.getMergeCode() == -3 ||
						   addition_info.getMergeCode() == -2) {
					
					if (TPFCorePlugin.DEBUG) {
						TPFCorePlugin.writeTrace(this.getClass().getName(),
						   ExtendedString.substituteTwoVariablesInError("Attempt to paste file '{0}' to filter '{1}' does nothing because file is already included.", //$NON-NLS-1$
						                                           	  next_to_add,
						                                           	  target_filter),
						                                           	  275,
					                                           	  Thread.currentThread());
					}
					
					String message_without_instruction = FilterStringAdditionConflict.
					  getUserMessage(addition_info.getMergeCode(),
							  	     next_to_add,
							  	     addition_info.getFirstConflictingPath(),
							  	     target_filter.getName(),
							  	     false,  //True for dialog, but we are making a list
							  	     false); //False for dialog, false for local file system
					
					PasteConflict conflict = new PasteConflict(next_to_add, message_without_instruction, FilterStringAdditionConflict.getMessageImage(addition_info.getMergeCode()));
					already_included.addElement(conflict);
				}
			}
		
			//Commence user dialog interaction if necessary
			if ((unresolvable_conflicts != null && !unresolvable_conflicts.isEmpty()) ||
		        (already_included != null && !already_included.isEmpty())){
				dealWithFilterPasteConflicts(unresolvable_conflicts, already_included);
			}
		}
		
		//Handle the RSE Filters
		if (filters != null && !filters.isEmpty()) {
			for (int i = 0; i < filters.size(); i++) {
				//Get the filter
				Object element = filters.elementAt(i);
				
				//RSE filters are stored as {filter, connection, subsystem} arrays
				if (element instanceof Object[]) {
					Object[] aFilter = (Object[]) element;
					
					SystemFilter RSEfilter = (SystemFilter) aFilter[0];
					SystemConnection connection = (SystemConnection) aFilter[1];
					SubSystem subSystem = (SubSystem) aFilter[2];
					
					//Get the connection paths representing the items in the filter
					Vector paths = ConnectionManager.createConnectionPaths(connection, RSEfilter, subSystem);
					
					for (int path_index = 0; path_index < paths.size(); path_index ++)
					{
						// Merge results for the contents of RSE filters are not checked, so their
						// conflicts produce no message.
						target_filter.mergeConnectionPath((ConnectionPath) paths.elementAt(path_index));
					}
				}
			}
		}
	}

	
	private void pastePysicalToFilter(TPFProjectFilter target_filter, Vector files_and_folders)
	{
		
		//Determine the parent folder of the filter to paste into
		//This will pop up a dialog for the user where they will select the correct parent folder if necessary
		if (files_and_folders != null && !files_and_folders.isEmpty()) {
			Vector paste_errors = new Vector(); //All local and non-unresolvable paste conflicts
			boolean paste_cancelled = false; //Did the user press cancel on any dialog that queried for information

			//Query the user as to where the items should be copied in the event they are getting copied to more than one parent folder
			Vector parent_path_pairs = target_filter.getParentDirectorySummary();
			ConnectionPath chosen_parent = null;
			
			// An empty summary leaves chosen_parent null, which is reported below as SM_NO_TARGET.
			if (!parent_path_pairs.isEmpty()) {
				// With two or fewer entries, the first is used without asking; with more, the user
				// picks one. Cancelling sets paste_cancelled, which suppresses the no-target
				// message.
				if (parent_path_pairs.size() <= 2) {  //Then there is only one choice so do not query user
					//Just determine the location from the first pair
					chosen_parent = (ConnectionPath)parent_path_pairs.elementAt(0);
				} else { //Make the user select the parent folder	
					PasteToFilterParentQueryDialog dialog = new PasteToFilterParentQueryDialog(TPFCorePlugin.getActiveWorkbenchShell(), parent_path_pairs, target_filter.getName());
					int rc = dialog.open();
	
					if (rc == Window.OK) {
						chosen_parent = dialog.getSelectedLocation();
					} else {
						paste_cancelled = true;
						TPFCorePlugin.writeTrace(this.getClass().getName(),  "Paste to filter actions cancelled by user.", 150, Thread.currentThread()); //$NON-NLS-1$
					}
				}
			}
	
			//Get some unique names for the items that are copied if a parent was found
			if (chosen_parent != null) {
				Vector destination_names = new Vector();
				
				//Use a parent Base folder to validate the filter contains only unique copies
				LocateBaseFileOrFolderResult find_result =
					ConnectionManager.getBaseItemFromConnectionPath(chosen_parent, true, true);
	
				ISupportedBaseItem parent_folder =
					find_result.getResult();
				
				//If the parent folder is actually valid then proceed to paste
				if (parent_folder != null) {
					// One pair of validators serves the whole loop. addToChildrenCache records
					// each new copy, so names chosen later in the same paste do not collide with
					// copies made earlier in it. Two clipboard items with the same name therefore
					// get different names.
					IValidatingParentFolder parent_validator = parent_folder.getValidationFolder();
					final boolean IS_FOLDER = true;
					FileOrFolderNameValidator file_validator = new FileOrFolderNameValidator(parent_validator, !IS_FOLDER);
					FileOrFolderNameValidator folder_validator = new FileOrFolderNameValidator(parent_validator, IS_FOLDER);
					
					for (int i = 0; i < files_and_folders.size(); i++) {
						//Start with just pasting the name of the source
						ConnectionPath next_to_add = (ConnectionPath)files_and_folders.elementAt(i);
						boolean next_is_folder = next_to_add.isBroad();
							
						//Create the Base item for the next thing to add
						find_result =
							ConnectionManager.getBaseItemFromConnectionPath(next_to_add, next_is_folder, true);
							
						//Create the pasted item in the sub folder
						ISupportedBaseItem base_item = find_result.getResult();
						String unique_name = null;
						
						// A null base item means the source could not be resolved. It is reported
						// as SM_BAD_SOURCE and the loop goes on with the next item.
						if (base_item != null) {
							if (base_item.isFolder()) {
								unique_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_item.getName(), folder_validator, true);
							} else {
								unique_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_item.getName(), file_validator, true);
							}
							
							//Do the physical copy
							final boolean QUIET = false;  //We want to make a physical copy to match the reference copy
							// A null result is reported as SM_UNKNOWN_ERROR, and no filter
							// reference is added for it.
							ISupportedBaseItem result = parent_folder.pasteCopyOf(base_item, unique_name, QUIET);
							
							//Now add the new paste object into the physical parent folder assuming paste is successful
							if (result != null) {
								if (next_is_folder) {
									folder_validator.addToChildrenCache(result.getActualItem());
								} else {
									file_validator.addToChildrenCache(result.getActualItem());
								}
								
								
								//Now we have an actual physical representation of the item in a parent folder- attempt to add it
								//Since we just added it to the parent this should never fail.  This has to be done after the paste
								//Since the path of the destination that a folder contains depends on what is in the paste folder
								try {
								  target_filter.addNewChild(result.getConnectionPath(), result, null);
								} catch (FilterStringNotAddedException e) {
									TPFCorePlugin.writeTrace(this.getClass().getName(),
															 ExtendedString.substituteTwoVariablesInError("Could not add a reference for pasted item '{0}' in filter '{1}'.  This should never happen since the item is a physical child of the filters parent folder.", //$NON-NLS-1$
																 										  result,
																 										  target_filter),
															 20,
															 Thread.currentThread());
								}
							} else {
								TPFCorePlugin.writeTrace(this.getClass().getName(),
														 ExtendedString.substituteTwoVariablesInError("Failed to make a physical copy of '{0}' in '{1}'.", //$NON-NLS-1$
												                                                      base_item,
												                                                      parent_folder),
												                                                      20,
												                                                      Thread.currentThread());
								
								String[] sub_vars = new String[2];
								sub_vars[0] = base_item.getAbsoluteName();
								sub_vars[1] = parent_folder.getAbsoluteName();
								PasteConflict problem = new PasteConflict(null,
										                                  getMessageFor(SM_UNKNOWN_ERROR, sub_vars),
										                                  MessageInformationProvider.getAssociatedImage(SM_UNKNOWN_ERROR.getIndicator()));
								paste_errors.addElement(problem);
							}
						} else {
							TPFCorePlugin.writeTrace(this.getClass().getName(),
											 ExtendedString.substituteOneVariableInError("Could not create a base item for '{0}'.  Unable to complete the paste operation.  User may have deleted item since it was copied.", //$NON-NLS-1$
											                                             next_to_add),
											                                             20,
											                                             Thread.currentThread());
							
							String[] sub_vars = new String[2];
							sub_vars[0] = next_to_add.getDisplayName();
							sub_vars[1] = parent_folder.getAbsoluteName();
							PasteConflict problem = new PasteConflict(null,
									                                  getMessageFor(SM_BAD_SOURCE, sub_vars),
									                                  MessageInformationProvider.getAssociatedImage(SM_BAD_SOURCE.getIndicator()));
							paste_errors.addElement(problem);
						}
					} //End for all items on the clipboard loop
				} else { //Bad destination folder
					ConnectionPlugin.writeTrace(this.getClass().getName(),
							                    "Could not paste item into parent folder '{0}' because the folder does not exist.", //$NON-NLS-1$
							                    225, Thread.currentThread());
					
					String[] sub_vars = new String[1];
					sub_vars[POSITION_FILE_NAME] = chosen_parent.getDisplayName();
					PasteConflict problem = new PasteConflict(null,
							                                  getMessageFor(SM_BAD_PARENT, sub_vars),
							                                  MessageInformationProvider.getAssociatedImage(SM_BAD_PARENT.getIndicator()));
					paste_errors.addElement(problem);
				}
			}
			
			//Tell the user there was no destination was found if not cancelled
			else if (!paste_cancelled) {
				String[] sub_vars = new String[1];
				sub_vars[POSITION_FILE_NAME] = target_filter.getName();
				PasteConflict problem = new PasteConflict(null,
						                                  getMessageFor(SM_NO_TARGET, sub_vars),
						                                  MessageInformationProvider.getAssociatedImage(SM_NO_TARGET.getIndicator()));
				paste_errors.addElement(problem);
			}
		
			//Deal with any errors found during the paste operation
			if (paste_errors != null && !paste_errors.isEmpty()) {
				// Every problem goes into the first list; the already included list is empty for a
				// physical paste.
				dealWithFilterPasteConflicts(paste_errors, new Vector());
			}
		}
	}
	
	
	private void pasteToProject(TPFProject target_project, Vector files_and_folders, Vector filters, Vector projects)
	{
		//Files and folders go into a single filter
		if (files_and_folders != null && !files_and_folders.isEmpty()) {
			//Get a filter in which to paste the items
			TPFNavigatorBrowseDialog browse_dialog = new TPFNavigatorBrowseDialog(null);
		    browse_dialog.setAllowMultipleSelection(false);
		    browse_dialog.setSelectionType(2);
		    browse_dialog.setViewerRoot(target_project, false);
		    browse_dialog.allowNewCreation(true);
	
		    //Get the filter to paste items into
		    int exit_code = browse_dialog.open();
		    
		    if (exit_code == Window.OK) {
		    	TPFProjectFilter filter = browse_dialog.getSelectedFilter();
		    	
		    	if (filter != null) {
		    		//This will reference the files ( never physical for between filters or pastes from other projects )
		    		pasteReferencesToFilter(filter, files_and_folders, null);
		    	}
		    }
		}
		
		if (filters != null && !filters.isEmpty()) {
			// The type of the first element decides the branch. In the else branch every element
			// is cast to IFolder, so the list must not mix Object[] arrays and folders.
			Object first = filters.elementAt(0);

			if (first instanceof Object[]) {
				for (int filter_index = 0; filter_index < filters.size(); filter_index ++)
				{
					Object element = filters.elementAt(filter_index);

					if (element instanceof Object[]) {
						Object[] aFilter = (Object[]) element;

						SystemFilter RSEfilter = (SystemFilter) aFilter[0];
						SystemConnection connection = (SystemConnection) aFilter[1];
						SubSystem subSystem = (SubSystem) aFilter[2];

						// An existing filter with the RSE filter's name is reused, so the paths
						// are merged into it rather than into a new filter.
						TPFProjectFilter target_filter = createNewProjectFilter(target_project, RSEfilter.getName());

						//Get the connection paths for each RSE filter
						Vector paths = ConnectionManager.createConnectionPaths(connection, RSEfilter, subSystem);

						for (int path_index = 0; path_index < paths.size(); path_index ++)
						{
							target_filter.mergeConnectionPath((ConnectionPath) paths.elementAt(path_index));
						}
					}
				}
			} else {
				for (int i = 0; i < filters.size(); i++)
				{
					IFolder folder = (IFolder) filters.elementAt(i);
					String filter_name = folder.getName();
					// A null name from checkAndQueryValidFilterName skips this folder, as does a
					// folder without a valid filter XML file.
					filter_name = target_project.checkAndQueryValidFilterName(filter_name);

					File valid_filter_xml_file = TPFProjectFilter.getValidFilterXMLFileFromFolder(folder);

					//Create the new filter from the filter's XML file
					if (valid_filter_xml_file == null || filter_name == null) {
						continue;  //Continue to next filter
					} else {
						TPFProjectFilter new_filter = new TPFProjectFilter(filter_name, target_project, valid_filter_xml_file);
					}
				}
			}
		}
		
		//We want to copy the project- not the physical items contained in the project
		if (projects != null && !projects.isEmpty()) {
			for (int i = 0; i < projects.size(); i++) {
				IProject project = (IProject) projects.elementAt(i);
				
				try {
					// Only projects with the TPF nature are copied. Others are skipped, as is any
					// project whose check or copy throws.
					if (project.hasNature("com.ibm.tpf.core.TPFProjectNature")) { //$NON-NLS-1$
						// The Eclipse copy action runs once per project, each time with a
						// one-project selection.
						CopyProjectAction eclipse_paste_project = new CopyProjectAction(TPFCorePlugin.getActiveWorkbenchShell());
						IStructuredSelection source_project = new StructuredSelection(project);
						eclipse_paste_project.selectionChanged(source_project);
						eclipse_paste_project.run();
					}
				} catch (Exception e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed to copy project '" + project.getName() + "': " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$ //$NON-NLS-2$
					Vector copy_errors = new Vector();
					copy_errors.addElement(new PasteConflict(null,
							                                 getMessageFor(SM_UNKNOWN_ERROR, new String[] {project.getName(), target_project.getName()}),
							                                 MessageInformationProvider.getAssociatedImage(SM_UNKNOWN_ERROR.getIndicator())));
					dealWithFilterPasteConflicts(copy_errors, null);
					continue; //Continue to next project
				}
			}
		}
		
		//Refresh the target in the view
		target_project.refreshFromRemote();
	}

	private TPFProjectFilter createNewProjectFilter(TPFProject target_project,
			String filterName) {
		// A filter of that name is returned if one exists; a new one is created only when none
		// does.
		TPFProjectFilter tpfFilter = target_project.getFilterByName(filterName);
		if (tpfFilter != null )
			return tpfFilter;
		
		//Get the handle of the filter folder
		IFolder filter_to_paste = ((IProject) target_project.getBaseIResource()).getFolder(filterName);
		
		//Now create a TPFProjectFilter out of it
		tpfFilter = new TPFProjectFilter(filterName, target_project);
		return tpfFilter;
	}

	private int getFolderType(IFolder folder) {
		int folder_type = FOLDER_TYPE_UNKNOWN;
		String name = "/project.xml"; //$NON-NLS-1$
		
		IResource xml_resource = ((IContainer) folder).findMember(name);
		
		if (xml_resource != null && xml_resource instanceof IFile) {
			folder_type = FOLDER_TYPE_PROJECT;
		} else {
			name = "/filter.xml"; //$NON-NLS-1$
			xml_resource = ((IContainer) folder).findMember(name);
			
			if (xml_resource != null && xml_resource instanceof IFile) {
				folder_type = FOLDER_TYPE_FILTER;
			}
		}
		
		return folder_type;
	}
	
	/*
	 * Returns the IRemoteObject (IRemoteFile|IRemoteFileSubSystem, etc.) for an absolutename given
	 * @param source_string - a substring extracted for the RSE transfer that looks like this for a connected system subsystemkey:absolute name
	 */
	private Object getObjectFor(String source_string) {
		// The result is one of four things: the resolved object, a {filter, connection, subsystem}
		// array for a filter reference, a SystemMessage when the subsystem or object cannot be
		// found, or a String when source_string is null. Callers act only on IRemoteFile and
		// Object[], so the error results are dropped there.
		if (source_string != null) {
			//Look up the connection for the given key
			int connectionDelim = source_string.indexOf(":"); //$NON-NLS-1$
			// The subsystem ID runs up to the second colon, and the absolute name is everything
			// after it. Further colons stay in the name. For "a:b:/u/x.c" the ID is "a:b" and the
			// key is "/u/x.c". The string must hold at least two colons; with fewer, indexOf
			// returns -1 and substring(0, -1) throws.
			int subsystemDelim = source_string.indexOf(":", connectionDelim + 1); //$NON-NLS-1$
			String subSystemId = source_string.substring(0, subsystemDelim);
			String srcKey = source_string.substring(subsystemDelim + 1, source_string.length());
			SystemRegistry registry = SystemPlugin.getTheSystemRegistry();
			SubSystem subSystem = (SubSystem) registry.getSubSystem(subSystemId);
			if (subSystem != null) {
				SystemConnection connection = subSystem.getSystemConnection();

				Object result = null;
				try {
					result = ((IRemoteObjectResolver) subSystem).getObjectWithAbsoluteName(srcKey);
				} catch (SystemMessageException e) {
					return e.getSystemMessage();
				} catch (Exception e) {
					// ignored, reported below as an unresolved object
				}
				if (result != null) {
					// A reference to a filter can be made with a reference and can be resolved with
					// a connection and a subsystem. For other objects including a filter, only the connection is needed
					if (result instanceof SystemFilterReferenceImpl) {
						Object[] aFilter = new Object[3];
						
						//The filter to add as a reference
						aFilter[0]=((SystemFilterReferenceImpl) result).getReferencedFilter();
						//The connection to use
						aFilter[1] = connection;
						//The subsystem to use
						aFilter[2] = subSystem;
						return aFilter;
					} else {
						return result;
					}
				} else {
					// return error
					
					SystemMessage msg = SystemPlugin.getPluginMessage("RSEG1106"); //$NON-NLS-1$
					msg.makeSubstitution(srcKey, subSystem.getSystemConnectionName());
					return msg;
				}
			} else {
				// return error
				SystemMessage msg = SystemPlugin.getPluginMessage("RSEG1103"); //$NON-NLS-1$
				msg.makeSubstitution(subSystemId);
				return msg;
			}
		} else {
			String error = "Paste action getObjectFor - Can't get object for null string!!";
			TPFCorePlugin.writeTrace(this.getClass().getName(), error, 20, Thread.currentThread());
			return error;
		}
	}
	
	/**
	 * Adds all of the files and folders on the RSE clipboard in the form of 
	 * ConnectionPaths which represent the item to paste
	 * @param existing_paths- The items that were selected to copy or cut in RSE mode
	 * @param RSEfilters- The filters added to the RSE clipboard to paste
	 */
	private void addConnectionPathsForRSEResouces(Vector existing_paths, Vector RSEfilters)
	{
		addForRSEResources(existing_paths, RSEfilters, false);
	}
	/**
	 * Adds all of the files and folders on the RSE clipboard in the form of IRemoteFiles
	 * These are a representation of the file on the other system ready to be used in RSE actions
	 * @param existing_files the Vector to which the IRemoteFiles are added
	 */
	private void addIRemoteFilesForRSEItems(Vector existing_files)
	{
		addForRSEResources(existing_files, null, true);
	}
	
	/**
	 * Adds all of the files and folders on the RSE clipboard in the form of either IRemoteFiles
	 * or actual ConnectionManager ConnectionPaths representing the items to paste
	 * @param existingFilesNFolders is a Vector to which the files and folders from the transfer are added
	 * @param RSEfilters the filters found in the transfer, may be null
	 * @param add_remote_objects if true then add_remote objects from RSE - otherwise add ConnectionPaths
	 */
	private void addForRSEResources(Vector existingFilesNFolders, Vector RSEfilters, boolean add_remote_objects)
	{
		//If clipboard is null and there is no dragged object, just return
		if (existingFilesNFolders == null || (getClipboard() == null && dragSource == null))
			return;
		
		Object object = null;
		// A drag source takes precedence over the clipboard. Once setSource has been called, the
		// clipboard is not read here.
		if (dragSource != null) {
			object = dragSource;
		} else {
			object = getClipboard().getContents(PluginTransfer.getInstance());
		}
		
		//Can't do anything if no files or folders are on the clipboard
		if (object instanceof PluginTransferData) {
			//Parse the data from the plugin source
			PluginTransferData data = (PluginTransferData) object;
			byte[] result = data.getData();
			
			String rse_separator = "|"; //$NON-NLS-1$
	
			// StringTokenizer skips empty tokens, so "a||b" gives two entries. The bytes are
			// decoded with the platform default charset.
			StringTokenizer tokenizer = new StringTokenizer(new String(result), rse_separator);
			while (tokenizer.hasMoreTokens()) {
				String srcStr = tokenizer.nextToken();
				Object srcObject = getObjectFor(srcStr);
				
				//Normal representation of a selection is an IRemoteFile
				if (srcObject instanceof IRemoteFile) {
					IRemoteFile file_or_folder = (IRemoteFile)srcObject;
					
					if (add_remote_objects) {
						existingFilesNFolders.addElement(file_or_folder);
					} else {
						ConnectionPath file_or_folder_info = ConnectionManager.createConnectionPath(file_or_folder);
						
						if (file_or_folder.isFile()) {
							file_or_folder_info.setFilesOnly(true);
						} 
						
						existingFilesNFolders.addElement(file_or_folder_info);
					}
				}
				
				//RSE filters are resolved to {filter, connection, subsystem} arrays
				else if (srcObject instanceof Object[] && RSEfilters != null) {
					RSEfilters.addElement(srcObject);
				}
			}
		}
		
		//This is the other way that RSE Files are typically stored for the clipboard
		else if ( object instanceof AbstractTPFResource[]){
			AbstractTPFResource[] resources = (AbstractTPFResource[])object;
			
			for (int i = 0; i < resources.length; i++) {
				if (resources[i] instanceof TPFFile) {
					if (add_remote_objects) {
						existingFilesNFolders.add(((TPFFile)resources[i]).getBaseIRemoteFile());
					} else {
						existingFilesNFolders.add(resources[i].getBaseRepresentation().getConnectionPath());
					}
				} else  if (resources[i] instanceof TPFFolder) {
					if (add_remote_objects) {
						existingFilesNFolders.add(((TPFFolder)resources[i]).getBaseIRemoteFile());
					} else {
						existingFilesNFolders.add(resources[i].getBaseRepresentation().getConnectionPath());
					}
				}
				
				else if (resources[i] instanceof TPFProjectFilter && RSEfilters != null){
					// TPF filters are passed on as their base IResource, not as Object[]. The
					// paste methods tell the two kinds of filter apart by that type.
					RSEfilters.add(((AbstractTPFRootResource)resources[i]).getBaseIResource());
				}
			}
		}
	}
	
	/**
	 * Adds the Eclipse IResources on the clipboard that need to be pasted 
	 * into TPF projects, sorted by type
	 * @param The files and folders on the Eclipse clipboard, as ConnectionPaths
	 * @param The projects on the Eclipse clipboard
	 * @param The filter folders on the Eclipse clipboard
	 */
	private void analyzeEclipseResources(Vector files_and_folders, Vector tpf_projects, Vector tpf_filters)
	{
		//We always paste files and folders
		if ((files_and_folders == null && tpf_filters == null && tpf_projects == null) ||
			(getClipboard() == null && dragSource == null))  //Nothing in the clipboard
			return;

		Object sourceContents = null;
		if (dragSource != null) {
			sourceContents = dragSource;
		} else {
			sourceContents = getClipboard().getContents(ResourceTransfer.getInstance());
		}
		
		if (sourceContents != null && sourceContents instanceof IResource[]) {
			IResource[] sourceResources = (IResource[]) sourceContents;

			//Sort the cut or copied resources by type
			for (int i = 0; i < sourceResources.length; i++) {
				IResource next = sourceResources[i];
				
				//If item is a file then automatically paste it
				if (next instanceof IFile) {
					//Force to check if a representation is given
					ConnectionPath cp = getConnectionPathForDisconnectedItem(next);
					
					// A disconnected item's remote representation is used as it is. Otherwise the
					// path is built from the file's file system location: the parent directory as
					// the path and the file name as the filter. A location of /ws/p/a.c gives
					// "/ws/p" and "a.c".
					if (cp == null) {
						IPath path = next.getLocation();
						String s_path = path.removeLastSegments(1).toString();
						String filter = next.getName();

						//Create connectionPath for pasted file
						try {
							cp = ConnectionManager.createConnectionPath(s_path, filter);
						} catch (InvalidConnectionInformationException e) {
							TPFCorePlugin.writeTrace(this.getClass().getName(),
									e.getMessage(), 20, Thread.currentThread());
						}
					}
					
					if (cp != null && files_and_folders != null)
						files_and_folders.addElement(cp);
					
				} else if (next instanceof IProject) {
					if (tpf_projects != null)
				      tpf_projects.addElement((IProject) next);
				}
				
				else if (next instanceof IFolder) {
					int folder_type = getFolderType((IFolder)next);
					
					// Only folders holding filter.xml are treated as filters. Folders holding
					// project.xml, and all others, are pasted as ordinary folders.
					if (folder_type == FOLDER_TYPE_FILTER) {
						if (tpf_filters != null)
						  tpf_filters.addElement((IFolder)next);
					} else {
						//Force to check if a representation is given
						ConnectionPath cp = getConnectionPathForDisconnectedItem(next);
						
						if (cp == null) {
							// Folders, like files above, use getLocation, the file system path.
							String s_path = next.getLocation().toString();
							
							//Create connectionPath for pasted folder
							try {
								cp = ConnectionManager.createConnectionPath(s_path, 0);
							} catch (InvalidConnectionInformationException e) {
								TPFCorePlugin.writeTrace(this.getClass().getName(),
										e.getMessage(), 20, Thread.currentThread());
							}
						}
						
						if (cp != null && files_and_folders != null)
							files_and_folders.addElement(cp);
					}
				}
			}
		}
	}

	/**
	 * Adds all of the file system files and folders on the clipboard that need to be pasted, as ConnectionPaths
	 */
	private void addConnectionPathsForFileSystemResources(Vector existing_paths)
	{
		addForFileSystemResources(existing_paths, false);
	}

	private void addIRemoteFilesForFileSystemResources(Vector existing_names)
	{
		addForFileSystemResources(existing_names, true);
	}
	
	
	//Works with FileTransfer file name strings from the clipboard or the drag source
	private void addForFileSystemResources(Vector existing, boolean add_remote_file_objects)
	{
		//If clipboard is null and there is no dragged object, just return
		if (existing == null || (getClipboard() == null && dragSource == null))
			return;

		Object sourceFiles = null;
		
		if (dragSource != null) {
			sourceFiles = dragSource;
		} else {
			sourceFiles = getClipboard().getContents(FileTransfer.getInstance());
		}
		
		//Can't do anything if no files or folders are on the clipboard
		if (sourceFiles != null && sourceFiles instanceof String[]) {
			String[] fileData = (String[]) sourceFiles;
			
			if (fileData != null) {
				for (int i = 0; i < fileData.length; i++) {
					String file_or_folder_path = fileData[i];
					File file_ref = new File(file_or_folder_path);
					
					// Only items that resolve to a connected IRemoteFile are added. Others, and
					// items whose path cannot be created, are dropped after a trace at most.
					if (add_remote_file_objects) {
						try {
							ConnectionPath path =
								ConnectionManager.createConnectionPath(file_ref.getAbsolutePath(), file_ref.isDirectory() ? 0 : 1);
							
							LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(path, file_ref.isDirectory(), true);
							IRemoteFile file = find_result.getConnectedResult();
							
							if (file != null) {
								existing.addElement(file);
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Adding source IRemoteFile for paste action: " + file.getAbsolutePath(), 275, Thread.currentThread()); //$NON-NLS-1$
							}
								
						} catch (InvalidConnectionInformationException e) {
							TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
						}
					} else {	
						//Add just the path of a folder as is
						if (file_ref.isDirectory()) {
							ConnectionPath cp = null;
							
							try {
								 cp = ConnectionManager.createConnectionPath(file_or_folder_path, 0);
							} catch (InvalidConnectionInformationException e) {
								TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
							}

							if (cp != null) {							
						       existing.addElement(cp);
						       TPFCorePlugin.writeTrace(this.getClass().getName(), "Adding source CP for paste action: " + cp.getDisplayName(), 275, Thread.currentThread()); //$NON-NLS-1$
							}
						}
	
						//Add the path minus the filename as originating location for folder and filename for file
						else {
							// A file is recorded as its parent path plus its file name, marked
							// files only. A directory is recorded by its full path.
							String file_path = ConnectionPath.getParentPath(file_or_folder_path);
							String file_name = ConnectionPath.getFileNameOnly(file_or_folder_path);
							ConnectionPath cp = null;
							try {
								cp = ConnectionManager.createConnectionPath(file_path, file_name);
								cp.setFilesOnly(true);
								
							} catch (InvalidConnectionInformationException e) {
								TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
							}
							
							if (cp != null) {
						       existing.addElement(cp);
						       TPFCorePlugin.writeTrace(this.getClass().getName(), "Adding source item CP for paste action: " + cp.getDisplayName(), 275, Thread.currentThread()); //$NON-NLS-1$
						  } 
						}
					}
				}
			}
		}
	}
	
	private SystemMessage canPerformPasteOnTarget() {
		SystemMessage errorMsg = null;

		int clipboard_contents = checkItemsOnClipboard();
		AbstractTPFResource target = getFirstSelectedTPFItem();
		
		TPFCorePlugin.writeTrace(this.getClass().getName(),
						ExtendedString.substituteOneVariableInError("Paste target for selection paste is: {0}", target), //$NON-NLS-1$
						275, Thread.currentThread());
		
		if (clipboard_contents != clipboard_empty && target != null) {
			final int files_and_folders = clipboard_contains_files | clipboard_contains_folders;
			
			//Target is a Folder
			if (target instanceof TPFFolder) {
				//Only files and folders may be pasted within a folder
				if ((files_and_folders | clipboard_contents) != files_and_folders) {
					errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6113"); //$NON-NLS-1$
				}
			} else if (target instanceof TPFProjectFilter) {
				//Only files and folders may be pasted within a filter
				if ((files_and_folders | clipboard_contents) != files_and_folders) {
					errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6114"); //$NON-NLS-1$
				}
			} else if (target instanceof TPFProject) {
				final int projects_and_filters = clipboard_contains_projects | clipboard_contains_filters;
				
				//Only projects and filters may be pasted within a project
				if ((projects_and_filters | clipboard_contents) != projects_and_filters)
					errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6115"); //$NON-NLS-1$
			}
		}

		//Nothing in the clipboard
		else {
			// The same message covers an empty clipboard and a missing target. Targets other than
			// folders, filters and projects pass with no error.
			errorMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6112"); //$NON-NLS-1$
		}
		
		if (errorMsg != null)
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste action validation failing: " + errorMsg.getLevelOneText() + errorMsg.getLevelTwoText(), 275, Thread.currentThread()); //$NON-NLS-1$

		return errorMsg;
	}
	
	
	//Checks for files or folders on the clipboard and returns a bit mask of the type of item
	private int checkItemsOnClipboard() {
		int bit_mask = clipboard_empty;
		
		//Create some connection paths that represent the things on the clipboard
		Vector files_and_folders = new Vector();
		Vector filters = new Vector();
		Vector projects = new Vector();
		
		addConnectionPathsForFileSystemResources(files_and_folders);
		addConnectionPathsForRSEResouces(files_and_folders, filters);
		analyzeEclipseResources(files_and_folders, projects, filters);
		
		disposeClipboard();
		
		//Determine what bit mask is associated with the objects copied to the clipboard
		if (!files_and_folders.isEmpty()) {
			bit_mask |= clipboard_contains_files;
			bit_mask |= clipboard_contains_folders;
		} if (!filters.isEmpty())
			bit_mask |= clipboard_contains_filters;
		if (!projects.isEmpty())
			bit_mask |= clipboard_contains_projects;
		
		if (TPFCorePlugin.DEBUG) {
			String file_names = getNamesOfClipboardContents(files_and_folders, filters, projects);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Clipboard Contents: " + file_names, 275, Thread.currentThread()); //$NON-NLS-1$
		}
		
		return bit_mask;
	}
	
	private String getNamesOfClipboardContents(Vector files_and_folders, Vector filters, Vector projects) {
		String clipboardContents = new String();
		
		final String separator = "  &&  "; //$NON-NLS-1$
		
		for (int i = 0; files_and_folders != null && i < files_and_folders.size(); i++) {
			clipboardContents += files_and_folders.elementAt(i).toString() + separator;
		}
		
		for (int i = 0; filters != null && i < filters.size(); i++) {
			clipboardContents += "Filter:  " + filters.elementAt(i).toString() + separator; //$NON-NLS-1$
		}
		
		for (int i = 0; projects != null && i < projects.size(); i++) {
			clipboardContents += "Project:  " + projects.elementAt(i).toString() + separator; //$NON-NLS-1$
		}
		
		return clipboardContents;
	}

	/**
	 * Gets or constructs the clipboard
	 * @return Clipboard       
	 */
	private Clipboard getClipboard() {
		
		// The clipboard is created on first use and kept until the current paste or validation
		// ends. It stays null while there is no shell,
		// and callers treat null as nothing to paste.
		if (clipboard == null) {
			Shell shell = getShell();
			if (shell != null)
				clipboard = new Clipboard(getShell().getDisplay());
		}
		
		return clipboard;
	}
	
	private void disposeClipboard() {
		if (clipboard != null) {
			clipboard.dispose();
			clipboard = null;
		}
	}
	
	/**
	 * Shows the problems found while pasting to a filter in a messages dialog
	 * @param unresolvable_conflicts are conflicts that could not be added to the filter
	 * @param already_included are items that the filter already includes
	 */
	private void dealWithFilterPasteConflicts(Vector unresolvable_conflicts, Vector already_included)
	{
		//Combine the messages
		Vector all_messages = new Vector();
		// Unresolvable conflicts are listed before already included items; either list may be
		// null.
		if (unresolvable_conflicts != null) all_messages.addAll(unresolvable_conflicts);
		if (already_included != null) all_messages.addAll(already_included);

		//Popup a dialog to display the messages for the paste action
		final MessagesDialog message_dialog =
		  new MessagesDialog(TPFCorePlugin.getActiveWorkbenchShell(), all_messages, MessagesDialog.S_PASTE_DIALOG_TITLE
 , MessagesDialog.S_PASTE_DIALOG_LIST_LABEL);

		//Tell the dialog to open
		message_dialog.open();
	}
	
	/**
	 * Sets the object to be used as a DND drag source.
	 */
	public void setSource(Object object) {
		// The source stays set until replaced. While it is set, every reader in this class uses it
		// instead of the clipboard.
		dragSource = object;
	}
	
	/**
	 * Sets the object to be used as a DND drop target.  Must be an AbstractTPFResource.
	 */
	public void setTarget(Object object) {
		// The target stays set until replaced. While it is set, run() skips the selection and its
		// validation.
		dropTarget = object;
	}
	
	//Returns the remote representation of a workspace item only if its system is disconnected
	private ConnectionPath getConnectionPathForDisconnectedItem( IResource file_or_folder )
	{
		ConnectionPath remote_representation = null;
		
		if (file_or_folder instanceof IFile) {
			remote_representation =
				RSETempProjectManager.getConnectionPathRepresentation((IFile)file_or_folder);
			
		} else if (file_or_folder instanceof IFolder) {
			remote_representation =
				RSETempProjectManager.getConnectionPathRepresentation((IFolder)file_or_folder);
		}
		
		if (remote_representation != null) {
			String host = remote_representation.getRemoteSystemName();
			
			// The remote representation is returned only when its system is disconnected. For a
			// connected system the caller builds the path from the workspace location instead.
			if (!DisconnectModeStatusManager.isSystemDisconnected(host))
				remote_representation = null;
		}
		
		return remote_representation;
	}
	
	private String getMessageFor(SystemMessage sm, String[] sub_vars)
	{
		SystemMessagePackage smp = new SystemMessagePackage(sm, sub_vars);
		// Variables are numbered from 1, so sub_vars[0] fills the first variable in the message.
		smp.setSubstitutionInfo(S_VARIABLE_PATTERN, B_START_AT_0);
		smp.setUserResponsibilityStatus(2);
		return smp.getErrorWithInstructions();
	}

/*------------------------------------------------------------------*/
/* Methods for TPFtool Support                                      */
/*------------------------------------------------------------------*/
	
	public CmdLineOptionBundle getCmdLineParams()
	{
		//*** Create the options for a cmd line option ***//
		//The source file to copy
		BrowseValidator sourceFileValidator = new BrowseValidator(1);
		sourceFileValidator.setPermissionRequriements(1);
		sourceFileValidator.setAllowEnvironementVariables(true);
		PathOption source_file_option =
			new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
					       TPFtoolCmdResources.getString("copy.sourcefile.des"),//$NON-NLS-1$
					       false, false, sourceFileValidator);
		
		//The source folder to copy
		BrowseValidator sourceFolderValidator = new BrowseValidator(3);
		sourceFolderValidator.setPermissionRequriements(1);
		sourceFolderValidator.setAllowEnvironementVariables(true);
		PathOption source_folder_option =
			new PathOption(ITPFtoolActionTagConstants.FOLDER_TAG_O, TPFtoolCmdResources.getString("folder.name"), //$NON-NLS-1$
					       TPFtoolCmdResources.getString("copy.sourcefolder.des"),//$NON-NLS-1$
					       false, false, sourceFolderValidator);
		
		//The destination folder
		BrowseValidator destinationFolderValidator = new BrowseValidator(3);
		destinationFolderValidator.setPermissionRequriements(2);
		destinationFolderValidator.setAllowEnvironementVariables(true);
		PathOption destination_folder_option =
			new PathOption(ITPFtoolActionTagConstants.DEST_TAG_D, TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
					       TPFtoolCmdResources.getString("copy.destination.des"),//$NON-NLS-1$
					       false, false, destinationFolderValidator);
		
		//The user ID to connect with
        StringOption userIDOption =
			new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("copy.userid.des"),false, false, null, false);//$NON-NLS-1$
        
        //The users password
        StringOption passwordOption =
			new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("copy.password.des"),true, false, "", false);//$NON-NLS-1$
		
        //*** Create the Options bundle ***//
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        
        //Put the file and folder options in one group since they are like 2 options in the same place
        //Go with certain POSITIONS but still have defaults
        CmdLineOptionSet sourceFileSet = new CmdLineOptionSet(source_file_option, false, 3);
		CmdLineOptionSet sourceFolderSet = new CmdLineOptionSet(source_folder_option, false, 4);
		CmdLineOptionSet other_options = new CmdLineOptionSet(destination_folder_option, false);
        AbstractCmdLineOption[] password_options = {userIDOption, passwordOption};
        
    	// The file and folder sets are added together as one group, so they take positions 0 and
    	// 1. The destination takes position 2, and the user ID and password come after. The
    	// POSITION_ constants rely on this order.
    	bundle.add(new CmdLineOptionSet[]	{sourceFileSet, sourceFolderSet});
    	bundle.add(other_options);
		bundle.add(new CmdLineOptionSet(password_options, true));
		
		return bundle;
	}

	public void runWithEvent(Event event) {
		if (event != null) {
			// A TPFtool event gets its outcome in the event's reply. Any other event, or none,
			// runs the interactive paste.
			if (event instanceof TPFtoolCmdEvent) {
				TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
				Reply result = runFromTPFTool(tool_event.params);
				tool_event.reply = result;
			} else {
				run();
			}
		} else {
			run();
		}
	}
    
	private Reply runFromTPFTool(AbstractCmdLineOption[] given_arguments) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Started (From TPFTool command).", 100, Thread.currentThread()); //$NON-NLS-1$
		// Reply codes are 0 for success and 1 for success under a changed name. They are -2 for no
		// source, -3 for no target and -4 for a failed copy. The target is looked up only when a
		// source was found.
		Reply action_result = new Reply(0);
		
		//Determine what type the source is - a file or folder and create it
		ISupportedBaseItem source = getSourceFromTPFToolArgs(given_arguments, action_result);
		
		if (source != null) {
			//WE HAVE THE SOURCE AND DESTINATION NOW DO THE COPY AS IN BROWSE AREA COMPOSITE
			ISupportedBaseItem target = getTargetFromTPFToolArgs(given_arguments, source.getName(), action_result);
			
			if (target != null) {
				FileOrFolderNameValidator validator =
					new FileOrFolderNameValidator(target.getValidationFolder(), source.isFolder());
				String name =
					BrowseAreaComposite.getUniqueNameForCopyOfFile(source.getName(), validator, true); 
				
				// When the destination already holds the source name, getUniqueNameForCopyOfFile
				// picks another name and the reply code becomes 1.
				boolean name_changed = !name.equals(source.getName());
				
				//Create the runnable that will do the copy and wait on the jobs to finish
				PasteCopyRunnable paste_runnable = new PasteCopyRunnable(target, source, name);
				TPFToolActionUtility.runTPFToolRunnable(paste_runnable);

				//Now handle what happened
				ISupportedBaseItem result = paste_runnable.getResult();
				
		        //Success
				if (result != null) {
					if (name_changed) {
						action_result.setRC(1);
					}
					
			       String message_name = result.isFolder() ? "TPFC6503" : "TPFC6502"; //$NON-NLS-1$ //$NON-NLS-2$
		           SystemMessage copy_success = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(message_name);
				   copy_success.makeSubstitution(source.getAbsoluteName(), result.getAbsoluteName());
				   
		           // On success the message text is still stored with setErrorMsg.
		           action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(copy_success));
				} 
				
				//Should never happen but lets keep it here as an exception
				else {
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							                 ExtendedString.substituteTwoVariablesInError("Paste of '{0}' to '{1}' failed with unknown error.", //$NON-NLS-1$
							                		                                      source,
							                		                                      target),
							                		                                      20,
							                		                                      Thread.currentThread());
					
					action_result.setRC(-4);
		            SystemMessage failed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6504"); //$NON-NLS-1$
		            failed_message.makeSubstitution(source.getAbsoluteName());
		            action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failed_message));
				}
			} 
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
		return action_result;
	}
	
	private ISupportedBaseItem getSourceFromTPFToolArgs(AbstractCmdLineOption[] given_arguments, final Reply tpf_tool_reply) {
		ISupportedBaseItem source = null;
		String source_name = ""; //$NON-NLS-1$
		
		//The source of the copy is either a file or a folder- see if either are set
		AbstractCmdLineOption option = given_arguments[POSITION_FILE_NAME];
		
		if (option instanceof PathOption) {
			//ASSUME FILE EXISTENCE WAS CHECKED WITH ALL TPFTOOL CALLS
			PathOption source_file_option = (PathOption)option;
			
			 if (source_file_option.getValue() != null) {
				//Lookup the base item for the source file
		        ConnectionPath cp_source_file = (ConnectionPath)source_file_option.getValue();
				
				if (cp_source_file != null) {
		            source_name = cp_source_file.getDisplayName(); 
		            // The second argument is the folder flag: false for the file option and true
		            // for the folder option below.
		            source = ConnectionManager.getBaseItemFromConnectionPath(cp_source_file, false, true).getResult();
				}
			} else {
				//THERE SHOULD BE A FOLDER HERE INSTEAD
				option = given_arguments[POSITION_FOLDER_NAME];
				PathOption source_folder_option = (PathOption)option;
				
				if (source_folder_option.getValue() != null) {
		        	ConnectionPath cp_source_folder = (ConnectionPath)source_folder_option.getValue();
					
				    if (cp_source_folder != null) {
		                source_name = cp_source_folder.getDisplayName(); 
		                source = ConnectionManager.getBaseItemFromConnectionPath(cp_source_folder, true, true).getResult();
				    }
		        }
			}
		}
		
		//No source found so return an error
		if (source == null) {
			// The caller stops on the null return, so the reply keeps this code and message.
			tpf_tool_reply.setRC(-2);
			SystemMessage error_msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6505"); //$NON-NLS-1$
			error_msg.makeSubstitution(source_name);
			tpf_tool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(error_msg));
			
			TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool Paste failing with bad target.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		
		//Indicate the source
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Source for TPFTool paste is: " + source.getAbsoluteName(), 275); //$NON-NLS-1$
		}
		
		return source;
	}
	
	private ISupportedBaseItem getTargetFromTPFToolArgs(AbstractCmdLineOption[] given_arguments, String source_name, final Reply tpf_tool_reply) {
		ISupportedBaseItem target = null;
		
		String target_name = ""; //$NON-NLS-1$
		
		 if (given_arguments != null) {
			// The destination must be a PathOption at position 2 holding a ConnectionPath. It is
			// always resolved as a folder.
			AbstractCmdLineOption option = given_arguments[POSITION_DESTINATION];
			
			if (option instanceof PathOption) {
				//ASSUME FOLDER EXISTENCE WAS CHECKED WITH ALL TPFTOOL CALLS
				final PathOption destination_folder_option = (PathOption)option;
				final ConnectionPath cp_target_folder = (ConnectionPath)destination_folder_option.getValue();
				
				if (cp_target_folder != null) {
					//Convert the ConnectionPath to a base item in order to get a FileOrFolderNameValidator
					target_name = cp_target_folder.getDisplayName();
				    target = ConnectionManager.getBaseItemFromConnectionPath(cp_target_folder, true, true).getResult();
				}
			}
		}
		
		//No target found so return an error
		if (target == null) {
			// Both names go into the message; the target name stays empty when no destination path
			// was given.
			tpf_tool_reply.setRC(-3);
			SystemMessage error_msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6506"); //$NON-NLS-1$
			error_msg.makeSubstitution(source_name, target_name);
			tpf_tool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(error_msg));
			
			TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool Paste failing with bad target.", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		
		//Indicate the target
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Target for TPFTool paste is: " + target.getAbsoluteName(), 275); //$NON-NLS-1$
		}
		
		return target;
	}
}
