package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * New project wizard. Creates the new (local) project and, if the user
 * entered a filter name, a filter in that project.
 */
public class NewTPFProjectWizard extends AbstractTPFPerspectiveWizard {
	
	public static final String Copyright = 
		"(C) Copyright Example Vendor 2002, 2005.  All Rights Reserved.";
	
	//main page for project name and location
	private NewProjectWizardMainPage projectMainPage = null;
	//page to fill out filter name
	private NewFilterWizardFilterNamePage filterNamePage = null;
	//page to fill the filter strings
	private NewFilterWizardFilterStringPage filterStringPage = null;
	//the filter name
	private String filterName = "";
	
	/**
	 * Cleared only when the project does not exist after creation. createNewProject returns this
	 * flag.
	 */
	private boolean createdSuccessfully = true;
	
	//reference to the new project created by this wizard
	private TPFProject new_project_reference = null;
   
	/**
	 * Constructs a new wizard for a new project.
	 */
	public NewTPFProjectWizard() {
		super();
		setWindowTitle(TPFWizardsResources.getString("NewTPFProjectWizard.title")); //$NON-NLS-1$
		// A progress monitor is needed because performFinish runs the user exit runnables through
		// getContainer().run.
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Create the project main wizard page
	 * @see IWizard#addPages
	 */
	public void addPages() 
	{
		super.addPages();
		//create the project main page
		projectMainPage = new NewProjectWizardMainPage();
		projectMainPage.setWizard(this);
		addPage(projectMainPage);
		//and add the filter name wizard page
		filterNamePage = new NewFilterWizardFilterNamePage("", null); //$NON-NLS-1$
		// Marks the filter name page as belonging to a project that is being created.
		filterNamePage.setAsNewProjectFilter(true);
		filterNamePage.setFilterName(filterName);
		// The validator gets an empty list, so no existing filter names are checked for clashes in
		// the new project.
		filterNamePage.setValidator(new FilterNameValidator(new Vector()));
		addPage(filterNamePage);
		//and add the filter string wizard page
		filterStringPage = new NewFilterWizardFilterStringPage(""); //$NON-NLS-1$
		addPage(filterStringPage);
	}
	
	/**
	 * 
	 * @see Wizard#performFinish 
	 */
	public boolean performFinish() {
		// The container is cast to WizardDialog so the exit runnables can report errors and switch
		// pages.
		WizardDialog wd = (WizardDialog)getContainer();
		
		// Check the project creation user exit.
		CheckProjectCreationUserExitRunnable checkExitRunnable =
			new CheckProjectCreationUserExitRunnable(null, projectMainPage.getProjectName(), projectMainPage, wd);
		boolean uExitOK = false;
		
		try {
			
			// Forks a worker thread and disallows cancel. If run throws, the exception is only
			// traced, and the outcome is decided by getExitResult below.
			getContainer().run(true, false, checkExitRunnable);
		}
		catch (InvocationTargetException e) {
			// Might happen if the user exit invocation throws an exception.
			TPFCorePlugin.writeTrace(this.getClass().getName(),
								  "Exception (ITE) running project creation user exit: " + e.getMessage(),
								  20,
								  Thread.currentThread());
		}
		catch (InterruptedException e) {
			
			TPFCorePlugin.writeTrace(this.getClass().getName(),
								  "Exception (IE) running project creation user exit: " + e.getMessage(),
								  20,
								  Thread.currentThread());
		}
		
		// The result is read even after an exception. Whatever value the runnable left decides
		// whether finish continues.
		uExitOK = checkExitRunnable.getExitResult();
		if (!uExitOK)
			return false;
		
		// Check the filter creation user exit.
		filterName = getFilterNamePage().getFilterName(); 
		// An empty filter name means no filter will be created, so the filter creation exit is not
		// run.
		if (filterName.length() > 0) {  // filter will be created
  		CheckFilterCreationUserExitRunnable checkFilterExitRunnable = 
  			new CheckFilterCreationUserExitRunnable(null, filterName, filterNamePage, wd);
  		boolean uExitFilterOK = false;
  		
  		try {
  			// The same rules apply as for the project exit: exceptions are only traced, and
  			// getExitResult decides.
  			getContainer().run(true, false, checkFilterExitRunnable);
  		}
  		catch (InvocationTargetException e) {
  			// Might happen if the user exit invocation throws an exception.
  			TPFCorePlugin.writeTrace(this.getClass().getName(),
  								  "Exception (ITE) running project creation user exit: " + e.getMessage(),
  								  20,
  								  Thread.currentThread());
  		}
  		catch (InterruptedException e) {
  			
  			TPFCorePlugin.writeTrace(this.getClass().getName(),
  								  "Exception (IE) running project creation user exit: " + e.getMessage(),
  								  20,
  								  Thread.currentThread());
  		}
  		
  		uExitFilterOK = checkFilterExitRunnable.getExitResult();
  		if (!uExitFilterOK) {  // return without performing "next"
  			return false;
  		}
		}
		
		// The exit passed, so create the new project.
		return createNewProject();
	}
	
	
	/**
	 * Check the exit for the creation of a new project.
	 * 
	 * @param reply - (input/output) reply data (will be null if the user exit
	 *                               is being called from the GUI).  If the exit is
	 *                               called from the GUI and its return code indicates an
	 *                               error, then this method shows the error on the
	 *                               project main page.
	 *                               If the exit is being called via the command
	 *                               processor, then return code and error message
	 *                               (if any) are stored in this object.
	 *                               
	 * @param projName  - The name to be given to the new project.  This is
	 *                    also needed as input to the user exit program.                               
	 * 
	 * @return boolean - True if no exit is defined or the exit return code (RC) is 0;
	 *                   False if processing quits for this user exit.
	 */
	private boolean checkProjectExit(Reply reply, String projName) {
		
		String newProjExit = null;
		
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
				
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		// A missing preference means no project creation exit is configured, so creation proceeds.
		Object exit = pMgr.get(obj, //$NON-NLS-1$ //$NON-NLS-2$
								"User_Var_Exit_Text_CREATEEXIT"); //$NON-NLS-1$
		if (exit == null) { // there is no project creation user exit defined...
			return true;
		}
		else { // project creation user exit is defined.  Get its path & parms.
			
			String exit_program_name = (String) exit;
			// A name not already quoted is wrapped in quotes if it contains a space or %, so it
			// stays one token. For example, C:\exit dir\run.cmd becomes "C:\exit dir\run.cmd".
			if (!exit_program_name.startsWith("\""))  //$NON-NLS-1$
				if ((exit_program_name.indexOf(" ") >= 0) || (exit_program_name.indexOf("%") >= 0)) { //$NON-NLS-1$ //$NON-NLS-2$
					exit_program_name = "\"" + exit_program_name + "\""; //$NON-NLS-1$ //$NON-NLS-2$
				}
			
			Object exit_parameters = pMgr.get(obj, 
								"User_Var_Exit_Text_CREATEEXIT_ARGS");		   				   			 //$NON-NLS-1$
			
			// A value that is not a String is treated as if no parameters were configured.
			if (exit_parameters != null && exit_parameters instanceof String) {    // exit parms are defined
				
				String parms = (String)exit_parameters;
				parms = TPFCorePlugin.getEngine().parse(parms, null, null);
				newProjExit = exit_program_name + " " + parms; //$NON-NLS-1$
				
			}
			else { // no exit parms - call with only the project name
				newProjExit = exit_program_name;
				
			}
			
			// The GUI stays locked while the external command runs and is unlocked after its RC
			// has been read.
			TPFUtilPlugin.setGUILocked(true);
			// perform command
			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
			// The project name always comes last, quoted, after any parameters. For example,
			// "C:\exit dir\run.cmd" p1 "my proj".
			String result = center.run(newProjExit + " " + quoteArgument(projName)); //$NON-NLS-1$

			// An RC of 0 lets creation continue. Any other value stops it.
			int rc = center.getLastRC();
			Object oRC = Integer.toString(rc);
			TPFUtilPlugin.setGUILocked(false);
			
			// Write message so user knows exit was invoked.
			if (reply == null) {
				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).write(result);
			}
			// Message TPFC4053 is filled with the configured exit value and the RC as a string.
			SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).
			                     getPluginMessage("TPFC4053"); //$NON-NLS-1$
			msg.makeSubstitution(exit,oRC);
			String messageText = (msg != null) ?
				                   msg.getLevelOneText() :
				                   ""; //$NON-NLS-1$			
			// Console output is written only for GUI calls. Command processor calls get the text
			// through reply instead.
			if (reply == null) {
			  TPFCommonConsole.write(messageText);
			}
			
			if (reply != null) {                // - must be command line invocation
				reply.setRC(rc);
				// On a non-zero RC this text is replaced by the failure message set further down.
				reply.setErrorMsg(result + "\n" + messageText); //$NON-NLS-1$
			}
			
			if (rc == 0) {
				return true;
			}
			else {
				String exitFailedMsg = TPFCoreAccessor.getString("NewTPFProjectWizard.Project_creation_user_exit_failed____7") + newProjExit + "   RC = " + rc; //$NON-NLS-1$
				if (reply == null) {
				  // In the GUI, the failure is shown on the project main page and the dialog
				  // returns to that page.
				  WizardDialog wd = (WizardDialog)getContainer();				
				  projectMainPage.setErrorMessage(exitFailedMsg);		
				  wd.showPage(projectMainPage);
				}
				else {
					reply.setErrorMsg(exitFailedMsg);
				}
				return false;
			}
							
		}
	}
	
	/**
	 * Encloses a single command line argument in double quotes so that it is
	 * passed to the exit program as one argument. Double quote characters,
	 * which are not valid in a project name, are dropped.
	 *
	 * @param arg the argument
	 * @return the quoted argument
	 */
	private static String quoteArgument(String arg) {
		// Quote characters are dropped and the rest is enclosed in quotes. For example, my"proj
		// becomes "myproj". A null argument yields just a pair of quotes.
		StringBuffer quoted = new StringBuffer("\""); //$NON-NLS-1$
		if (arg != null) {
			for (int i = 0; i < arg.length(); i++) {
				char c = arg.charAt(i);
				if (c != '"') {
					quoted.append(c);
				}
			}
		}
		quoted.append('"');
		return quoted.toString();
	}
	
	/**
	 * Creates the new project resource.
	 *
	 * @return True if the project was created.
	 */
	private boolean createNewProject() {
		// createdSuccessfully is cleared only in doPerformWorkspaceModifyOperation, when the
		// project does not exist after creation.
		createdSuccessfully = true;
		performWorkspaceModifyOperation();
		return createdSuccessfully;
	}
	
	/**
	 * creates the new filter in the newly create project.
	 * @param parentProject TPFProject of the new project
	 * @param filterName String Name of the filter to create.
	 * @return IFolder the new filter folder
	 */
	private IFolder createNewProjectFilter(TPFProject parentProject, String filterName)  {
		// Find the IProject under which the filter is to be created.
		IFolder newFilter =
			((IProject)parentProject.getBaseIResource()).getFolder(filterName);
		// getFolder only returns a handle. The TPFProjectFilter is built on the same name and
		// parent project.
		TPFProjectFilter tpfFilter = new TPFProjectFilter(filterName, parentProject);
		//if the filter creation was successful, return newly created filter object
		if (tpfFilter != null) {
			return newFilter;
		}
		//filter creation failed due to some error, return null to indicate the error
		else {
			return null;
		}
	}

	/**
	 * The core method for creating the new TPF project. 
	 * Creates the project using the name and location from the main page,
	 * sets its remote working directory, creates the filter entered by the
	 * user (if any) and reveals the new project.
	 * @param monitor the progress monitor to show visual 
	 */
	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)
	throws CoreException, InterruptedException, InvocationTargetException {
		//get the handle to the new project
		IProject newProject = projectMainPage.getProjectHandle();
		//get the default (or current) path of the new project
		IPath defaultPath = Platform.getLocation();
		//get the new project path
		IPath newPath = projectMainPage.getLocationPath();
		//if the new project path is identical to the default path, set it to null
		//so Eclipse doesn't create a link to the project
		if (defaultPath.equals(newPath))	newPath = null;
		//create the project
		createProject(newProject, newPath, monitor);
		//now that we have created the new project, let's define a project filter
		//(if we were able to create the project)
		if (newProject.exists()) {
			//get the corresponding TPF project
			TPFProject tpfProject = TPFProjectUtil.findTPFProject(newProject);
			//get remote working directory
			ConnectionPath remoteWorkingDir = projectMainPage.getProjectRemoteWorkingDirValue();
			//and set it
			setRmWorkDir(newProject, remoteWorkingDir);
			//get the filter name the user entered
			filterName = getFilterNamePage().getFilterName();
			//if a filter name was given by the user
			if (filterName.length() > 0) {
				//create a new filter in the new project
				IFolder newFilter = createNewProjectFilter(tpfProject, filterName);
				//if the new filter creation was successful and the filter string has changed, update it
				if ((newFilter != null) && 
					(getFilterStringPage().isFilterStringListChanged()))	{
					//get the vector of filter strings the user specified
					Vector filterStrings = getFilterStringPage().getFilterStrings();
					//if there are any filter strings specified to update the filter with
					if (filterStrings != null) {
						//find the TPFProjectFilter object for Folder that was just created
						TPFProjectFilter tpfProjectFilter = 
							(TPFProjectFilter)SelectionUtil.findTPFResource(newFilter, false);
						//update its filter strings list
						if (tpfProjectFilter != null) {
							// Filter strings are replaced only when the string page reports a
							// change. Otherwise the filter keeps the strings it was created with.
							tpfProjectFilter.setFilterStrings(filterStrings);
						}
					}
				}
			}
			//perform finalizing tasks to reveal the new project
			finalUpdate(newProject);
			// Set only after a successful creation, so getNewProject returns null if finish
			// failed.
			new_project_reference = tpfProject;
		}
		else {
			// This makes performFinish return false, which keeps the wizard open.
			createdSuccessfully = false;
		}
	}
	

	/**
	 * Create the workspace resource which represents the new TPF project.
	 * 
	 * @param newProject the handle for the resource after it is created,
	 *                   {@link IProject}
	 * @param newPath    the location for the resource, or null for the default
	 *                   location
	 * @param rmDir      the TPF system directory that the project is affiliated 
	 *                   with (initial value)
	 * @param checkProjectExit if true, the project creation exit is called.  If
	 *                   the exit fails (returns a non-zero code) the project is
	 *                   not created. If false, no exit is executed and the
	 *                   project is created.
	 * @param reply      receives the return code and messages of the exit, if
	 *                   the exit is run
	 * @return true if creation occurred
	 * @throws CoreException 
	 */
	public boolean TPFtoolCreateProject(IProject newProject, ConnectionPath newPath, 
			                                ConnectionPath rmDir, boolean checkProjectExit, Reply reply) throws CoreException {
		// Run the create project exit.
		boolean uExitOK = true;
		// When checkProjectExit is false, the project is created without running any exit.
		if (checkProjectExit)
			uExitOK = checkProjectExit(reply, newProject.getName());
		if (uExitOK) {
			// A null ConnectionPath means the default location. A null monitor means no progress
			// reporting or cancellation.
			createProject(newProject, (newPath==null ? null : new Path(newPath.getPath())), null);
			setRmWorkDir(newProject, rmDir);
			//perform finalizing tasks to reveal the new project
			finalUpdate(newProject);
			// All project viewers are refreshed asynchronously here. The wizard path does not do
			// this refresh.
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().asyncRefreshAllViewers();
			// This returns true once the exit passes, without checking that the project exists.
			// Creation failures surface only as CoreException.
			return true;
		}
		return false;
	}
	
	/**
	 * Creates the given project resource.  
	 *
	 * @param newProject the handle of the project to create
	 * @param newPath the location to create the project, or <code>null</code>
	 *    for the default location
	 * @param monitor a progress monitor, or <code>null</code> if progress
	 *    reporting and cancellation are not desired
	 * @exception CoreException if the operation fails
	 */
	private void createProject(IProject newProject, IPath newPath, IProgressMonitor monitor) throws CoreException {
		//get the default (or current) path of the new project
		IPath defaultPath = Platform.getLocation();
		//if the new project path is identical to the default path, set it to null
		//so Eclipse doesn't create a link to the project
		if (defaultPath.equals(newPath))
			newPath = null;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// A null location on the description means the default workspace location. A path equal to
		// the default has already been turned into null above.
		IProjectDescription description = workspace.newProjectDescription(newProject.getName());
		description.setLocation(newPath);		
		TPFProjectUtil.createTPFProject(description, newProject, monitor);
	}

	/**
	 * Set the remote working directory of the new project.
	 * @param newProject       the TPF Project
	 * @param rmDir            the path to the remote working dir
	 */
	private void setRmWorkDir(IProject newProject, ConnectionPath rmDir) {

		// Nothing is changed for a null or nonexistent project or a null rmDir.
		if (newProject != null && newProject.exists() && rmDir != null) {

			TPFProject tpfProject = TPFProjectUtil.findTPFProject(newProject);
			if (rmDir != null) {
				tpfProject.setRemoteWorkingDir(rmDir);
			}
		}
	}
	
	/**
	 * Finalizes the project creation tasks.
	 * 
	 * @param newProject the project to finalize creation for
	 */
	private void finalUpdate(IProject newProject) {
		// The perspective update uses the configuration element this wizard was started with.
		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
		selectReveal(newProject);
	}
	
	/**
	 * @return NewFilterWizardFilterNamePage
	 */
	public NewFilterWizardFilterNamePage getFilterNamePage() {
		return filterNamePage;
	}
	
	/**
	 * @return NewFilterWizardFilterStringPage
	 */
	public NewFilterWizardFilterStringPage getFilterStringPage() {
		return filterStringPage;
	}
	
	/**
	 * This is null until doPerformWorkspaceModifyOperation has created the project.
	 */
	public TPFProject getNewProject()		{
		return new_project_reference;
	}
}
