package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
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
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.NewTPFFolderWizard;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Creates a new folder, either through the new folder wizard when run from the
 * project navigator, or directly from the TPFtool command line, optionally
 * adding the new folder to a project filter.
 */
public class TPFNewFolderAction extends SelectionListenerAction implements ITPFtoolAction {
	//positions to retrieve params from command line call
	private static final int POSITION_FOLDER_NAME = 0;
	private static final int POSITION_PROJECT_NAME = 3;
	private static final int POSITION_FILTER_NAME = 4;	
	
	private static final String s_action_name = ActionsResources.getString("NewTPFFolderAction.name");
	private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor("folder.gif");
	
	private TreeViewer viewer;	
	private NewTPFFolderWizard new_folder_wizard;
	private Shell shell;
	
	public TPFNewFolderAction(TreeViewer navigator_viewer, Shell shell){
		super(s_action_name);
		this.viewer = navigator_viewer;
		this.shell = shell;
		this.setImageDescriptor(action_image);
	}
	
	/**
	 * Without a viewer or shell the action falls back to the TPF project navigator's viewer when
	 * run.
	 */
	public TPFNewFolderAction(){
		super(s_action_name);
		this.setImageDescriptor(action_image);
	}
	
	/**
	 * The wizard is opened only when a viewer can be found; otherwise the action just traces start
	 * and finish.
	 */
	public void run(){
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Starting Create Folder Action.", 100);

		findViewer();
		if(viewer != null){
			new_folder_wizard = new NewTPFFolderWizard();
			new_folder_wizard.init(getViewerWorkbench(), getViewerSelection());
			ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(shell, new_folder_wizard);
			wizard_dialog.create();
			wizard_dialog.open();	
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Finished Create Folder Action.", 100);
	}
	
	
	private TreeViewer findViewer(){
		if(viewer == null){
			//if no viewer was given, use the one of the TPF project navigator:
			viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator()
				.getTreeViewer();
		}
		return viewer;
	}
	
	
	/**
	 * Never returns null: with no viewer an empty selection is returned, so the wizard's init
	 * always gets a selection.
	 */
	private IStructuredSelection getViewerSelection(){
		IStructuredSelection current_selection = null;
		if (viewer == null){
			findViewer();
		}
		
		if(viewer != null){
			current_selection = (IStructuredSelection)viewer.getSelection();
		}
		else{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
				"No viewer associated with new folder action.",
				20);
			current_selection = new StructuredSelection();
		}
		
		return current_selection;
	}
	
	private IWorkbench getViewerWorkbench(){
		return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getWorkbench();
	}
	
	/**
	 * The user ID and password set and the project and filter set are optional; only the folder
	 * path is required.
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		final boolean IS_OPTIONAL = true;
		
		BrowseValidator folderValidator = new BrowseValidator(8);
		folderValidator.setAllowEnvironementVariables(true);
		
		AbstractCmdLineOption[] projectFilter = new AbstractCmdLineOption[]{
									new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P,
														TPFtoolCmdResources.getString("project.name"),
														TPFtoolCmdResources.getString("createFolder.proj.des"),
														false,
														false,
														null,
														true),
									new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F,
														TPFtoolCmdResources.getString("filter.name"),
														TPFtoolCmdResources.getString("createFolder.filter.des"),
														false,
														false,
														null,
														true)
									};
		
		AbstractCmdLineOption[] folderPath = new AbstractCmdLineOption[]{
									new PathOption(ITPFtoolActionTagConstants.FOLDER_TAG_O,
													TPFtoolCmdResources.getString("folder.name"),
													TPFtoolCmdResources.getString("createFolder.folderPath.des"),
													false,
													false,
													folderValidator)
									};
		
		AbstractCmdLineOption[] password = new AbstractCmdLineOption[]{
									new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U,
												TPFtoolCmdResources.getString("userID.name"),
												TPFtoolCmdResources.getString("createFolder.userID.des"),
												false,
												false,
												null,
												false),
									new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W,
												TPFtoolCmdResources.getString("password.name"),
												TPFtoolCmdResources.getString("createFolder.password.des"),
												true,
												false,
												"",
												false)
									};

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet(folderPath, !IS_OPTIONAL, 4));
		bundle.add(new CmdLineOptionSet(password, IS_OPTIONAL));
		bundle.add(new CmdLineOptionSet(projectFilter, IS_OPTIONAL));
		
		return bundle;
	}
	
	/**
	 * Command-line events are answered through a Reply on the event; any other event takes the
	 * normal UI path. Each step runs only while the reply is still valid, so the first failure's
	 * return code and message are the ones reported.
	 */
	public void runWithEvent(Event event) {
		if(event instanceof TPFtoolCmdEvent) {
			Reply action_result = new Reply(0);
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
			
			TPFProject project = null;
			TPFProjectFilter filter = null;
			ConnectionPath folderPath = null;
			
			
			// The project is resolved first because the filter is looked up within it; a filter
			// given without a project is ignored, and the folder is then created without being
			// added to any filter.
			project = getTPFProjectFromTPFToolArgs(params, action_result);
			if(action_result.isValid()) {
				filter = getTPFFilterFromTPFToolArgs(params, action_result, project);
				if(action_result.isValid()) {
					folderPath = getFolderNameFromTPFToolArgs(params, action_result);
					if(action_result.isValid()) {
						ISupportedBaseItem newFolder = createFolder(folderPath, action_result);
						// Adding to the filter also happens when the folder already existed (RC
						// 1), not only when it was newly created.
						if(action_result.isValid() && newFolder != null && filter != null) {
							AddToFilterRunnable addRunnable = new AddToFilterRunnable(folderPath, filter, newFolder);
							TPFToolActionUtility.runTPFToolRunnable(addRunnable);
							FilterStringNotAddedException e = addRunnable.getException();
							if(e != null) {
								// A filter failure turns each creation code into its own negative
								// code, so the caller still sees which creation case happened: 0
								// -> -4, 2 -> -5, 1 -> -6.
								if(action_result.getRC() == 0) {
									action_result.setRC(-4);
								}
								else if(action_result.getRC() == 2) {
									action_result.setRC(-5);
								}
								else if(action_result.getRC() == 1) {
									action_result.setRC(-6);
								}
								SystemMessage filterAddMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6525");
								filterAddMsg.makeSubstitution(newFolder.getAbsoluteName(), filter.getName());
								// Appended rather than set, so the creation message stays in the
								// reply ahead of the filter error.
								action_result.appendErrorMsg(filterAddMsg.getLevelOneText());
							}
						}
					}
				}
			}
			
			// Set on every command-line path, including failures, so the caller always gets a
			// reply.
			tpftoolevent.reply = action_result;
		}
		else {
			super.runWithEvent(event);
		}
	}
	
	
	/**
	 * Create the specified folder, along with any missing folders on its path.
	 * If the folder already exists, the existing folder is returned.
	 * @param tpftool_reply - the reply object to update with the return code and message.
	 * @return null if no folder was created, the ISupportedBaseItem representing the path
	 * otherwise
	 */	
	private ISupportedBaseItem createFolder(ConnectionPath folderToCreate, Reply tpftool_reply){
		// Return codes set here: 0 one folder created, 2 missing parent folders created as well, 1
		// folder already existed, -7 nothing created.
		ISupportedBaseItem newFolder = null;
		String createFolderName = "";
		
		if(folderToCreate != null){
			createFolderName = folderToCreate.getDisplayName();
			
			//find the deepest folder on the path that already exists
			ISupportedBaseItem existing_parent_path = 
				ConnectionManager.findLastExistingFolderOnPath(folderToCreate);
			
			//if a folder already exists at the full path we end up trying to create, then
			// we return it:
			if(existing_parent_path != null && existing_parent_path.getConnectionPath().isSameFileOrFolder(folderToCreate, 0)){
				// An existing folder counts as a result: RC 1 and the reply stays valid, so later
				// steps such as adding to a filter still run.
				newFolder = existing_parent_path;
				tpftool_reply.setRC(1);
								
				SystemMessage successMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6526");				
				successMsg.makeSubstitution(newFolder.getAbsoluteName());
				tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(successMsg));
			}
			else{
				//otherwise we call the create all folders				
				newFolder = ConnectionManager.createAllFoldersOnPath(folderToCreate);
				if(newFolder != null){
					boolean createdMultiple = false;
					
					//more than one folder was created if the parent of the new folder
					// is not the folder that already existed
					if(existing_parent_path != null){
						// Example: with /a existing, creating /a/b/c gives c the parent b, which
						// differs from /a, so RC 2 is reported. When no folder on the path existed
						// at all, RC 0 is reported.
						ISupportedBaseItem parentOfNew = newFolder.getParent();
						if(!parentOfNew.equals(existing_parent_path)){
							createdMultiple = true;
						}
					}
					
					if(createdMultiple){						
						tpftool_reply.setRC(2);						
						SystemMessage successMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6523");						
						successMsg.makeSubstitution(newFolder.getAbsoluteName());
						tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(successMsg));				
					}
					else{						
						tpftool_reply.setRC(0);						
						SystemMessage successMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6522");						
						successMsg.makeSubstitution(newFolder.getName(),
										newFolder.getParent().getAbsoluteName());			
						tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(successMsg));
					}
				}
			}
		}
		
		// Covers both a null path argument and a failed creation; RC -7 overwrites any code set
		// above and the reply becomes invalid.
		if(newFolder == null){
			tpftool_reply.setRC(-7);
			SystemMessage failureMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6524");
			failureMsg.makeSubstitution(createFolderName);
			tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failureMsg));
			tpftool_reply.setIsValid(false);
		}
		else{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				ExtendedString.substituteOneVariableInError(
						"CreateFolder service successfully created '{0}'", newFolder), 
				275, Thread.currentThread());
		}
		
		return newFolder;
	}
	
	
	/**
	 * Returns the project for a new folder if we parsed it from the command line
	 * ELSE returns null if no project was specified or it does not exist.
	 * @param params - the command line args to this function
	 * @param tpftool_reply - the reply object to update.
	 */
	private TPFProject getTPFProjectFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply){
		TPFProject project = null;
		// When params is not null it must hold at least five entries, since index 3 is read
		// directly.
		if(params != null && params[POSITION_PROJECT_NAME].hasValue()){
			String projName = (String)params[POSITION_PROJECT_NAME].getValue();
			project = TPFProjectRoot.getInstance().getProject(projName);
			
			// A project name that was given but not found is an error (RC -2); no project name at
			// all is not.
			if(project == null){
				tpftool_reply.setRC(-2);
				
				SystemMessage failedMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6519");
				failedMsg.makeSubstitution(projName);
				tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failedMsg));
				tpftool_reply.setIsValid(false);
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation, because project '' does not exists.", 20);
			}
		}
		
		return project;
	}
	
	/**
	 * Returns the filter for a new folder if we parsed it from the command line
	 * ELSE returns null if no filter specified or it does not exist.
	 * @param params - the command line args to this function
	 * @param tpftool_reply - the reply object to update.
	 */
	private TPFProjectFilter getTPFFilterFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply,
	TPFProject project){
		TPFProjectFilter filter = null;
		// The filter is read only when a project was resolved.
		if(params != null && project != null && params[POSITION_FILTER_NAME].hasValue()){
			String filterName = (String)params[POSITION_FILTER_NAME].getValue();
			filter = project.getFilterByName(filterName);
			
			// A filter name that was given but not found in the project gives RC -3 and stops the
			// action.
			if(filter == null){
				tpftool_reply.setRC(-3);
				
				SystemMessage failedMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6520");
				failedMsg.makeSubstitution(filterName, project.getName());
				tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failedMsg));
				tpftool_reply.setIsValid(false);
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation because filter '" + filterName + "' does not exist.", 20);
			}
			else{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Create folder continues with filter '" + filterName + "'.", 275);
			}
		}
		
		return filter;
	}
	
	
	/**
	 * Returns the ConnectionPath for a new folder if we parsed it from the command line
	 * ELSE returns null if it was specified incorrectly.
	 * @param params - the command line args to this function
	 * @param tpftool_reply - the reply object to update.
	 */
	private ConnectionPath getFolderNameFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply){
		ConnectionPath folder = null;
		if(params != null && params[POSITION_FOLDER_NAME].hasValue()){
			folder = (ConnectionPath)params[POSITION_FOLDER_NAME].getValue();
		}
		
		// The folder is required: a missing or unparsed path gives RC -1.
		if(folder == null){
			tpftool_reply.setRC(-1);						
			SystemMessage failedMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6521");
			tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failedMsg));
			tpftool_reply.setIsValid(false);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation because folder argument is bad.", 20);
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Create folder continues for folder '" + folder.getDisplayName() + "'.", 275);
		}
		
		return folder;
	}
	
}
