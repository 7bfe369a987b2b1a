package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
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
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.wizards.NewTPFFolderWizard;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Action to create a folder
 */
public class TPFNewFolderAction extends SelectionListenerAction implements ITPFtoolAction {
	
	// used in the TPFtool event
	private static final int POSITION_FOLDER_NAME           = 0;
	/**
	 * Indexes into the flattened tpftool parameters. They follow the order in getCmdLineParams:
	 * folder path (0), user ID (1), password (2), project (3), subproject (4), filter (5). If
	 * options are added, removed or reordered there, these constants must change too.
	 */
	private static final int POSITION_PROJECT_NAME          = 3;
	private static final int POSITION_SUBPROJECT_NAME       = 4;
	private static final int POSITION_FILTER_NAME           = 5;
	
	private static final String s_action_name = ActionsResources.getString("NewTPFFolderAction.name"); //$NON-NLS-1$
	private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor("obj16/folder.gif"); //$NON-NLS-1$
	
	private Viewer viewer;
	private NewTPFFolderWizard new_folder_wizard;	
	private Shell shell;

	/**
	 * Constructor
	 * @param navigator_viewer The TPF Services Viewer
	 * @param shell
	 */
	public TPFNewFolderAction(Viewer navigator_viewer, Shell shell) {
		super(s_action_name);
		this.viewer = navigator_viewer;
		this.shell = shell;
		setImageDescriptor(action_image);
	}
	
	/**
	 * Constructor which allows action to be created without a viewer
	 */
	public TPFNewFolderAction(){
		super(s_action_name);
		setImageDescriptor(action_image);
	}

	/**
	 * Runs new folders wizard.
	 */
	public void run() {
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Starting Create Folder Action.", 100); //$NON-NLS-1$
		
		// normal situations - within the tpfservices view
		if (viewer != null){
			// launch the new folder wizard
			new_folder_wizard = new NewTPFFolderWizard();
			// The wizard starts from the viewer's current selection.
			new_folder_wizard.init(getViewerWorkbench(), getViewerSelection());
			ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(shell, new_folder_wizard);
			wizard_dialog.create();
			wizard_dialog.open();
	    }
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Finished Create Folder Action.", 100); //$NON-NLS-1$
	}

	/**
	 * Returns the current selection in the viewer.
	 */
	private IStructuredSelection getViewerSelection(){
		if (viewer != null){
			return (IStructuredSelection) viewer.getSelection();
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(), "No viewer associated with new folder action.", 20);  //$NON-NLS-1$
		// Callers get an empty selection instead of null when no viewer is attached.
		return new StructuredSelection();
	}

	/**
	 * Returns the workbench this action belongs to
	 */
	private IWorkbench getViewerWorkbench(){
		return TPFCorePlugin.getDefault().getWorkbench();
	}

	/**
	 * For tpftool command line support
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		// Options take required flags as !IS_OPTIONAL.
		final boolean IS_OPTIONAL = true; 
		BrowseValidator folderValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
		folderValidator.setAllowEnvironementVariables(true);
		
		// create the options (params) we will be using
		AbstractCmdLineOption[] projectFilter = {
				new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("createFolder.proj.des"), false,  //$NON-NLS-1$
						!IS_OPTIONAL, null, IS_OPTIONAL ),
				new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("createFolder.subproj.des"), IS_OPTIONAL,  //$NON-NLS-1$
						!IS_OPTIONAL, null, IS_OPTIONAL),
				new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("createFolder.filter.des"), false,  //$NON-NLS-1$
						!IS_OPTIONAL, null, IS_OPTIONAL )
		};
		AbstractCmdLineOption[] folderPath = {
				new PathOption(FOLDER_TAG_O, TPFtoolCmdResources.getString("folder.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("createFolder.folderPath.des"), false, !IS_OPTIONAL, folderValidator ) //$NON-NLS-1$
		};

		AbstractCmdLineOption[] password = {
			new StringOption(USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("createFolder.userID.des"), false, !IS_OPTIONAL, null, !IS_OPTIONAL), //$NON-NLS-1$
			new StringOption(PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
					TPFtoolCmdResources.getString("createFolder.password.des"), IS_OPTIONAL, !IS_OPTIONAL, //$NON-NLS-1$
					"", !IS_OPTIONAL) //$NON-NLS-1$
		};
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// The order of these add calls fixes the parameter indexes used by the POSITION_
		// constants. Only the folder path set is required; the user ID/password set and the
		// project/subproject/filter set are optional.
		bundle.add(new CmdLineOptionSet(folderPath, !IS_OPTIONAL, 4));
		bundle.add(new CmdLineOptionSet(password, IS_OPTIONAL));
		bundle.add(new CmdLineOptionSet(projectFilter, IS_OPTIONAL));
		
		return bundle;
	}

	/**
	 * For tpftool command line support
	 */
	@Override
	public void runWithEvent(Event event)
	{
		// Events not coming from tpftool go to the normal selection-based handling.
		if (event instanceof TPFtoolCmdEvent)
		{
			// if we have the command line input, we will attempt to create a new folder
			Reply action_result = new Reply(0);
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
			
			TPFContainer project = null;
			TPFProjectFilter filter = null;
			ConnectionPath folderPath = null;

			// try to get the project, subproject
			project = getTPFContainerFromTPFToolArgs(params, action_result);
			// Each step runs only while the reply is still valid. A helper that fails sets the
			// return code and message and marks the reply invalid, which stops the chain. The
			// filter lookup also needs the container resolved here.
			if (action_result.isValid()){
				// try to get the filter, if any to add the folder to
				filter = getTPFFilterFromTPFToolArgs(params, action_result, project);
				if (action_result.isValid()){
					// get the name of the folder to create
					folderPath = getFolderNameFromTPFToolArgs(params, action_result);
					if (action_result.isValid()){
						// now that we have the path, we create the directory
						ISupportedBaseItem newFolder = createFolder(folderPath, action_result);
						if (action_result.isValid()){
							// Filter addition happens only when the folder exists and a filter was
							// resolved.
							if (newFolder != null){
								// only need to add to the filter if we have been given one
								if (filter != null){
									// add the folder we just created to the filter that was given
									AddToFilterRunnable addRunnable = new AddToFilterRunnable(folderPath, filter, newFolder);
									
									TPFToolActionUtility.runTPFToolRunnable(addRunnable);				
									
									// Any failure to add the folder to the filter is read back
									// from the runnable after it has run.
									FilterStringNotAddedException e = addRunnable.getException();
									if (e != null) {
										// The filter could not be added after the folder step
										// succeeded, so the success code becomes a negative one. 0
										// (only the last folder created) becomes -4, 2 (several
										// folders created) becomes -5, and 1 (folder already
										// existed) becomes -6.
										if (action_result.getRC() == 0) {
											action_result.setRC(-4);
										} else if (action_result.getRC() == 2) {
											action_result.setRC(-5);
										} else if (action_result.getRC() == 1) {
											action_result.setRC(-6);
										}
										// appropriate message was already set into action_result
										SystemMessage filterAddMsg = 
											TPFCorePlugin.getDefault().getPluginMessage("TPFC6525"); //$NON-NLS-1$
										filterAddMsg.makeSubstitution(newFolder.getAbsoluteName(), filter.getName());
										action_result.appendErrorMsg(filterAddMsg.getLevelOneText());
									}
								}
							}
						}
					}
				}
			}
			// finally, send the reply back to tpftool
			tpftoolevent.reply = action_result;
		}
		else
		{
			super.runWithEvent(event); // passthrough
		}
	}

	/**
	 * A private TPF Services level method for tpftool that actually creates the folder
	 * @param folderToCreate
	 * @param tpftool_reply
	 */
	private ISupportedBaseItem createFolder(ConnectionPath folderToCreate, Reply tpftool_reply)
	{
		ISupportedBaseItem newFolder = null;
		String createFolderName = ""; //$NON-NLS-1$
		LocateBaseFileOrFolderResult result = null;
		if (folderToCreate != null)
		{
			createFolderName = folderToCreate.getDisplayName();
			
			// look to see if the closest path already exists.  If it is the folder itself,
			// then we have RC code 1 (the path already existed).
			ISupportedBaseItem existing_parent_path = ConnectionManager.findLastExistingFolderOnPath(folderToCreate);
			// If the deepest existing folder on the path is the requested folder itself, nothing
			// is created and the call reports RC 1.
			if (existing_parent_path != null && existing_parent_path.getConnectionPath().isSameFileOrFolder(folderToCreate, 0)) // we got the folder back, then it exists
			{
				newFolder = existing_parent_path;
				// An existing folder still counts as success. The reply stays valid, so the caller
				// can still add it to a filter.
				tpftool_reply.setRC(1);
				SystemMessage successMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6526"); //$NON-NLS-1$
				successMsg.makeSubstitution(newFolder.getAbsoluteName());
				tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(successMsg));
			}
			else
			{
				// only case remaining is we need to actually create the path given
				result = ConnectionManager.createAllFoldersOnPath(folderToCreate);
				if (result != null){
					newFolder = result.getResult();
				}
				
				if (newFolder != null)
				{
					boolean createdMultiple = false;
					
					// if the parent of the new folder doesn't match the existing path,
					// then more than one folder on the path was created
					if (existing_parent_path != null)
					{
						ISupportedBaseItem parentOfNew = newFolder.getParent();
						// If the new folder's parent is not the deepest folder that existed
						// before, intermediate folders were created as well, giving RC 2. When no
						// existing ancestor was found, createdMultiple stays false and the result
						// is RC 0.
						if (!parentOfNew.equals(existing_parent_path))
						{
							createdMultiple = true;
						}
					}
					
					if (createdMultiple)
					{
						tpftool_reply.setRC(2);
						SystemMessage successMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6523"); //$NON-NLS-1$
						successMsg.makeSubstitution(newFolder.getAbsoluteName());
						tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(successMsg));					
					}
					else
					{
						// only the last folder on the path was created
						tpftool_reply.setRC(0);
						SystemMessage successMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6522"); //$NON-NLS-1$
						// RC 0 means only the last folder on the path was new. The message names
						// the folder and its parent's absolute path.
						successMsg.makeSubstitution(newFolder.getName(), newFolder.getParent().getAbsoluteName());
						tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(successMsg));											
					}
				}
			}
		}

		// All failures end here with RC -7. This covers a null path, a null result, and a result
		// with no folder.
		if (newFolder == null)
		{
			tpftool_reply.setRC(-7);
			SystemMessage failureMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6524"); //$NON-NLS-1$
			failureMsg.makeSubstitution(createFolderName);
			tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failureMsg));
			// The error reason is appended only when the result, its reason and its display text
			// are all present.
			if (result != null && result.getErrorReason() != null && result.getErrorReason().getRelavantTextForDisplay() != null)
			{
				tpftool_reply.appendErrorMsg(result.getErrorReason().getRelavantTextForDisplay());
			}
			// Marking the reply invalid makes runWithEvent skip the filter step.
			tpftool_reply.setIsValid(false);
		
		}
		else
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("CreateFolder service successfully created ''{0}''", newFolder), 275, Thread.currentThread()); //$NON-NLS-1$
		}
		return newFolder;
	}

	/**
	 * Resolves the project, or subproject, given on the command line.
	 */
	private TPFContainer getTPFContainerFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply)
	{
		// Null is returned both when no project is given and when lookup fails. Callers must check
		// reply validity to tell the two cases apart.
		TPFContainer project = null;

		if (params != null)
		{
			if (params[POSITION_PROJECT_NAME].hasValue()) 
			{
				String projName = (String)params[POSITION_PROJECT_NAME].getValue();
				project = TPFProjectRoot.getInstance().getProject(projName);
				// Only a TPFProject is accepted. Any other container returned for the name is
				// reported the same way as a missing project (RC -2).
				if (project!= null && project instanceof TPFProject)
				{
					// project exists
					
					// if there is also a subproject in the file declaration, the
					// we need to validate the subproject name within the project
					if (params[POSITION_SUBPROJECT_NAME].hasValue())
					{
						String subProjectName = (String)params[POSITION_SUBPROJECT_NAME].getValue();
						if (project instanceof TPFProject)
						{
							// When a subproject is found, it replaces the project as the
							// container. The filter is then looked up in the subproject.
							TPFSubproject subProj = ((TPFProject)project).getSubprojectbyName(subProjectName);
							if (subProj != null)
							{
								// subproject exists
								project=subProj;
							}
							else
							{
								// subproject cannot be found, this is an error
								tpftool_reply.setRC(-8);
								SystemMessage failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6634"); //$NON-NLS-1$
								failedMsg.makeSubstitution(subProjectName);
								tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));
								tpftool_reply.setIsValid(false);
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation, because subproject '' does not exists.", 20); //$NON-NLS-1$
							}
						}
					}
				}
				else
				{
					// project does not exist either way its an error
					tpftool_reply.setRC(-2);
					SystemMessage failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6519"); //$NON-NLS-1$
					failedMsg.makeSubstitution(projName);
					tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));					
					tpftool_reply.setIsValid(false);
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation, because project '' does not exists.", 20);					 //$NON-NLS-1$
				}
			}
			else
			{
				// no project value, not allowed if subproject has been given
				if (params[POSITION_SUBPROJECT_NAME].hasValue())
				{
					tpftool_reply.setRC(-1);
					SystemMessage failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC9511"); //$NON-NLS-1$
					tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));					
					tpftool_reply.setIsValid(false);
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation because folder argument is bad.", 20); //$NON-NLS-1$
				}
			}
		}
		// This may be a subproject rather than a project.
		return project;

	}

	/**
	 * Resolves the filter given on the command line within the project.
	 */
	private TPFProjectFilter getTPFFilterFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply, TPFContainer project)
	{
		TPFProjectFilter filter = null;
		if (params != null)
		{
			// With no container, any filter argument is ignored. The folder is then created
			// without being added to a filter.
			if  (project != null)
			{
				if (params[POSITION_FILTER_NAME].hasValue())
				{
					String filterName = (String)params[POSITION_FILTER_NAME].getValue();
					filter = project.getFilterByName(filterName);
					SystemMessage failedMsg = null;
					if (filter == null)
					{
						// invalid filter
						if (params[POSITION_SUBPROJECT_NAME].hasValue())
						{
							tpftool_reply.setRC(-9);
							failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6635"); //$NON-NLS-1$
						}
						else
						{
							tpftool_reply.setRC(-3);
							failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6520"); //$NON-NLS-1$
						}
						failedMsg.makeSubstitution(filterName, TPFProjectUtil.getTPFContainerPath(project));
						tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));
						tpftool_reply.setIsValid(false);
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation because filter '" + filterName + "' does not exist.", 20); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
					{
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Create folder continues with filter '" + filterName + "'.", 275); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		// Null here means either no filter was requested or the lookup failed. The reply's
		// validity shows which.
		return filter;

	}
	
	/**
	 * Reads the path of the folder to create from the command line.
	 */
	private ConnectionPath getFolderNameFromTPFToolArgs(AbstractCmdLineOption[] params, Reply tpftool_reply)
	{
		// get the folder path
		ConnectionPath folder = null;
		if (params != null)
		{
			if (params[POSITION_FOLDER_NAME].hasValue())
			{
				// The folder option is a PathOption, so its value is a ConnectionPath. A missing
				// value gives RC -1.
				folder = (ConnectionPath)params[POSITION_FOLDER_NAME].getValue();
			}
		}

		if (folder == null)
		{
			// invalid folder name ... its an error
			tpftool_reply.setRC(-1);
			SystemMessage failedMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6521"); //$NON-NLS-1$
			tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failedMsg));
			tpftool_reply.setIsValid(false);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with folder creation because folder argument is bad.", 20); //$NON-NLS-1$
		}
		else
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Create folder continues for folder '" + folder.getDisplayName() + "'.", 275); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return folder;
	}		
}
