package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.wizards.NewProjectWizardMainPage;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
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
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This is a wizard class for creating new TPF Projects.
 * 
 */
public class NewTPFProjectWizard extends AbstractTPFPerspectiveWizard 
{

	public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	
	/* state data */
	protected NewProjectWizardMainPage projectMainPage = null; 
	protected NewFilterWizardFilterNamePage filterNamePage = null;
	protected NewFilterWizardFilterStringPage filterStringPage = null;
    protected String filterName = ""; //$NON-NLS-1$
	protected boolean createdSuccessfully=true;
	protected TPFProject new_project_reference = null;
	
	
	/**
	 * No-arg Constructor
	 */
	public NewTPFProjectWizard()
	{
		super();
		setWindowTitle(TPFWizardsResources.getString("NewTPFProjectWizard.title")); //$NON-NLS-1$
		// Needed so getContainer().run can show progress while the user exits run.
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Adds the project main page and the filter name and filter string pages.
	 */
	@Override
	public void addPages() 
	{
		super.addPages();
		
		projectMainPage = getMainPage();
		projectMainPage.setWizard(this);
		addPage(projectMainPage);
		
		// create the Create Filter Page objects
		
		filterNamePage = new NewFilterWizardFilterNamePage("", null); //$NON-NLS-1$
		filterNamePage.setAsNewProjectFilter(true);
		filterNamePage.setFilterName(filterName); 
		// Given an empty list of existing names, since the project being created has no filters
		// yet.
		filterNamePage.setValidator(new FilterNameValidator(new Vector()));
		addPage(filterNamePage);
		filterStringPage = new NewFilterWizardFilterStringPage(""); //$NON-NLS-1$
		addPage(filterStringPage);
		
	}
	
	
	/**
	 * Creates the main page of the wizard. Subclasses may override.
	 * @return NewProjectWizardMainPage
	 */
	protected NewProjectWizardMainPage getMainPage()
	{
		return new NewProjectWizardMainPage(false);
	}

	
   /**
    * Calls the user exits for the project and for the filter
    * that will be created, provided that they have been specified
    * and set in the user preferences, and then creates the project.
    * 
     */
    public boolean performFinish() 
    {
		WizardDialog wd = (WizardDialog)getContainer();

		// call the user exit, if one is defined and set in the user preferences
		CheckProjectCreationUserExitRunnable checkExitRunnable = 
			new CheckProjectCreationUserExitRunnable(null, 
													 projectMainPage.getProjectName(),
			                                         projectMainPage,
													 wd);;			
		boolean uExitOK = false;
		
		try 
		{
			// execute the exit as a runnable under a progress monitor so that we can run
			// in a non-GUI thread and not lockup the GUI while the command
			// proc window is running
			getContainer().run(true, false, checkExitRunnable);
		} 
		catch (InvocationTargetException e) 
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (ITE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		} 
		catch (InterruptedException e) 
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (IE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		}			

		// A false result keeps the wizard open, since performFinish returns false.
		uExitOK = checkExitRunnable.getExitResult();
		
		if (!uExitOK)
		{
			return false;
		}
		
		// call the filter creation user exit, if one is defined and set in the user preferences
		filterName = getFilterNamePage().getFilterName();
		// The filter exit runs only when a filter name was entered. An empty name skips filter
		// handling here and during creation.
		if (filterName.length() > 0)
		{
			CheckFilterCreationUserExitRunnable checkFilterExitRunnable = 
				new CheckFilterCreationUserExitRunnable(null, 
														filterName,
				                                        filterNamePage,
														wd);;			
			boolean uExitFilterOK = false;
			
			try 
			{
				// execute the exit as a runnable under a progress monitor so that we can run
				// in a non-GUI thread and not lockup the GUI while the command
				// proc window is running
				getContainer().run(true, false, checkFilterExitRunnable);
			} 
			catch (InvocationTargetException e) 
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (ITE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
			} 
			catch (InterruptedException e) 
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (IE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
			}			

			// As for the project exit, false keeps the wizard open and no project is created.
			uExitFilterOK = checkFilterExitRunnable.getExitResult();
			
			if (!uExitFilterOK)
			{
				return false;
			}
		}

		return createNewProject();
    	
    }

    /**
     * Runs the project creation user exit stored in the preferences, if one is set. With a null
     * reply it reports to the console and wizard page, otherwise only into the reply. Returns true
     * when no exit is set or the exit ends with RC 0.
     */
    private boolean checkProjectExit(Reply reply, String projName)
    {
    	String newProjExit = null;

    	IDObject obj = new IDObject();
    	obj.setPropertyID("com.ibm.tpf.core.userExit"); //$NON-NLS-1$
    	PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
    	Object exit = pMgr.get(obj, "User_Var_Exit_Text_CREATEEXIT"); //$NON-NLS-1$
    	
    	if (exit != null)
		{
	    	String exit_program_name = (String)exit;
	    	
	    	// A name that already starts with a quote is used as is. Otherwise it is quoted only
	    	// if it holds a space or '%', e.g. C:\My Exits\mk.cmd becomes "C:\My Exits\mk.cmd".
	    	if (!exit_program_name.startsWith("\"")) //$NON-NLS-1$
	    	{
		    	// if the name is in quotes or it contains neither a space nor a '%', just do nothing
		    	if (exit_program_name.indexOf(" ") >= 0 || exit_program_name.indexOf("%") >= 0) //$NON-NLS-1$ //$NON-NLS-2$
		    	{
		    		// add quotes to the program name in case the path/file name contains spaces
		    		exit_program_name = "\"" + exit_program_name + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		    	}
	    	}
	    	Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_CREATEEXIT_ARGS"); //$NON-NLS-1$
	    	
	    	// run the user exit
	    	if (exit_parameters != null && exit_parameters instanceof String)
	    	{
	    		newProjExit = exit_program_name + " " + TPFCorePlugin.getEngine().parse((String)exit_parameters, null, null);  //$NON-NLS-1$
	    	}
	    	else
	    	{
	    		newProjExit = exit_program_name;  
	    	}
	    	

	    	// lock the Command Center
	    	TPFUtilPlugin.setGUILocked(true);
	    	WindowsCommandCenter center = WindowsCommandCenter.getInstance();
	    	// The command line is program, parsed arguments, then the quoted project name as the
	    	// last argument.
	    	String result = center.run(newProjExit + " " + quoteArgument(projName)); //$NON-NLS-1$
	    	int rc = center.getLastRC(); // record the return code
	    	Object oRC = Integer.toString(rc);

	    	// unlock the Command Center
	    	TPFUtilPlugin.setGUILocked(false);
	    	
			if (reply == null) {
				
				TPFCorePlugin.getDefault().write(result);
			}
			
	    	SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4053"); //$NON-NLS-1$
	    	if (msg != null)
	    	{
	    		// The message shows the exit name as stored, not the quoted form built above.
	    		msg.makeSubstitution(exit, oRC);
	    	}
	    	
	    	String messageText = msg != null ? msg.getLevelOneText() : ""; //$NON-NLS-1$

			if (reply == null) {
				TPFCommonConsole.write(messageText);
			}
	    	
	    	// store return code in reply object
	    	if (reply != null) 
	    	{
	    		reply.setRC(rc);
	    		reply.setErrorMsg(result + "\n" + messageText); //$NON-NLS-1$
	    	}

	    	if (rc == 0)
	    	{
	    		return true;
	    	}
	    
    		// On failure this text replaces the error message stored in the reply just above.
    		String exitFailedMsg = TPFCoreAccessor.getString("NewTPFProjectWizard.Project_creation_user_exit_failed____7") + newProjExit + "   RC = " + rc; //$NON-NLS-1$ //$NON-NLS-2$

    		if (reply == null) 
    		{
    			// show the wizard main page
    			WizardDialog wd = (WizardDialog)getContainer();
		    	projectMainPage.setErrorMessage(exitFailedMsg);
	    		wd.showPage(projectMainPage);
    		}
    		else 
    		{
    			// store the error message in reply object
    			reply.setErrorMsg(exitFailedMsg); 
    		}
	    	
	    	// exit failed
	    	return false;
		}
	
    	// no new project exit set, return true
    	return true;
    }

    /**
     * Strips every double quote, then wraps the value in quotes so the name stays one argument.
     * For example, my"proj becomes "myproj" and null becomes "".
     */
    private static String quoteArgument(String arg)
    {
    	String value = arg == null ? "" : arg.replace("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
    	return "\"" + value + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    }
    private boolean createNewProject()
    {
    	 // Set for each attempt; cleared when the project does not exist after creation.
    	 createdSuccessfully = true;
    	 performWorkspaceModifyOperation();
    	 return createdSuccessfully;
    }
    
    /**
     * Returns the filter's folder handle when a filter object could be built, using the project's
     * configurator if it has one. getFolder only gives a handle and does not create the folder.
     * Returns null when the configurator gives no filter.
     */
    private IFolder createNewProjectFilter(TPFProject parentProject, String filterName)
    {
    	IFolder newFilter = ((IProject)parentProject.getBaseIResource()).getFolder(filterName);
    	// try to create new stand alone filter
		TPFProjectFilter tpfFilter = null;
		ITPFProjectConfigurator configurator = ExtensionPointManager.getInstance().getProjectConfigurator(parentProject);
		if (configurator != null)
		{
			tpfFilter = configurator.getProjectFilter(newFilter, parentProject);
		}
		else
		{
			tpfFilter = new TPFProjectFilter(filterName, parentProject);
		}
		if (tpfFilter != null)
		{
	    	return newFilter;
		}
  	 return null; // did not create 
    }
    @Override
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) 
    		throws CoreException, InterruptedException, InvocationTargetException
	{
		IProject newProject = projectMainPage.getProjectHandle();
		IPath defaultPath = Platform.getLocation();
		IPath newPath = projectMainPage.getLocationPath(); 			
		// The workspace default location is passed on as null so the project uses the default
		// location.
		if (defaultPath.equals(newPath)) 
		{
		    newPath = null;
		}
		createProject(newProject, newPath, monitor);
		
		if (newProject.exists()) 
		{	
			TPFProject tpfProject = (TPFProject)TPFProjectUtil.findTPFContainer(newProject);
			
			// set the remote working directory
			ConnectionPath remoteWorkingDir = projectMainPage.getProjectRemoteWorkingDirValue();
			setRmWorkDir(newProject, remoteWorkingDir);
			
	        filterName = getFilterNamePage().getFilterName();
			if (filterName.length() > 0)
			{
				// try to create new stand alone filter
				IFolder newFilter = createNewProjectFilter(tpfProject, filterName);
				if (newFilter != null) 
				{
					// create the filter strings
					if (getFilterStringPage().isFilterStringListChanged())
					{
						Vector filterStrings = getFilterStringPage().getFilterStrings();
						if (filterStrings != null)
						{
							// The filter is looked up through its folder, so strings are set only
							// if it resolves to a TPFProjectFilter.
							TPFProjectFilter tpfProjectFilter = (TPFProjectFilter) SelectionUtil.findTPFResource(newFilter,false);
							if (tpfProjectFilter != null) 
							{
								tpfProjectFilter.setFilterStrings(filterStrings);
							}
						}
					}
				}			
			}
			
			finalUpdate(newProject);
			new_project_reference = tpfProject;
		} 
		else 
		{
			// A project that does not exist after createProject makes performFinish return false.
			createdSuccessfully= false; 
		}
	}
    
    // creates a project for TPFtool the same way the wizard does
    public int TPFtoolCreateProject(final IProject newProject, final ConnectionPath newPath, 
    		                        ConnectionPath rmDir, String targetEnvName, 
    		                        boolean checkProjectExit, 
    		                        Reply reply,
    		                        boolean sync) throws CoreException
    {
    	// Return codes: 0 success, -2 user exit failed, -4 project not created, -5 created but
    	// target system name unknown.
    	int returnCode = -4; // default, project creation failure
    	
    	boolean uExitOK = true; // default, creation OK
    	
    	if (checkProjectExit)
    	{
    		// run the project creation user exit
    	    uExitOK = checkProjectExit(reply, newProject.getName());
    	}
    	
    	if (uExitOK) 
    	{
    	
    		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() 
    		{
    			protected void execute(IProgressMonitor monitor) 
    			throws CoreException, InvocationTargetException, InterruptedException 
    			{
    				// The ConnectionPath is turned into a local Path. Null leaves the location to
    				// createProject's default handling.
    				createProject(newProject, newPath == null ? null : new Path(newPath.getPath()), monitor);
    			}
    		};
    		
    		// The dialog must be built and run on the UI thread. Here it runs in that thread (fork
    		// false) and can be cancelled. Its exceptions are only traced, so a failed run shows
    		// up as -4 through the exists check below.
    		Display.getDefault().syncExec(new Runnable() {
				public void run() {
		    		try 
		    		{
		    			Shell shell = new Shell();
		    			try
		    			{
		    				(new ProgressMonitorDialog(shell)).run(false, true, operation);
		    			}
		    			finally
		    			{
		    				shell.dispose();
		    			}
		    		} 
		    		catch (InvocationTargetException e) 
		    		{
		    			TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool - Exception creating project: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		    		} 
		    		catch (InterruptedException e) 
		    		{
		    			TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool - Exception creating project: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$		    			
		    		}
				}} 
    		);
    		
    		if (newProject != null && newProject.exists())
    		{	
    			TPFProject tpfProject = (TPFProject)TPFProjectUtil.findTPFContainer(newProject, sync);
    			if (tpfProject != null)
    			{
    				returnCode = 0; // success
    				// remote working dir
    				if (rmDir != null)
    				{
    					tpfProject.setRemoteWorkingDir(rmDir);
    				}
    				// set the target env name to the specified value
    				if (targetEnvName != null && targetEnvName.length() > 0)
    				{
    					// if target system not found, change return code to indicate this
    					if (TargetSystemsManager.getInstance().getTargetSystem(targetEnvName) == null)
    					{
    						// The unknown name is still stored as the only applicable target
    						// environment. Only the return code records the problem.
    						returnCode = -5;
    					}
    					
    					Vector targetEnvs = new Vector();
    					targetEnvs.addElement(targetEnvName);
    					tpfProject.setApplicableTargetEnvironments(targetEnvs);
    				}
    				
    				finalUpdate(newProject);
    				if (sync) 
    				{
    					TPFProjectRoot.getInstance().getTPFProjectViewerManager().asyncRefreshAllViewers();
    				}
    			}
    		}
    	}
    	else
    	{
    		returnCode = -2; // pre-processing failure
    	}
    	
    	return returnCode;
    }
    
    private void createProject(IProject newProject, IPath newPath, IProgressMonitor monitor) throws CoreException 
    {
        IPath defaultPath = Platform.getLocation();
    	// Repeated here because TPFtoolCreateProject calls this method without the check in
    	// doPerformWorkspaceModifyOperation. A null location means the default location.
    	if (defaultPath.equals(newPath)) 
    	{
    	    newPath = null;
    	}
    	    
    	IWorkspace workspace = ResourcesPlugin.getWorkspace();
    	IProjectDescription description = workspace.newProjectDescription(newProject.getName());
    	description.setLocation(newPath);
		TPFProjectUtil.createTPFProject(description, newProject, false, monitor);  	
    }
	
	private void setRmWorkDir(IProject newProject, ConnectionPath rmDir)
	{
		// Does nothing for a null or missing project or a null directory.
		if (newProject != null && newProject.exists() && rmDir != null)
		{
			TPFProject tpfProject = (TPFProject)TPFProjectUtil.findTPFContainer(newProject);
			// remote working dir
			if (rmDir != null)
			{
				tpfProject.setRemoteWorkingDir(rmDir);
			}
		}
	}
	
	private void finalUpdate(IProject newProject)
	{
		// Switches perspective as the configuration element asks, then selects the new project in
		// open navigators.
		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());

		//	 Select the new project resource in any navigator that is open
		selectReveal(newProject);
		
	}


	public NewFilterWizardFilterNamePage getFilterNamePage() {
		return filterNamePage;
	}

	public NewFilterWizardFilterStringPage getFilterStringPage() {
		return filterStringPage;
	}
	
	/**
	 * Set only after a wizard finish that created the project. TPFtoolCreateProject does not set
	 * it.
	 */
	public TPFProject getNewProject() 
	{
		return new_project_reference;
	}

}
