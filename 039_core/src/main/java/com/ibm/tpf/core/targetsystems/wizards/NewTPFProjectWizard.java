/*
 * Creates a TPF project or subproject, either through wizard pages or through the tpftool entry
 * point TPFtoolCreateProject. On finish, the wizard runs the project-creation user exit and, if a
 * filter name was entered, the filter-creation exit, and stops if either reports failure. Only
 * then does createNewProject build the project and set its remote home and working directories,
 * target systems and first filter. The tpftool path runs the exit through checkProjectExit,
 * creates the project on the UI thread, applies the given directories and environment, and returns
 * an integer code. Subclasses change which exit settings and message are used by overriding the
 * three ID getters.
 */
package com.ibm.tpf.core.targetsystems.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ProjectUserExitSubstitutionEngine;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.wizards.CheckFilterCreationUserExitRunnable;
import com.ibm.tpf.core.ui.wizards.NewFilterWizardFilterNamePage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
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
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class NewTPFProjectWizard extends TPFSelectionDependentWizardBase 
{
    /**
     * One engine is shared by every instance and by the static getEngine; checkProjectExit uses it
     * to expand the exit argument template.
     */
    private static SubstitutionEngine engine = new ProjectUserExitSubstitutionEngine();
    private NewProjectWizardParentProjectPage parentProjectPage = null;
    private NewProjectWizardMainPage         projectMainPage = null;   
    private NewFilterWizardFilterNamePage    filterNamePage = null; 
    private String filterName = ""; 
    private boolean createdSuccessfully = true; // could be changed by workspace modify operation (if error occurs)
    /**
     * Set only after a project has been fully configured in doPerformWorkspaceModifyOperation, so
     * getNewProject returns null until then.
     */
    private TPFContainer new_project_reference = null; 
    /**
     * Passed to the parent-project page in addPages, so setStartingProject must be called before
     * addPages to take effect.
     */
    private TPFContainer startingProject;
    private boolean      isForSubproject;
    private boolean		isForLoad = false;

    public NewTPFProjectWizard()
    {
    	this(false); // default is create a project, not a subproject
    }
    
    /**
     * The flag is fixed for the wizard's lifetime; it decides whether a parent-project page is
     * shown and how the main page and the project itself are created.
     */
    public NewTPFProjectWizard(boolean isForSubproject)
    {       
    	setNeedsProgressMonitor(true);
    	this.isForSubproject = isForSubproject;    	
    }
     
    public void addPages()
    {
    	// Pages appear in this order: parent project (subprojects only), then the main project
    	// page, then the filter name page.
    	if (isForSubproject)
    	{
    	  parentProjectPage = new NewProjectWizardParentProjectPage();
    	  parentProjectPage.setWizard(this);
    	  parentProjectPage.setStartingProject(startingProject);
    	  addPage(parentProjectPage);    	  	
    	}
    	
        projectMainPage = new NewProjectWizardMainPage(isForSubproject);
        projectMainPage.setWizard(this);
        addPage(projectMainPage);
        
        filterNamePage = new NewFilterWizardFilterNamePage("", null);
        filterNamePage.setAsNewProjectFilter(true);
        filterNamePage.setFilterName(filterName);
        // The validator is given an empty Vector, so no existing filter names are supplied for
        // comparison at this point.
        filterNamePage.setValidator(new FilterNameValidator(new Vector()));	      
        addPage(filterNamePage);
    }
        
    public boolean performFinish()
    {
    	WizardDialog wd = (WizardDialog)getContainer();   			
		// The exit receives the project name, the remote working directory and the name of the
		// initial target system, so getInitialTargetSystem must return a value here.
		CheckProjectCreationUserExitRunnable checkExitRunnable = new CheckProjectCreationUserExitRunnable(
				null, projectMainPage.getProjectName(),
				projectMainPage.getProjectRemoteWorkingDirValue(), 
				projectMainPage.getInitialTargetSystem().getName(), this);
		boolean uExitOK = false;
		try 
		{
			// The runnable is forked and cannot be cancelled. Exceptions are only traced, and the
			// decision below still comes from getExitResult.
			getContainer().run(true, false, checkExitRunnable);
		} catch (InvocationTargetException e1) 
		{
			TPFCorePlugin.writeTrace(
					this.getClass().getName(),
					"Exception (ITE) running project creation user exit: "
							+ e1.getMessage(),
					20, Thread.currentThread());
		} catch (InterruptedException e1) 
		{
			TPFCorePlugin.writeTrace(
					this.getClass().getName(),
					"Exception (IE) running project creation user exit: "
							+ e1.getMessage(),
					20, Thread.currentThread());
		}

		// Unless the exit reports success, finish is refused and the wizard stays open.
		uExitOK = checkExitRunnable.getExitResult();
		if (!uExitOK) {
			return false;
		}
		
		filterName = getFilterNamePage().getFilterName();
		
		// An empty filter name skips the filter exit, and the project is then created without a
		// filter.
		if (filterName.length() > 0) 
		{
			// now do the filter creation user exit thing
			CheckFilterCreationUserExitRunnable checkFilterExitRunnable = new CheckFilterCreationUserExitRunnable(
					null, filterName, filterNamePage, wd);
			boolean uExitFilterOK = false;
			try {
				getContainer().run(true, false, checkFilterExitRunnable);
			} catch (InvocationTargetException e1) 
			{
				TPFCorePlugin.writeTrace(
						this.getClass().getName(),
						"Exception (ITE) running project creation user exit: "
								+ e1.getMessage(),
						20, Thread.currentThread());
			} catch (InterruptedException e1) {
				TPFCorePlugin.writeTrace(
						this.getClass().getName(),
						"Exception (IE) running project creation user exit: "
								+ e1.getMessage(),
						20, Thread.currentThread());
			}

			uExitFilterOK = checkFilterExitRunnable.getExitResult();
			if (!uExitFilterOK) {
				return false;
			}

		}
    	// Reached only when every exit that ran reported success.
    	return createNewProject();
    }
    
    /**
     * This is the preference key of the exit program; the subproject wizard overrides this getter
     * and the next two.
     */
    protected String getCreationUserExitProgramID()
 	{
 		return "User_Var_Exit_Text_CREATEEXIT";
 	}
    
    protected String getCreationUserExitProgramArgumentsID()
 	{
 		return "User_Var_Exit_Text_CREATEEXIT_ARGS";
 	}
    
    protected String getCreationUserExitMessageID()
 	{
 		return "TPFC4053";
 	}
     
    /**
     * this is for tpftool
     */
    public boolean checkProjectExit(Reply reply, String projName, ConnectionPath hmDir, ConnectionPath rmDir, String targetEnv)
    { 
    	String newProjExit = null;
    	
       	// For subprojects, only the subproject part of the full name is passed to the argument
       	// expansion and appended to the command.
       	if (isForSubproject)
       	{	   
            projName = TPFModelUtil.extractSubProjectNameFromFullName(projName);    
       	}
        
      	IDObject obj = new IDObject();   		
		obj.setPropertyID("com.ibm.tpf.core.userExit");		  	
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		// If no exit program is configured, everything below is skipped and the method returns
		// true.
		Object exit = pMgr.get(obj, getCreationUserExitProgramID());
		if (exit != null)
		{ 
				// check to see if exit string has spaces, so we need to wrap in quotes
		    String exit_program_name = (String)exit;
			// For example, an exit value of my exit.cmd contains a space and becomes "my
			// exit.cmd". A value containing a percent sign is wrapped the same way, and a value
			// that already starts with a quote is left unchanged.
			if (!exit_program_name.startsWith("\"")) // only add quotes if not already at beginning of string 
			{
				if ((exit_program_name.indexOf(" ") >= 0) || exit_program_name.indexOf("%") >= 0) 
				{
						exit_program_name = "\"" + exit_program_name + "\"";
				}
			}	   			
					    			
            Object exit_parameters = pMgr.get(obj, getCreationUserExitProgramArgumentsID());
            // The argument template is expanded with a UserExitInfo that carries the project name,
            // the remote working directory and the target environment; no escape characters are
            // inserted.
            if (exit_parameters != null && exit_parameters instanceof String)
            { 
               ProjectUserExitSubstitutionEngine.UserExitInfo info = new ProjectUserExitSubstitutionEngine.UserExitInfo();
               info.name = projName;
        	   info.rwd = rmDir;
        	   info.targetEnv = targetEnv;
 
               newProjExit  = exit_program_name +
                          " " + getEngine().parseForLocalWithoutInsertEscapeChar((String)exit_parameters, new StructuredSelection(info), null); 
            }
            else // just the exit
            {
            	newProjExit  = exit_program_name;
            }
	                      	                      
         
       		TPFUtilPlugin.setGUILocked(true);
       		WindowsCommandCenter center = WindowsCommandCenter.getInstance();
            // The command line is the exit, then its expanded arguments if any, then the project
            // name. For example, "my exit.cmd" ARGS PRJ1.
            String result = center.run(newProjExit + " " + projName);
            int rc = center.getLastRC();
            Object oRC = Integer.toString(rc);
            
            TPFUtilPlugin.setGUILocked(false);
                    
            // In the wizard, the command output and message text go to the consoles. For tpftool,
            // the reply carries the return code and the output followed by the message text
            // instead.
            if (reply == null)
            {
          	  TPFCorePlugin.getDefault().write(result);
            }
             
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage(getCreationUserExitMessageID());
            // The configured exit value and the return code are substituted into the message.
            msg.makeSubstitution(exit, oRC);
            String messageText = (msg != null) ? msg.getLevelOneText() : "";
            
            if (reply == null)
            {
                TPFCommonConsole.write(messageText);
            } 
                 
             if (reply != null)
             {
       	        reply.setRC(rc);
         	    reply.setErrorMsg(result + "\n" + messageText);
             }      

            // Only a return code of 0 counts as success.
            if (rc == 0)
            {
               return true;
            }
            else // create project failed with client user exit 
            {            	
            	// On failure, the wizard shows this text as the main page's error and returns to
            	// that page. For tpftool, this text replaces the error message set on the reply
            	// above.
            	String exitFailedMsg = newProjExit + "   RC = " + rc; 
           	    if (reply == null)
            	{
           		   WizardDialog wd = (WizardDialog)getContainer();
        		   projectMainPage.setErrorMessage(exitFailedMsg);
        		   wd.showPage(projectMainPage); 
            	}	   		         
            	else // set error on reply
            	{
            		reply.setErrorMsg(exitFailedMsg);
            	}	            	
        	    return false;
             } 
 		}
		
		return true;
    }
    
    public static SubstitutionEngine getEngine()
  	{
  		return engine;
  	}
    
    private boolean createNewProject() 
    {    	
        // The flag is reset before each attempt so that a failure from an earlier finish does not
        // carry over; doPerformWorkspaceModifyOperation is the place in this class that clears it.
        createdSuccessfully = true;
        performWorkspaceModifyOperation(); 
        return createdSuccessfully;
    }
    
    private IFolder createNewProjectFilter(TPFContainer parentProject, String filterName)
    {
    	 // getFolder only returns a handle to a folder named after the filter in the parent
    	 // project's base resource; the handle is what the caller receives.
    	 IFolder newFilter = ((IProject)parentProject.getBaseIResource()).getFolder(filterName);      	    	
      	 TPFProjectFilter tpfFilter = new TPFProjectFilter(filterName, parentProject);
         if (tpfFilter != null) 
         {
        	return newFilter ; 
         } 
         
         return null;
    }
    
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)
    throws CoreException, InterruptedException, InvocationTargetException
    {   	
    	IProject newProject = projectMainPage.getProjectHandle();
        IPath defaultPath = Platform.getLocation();
        IPath newPath = projectMainPage.getLocationPath();
        // A location equal to the workspace root becomes null so the project uses the default
        // location; createProject repeats this check.
        if (defaultPath.equals(newPath)) 
        { 
            newPath = null; // to create it in the default path...
        }
                
        createProject(newProject, isForSubproject, newPath, monitor);
               
        // If the project does not exist after createProject, the flag is cleared and nothing else
        // is configured.
        if (newProject.exists())
        {
    	   TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(newProject);
           
    	   // set remote home dir         
           ConnectionPath remoteHomeDir = projectMainPage.getProjectRemoteHomeDirValue();
           setRmHomeDir(newProject, remoteHomeDir);
    	   
           // set remote work dir
           ConnectionPath remoteWorkingDir = projectMainPage.getProjectRemoteWorkingDirValue();
           // All folders of the remote working directory are created first. If that returns null,
           // the method stops with failure, and the project remains created with only its remote
           // home directory set.
           if (ConnectionManager.createAllFoldersOnPath(remoteWorkingDir) == null)
           {
        	  createdSuccessfully = false;
        	  return;
           }
           setRmWorkDir(newProject, remoteWorkingDir);
           
           // set applicable target systems       	 
           Vector applicableTS = projectMainPage.getSelectedTargetSystems();
           TargetSystemObject initialTS = projectMainPage.getInitialTargetSystem();
           // Every selected target system becomes applicable, with the initial one passed
           // separately.
           tpfProject.setApplicableTargetSystems(applicableTS, initialTS);
            
           // create filter
           filterName = getFilterNamePage().getFilterName();
           
           if (filterName.length() > 0)   
           {         	
         	  IFolder newFilter = createNewProjectFilter(tpfProject, filterName); 
        	  // Filter strings are applied only when the page reports that the list changed,
        	  // returns a non-null list, and the new folder resolves to a TPFProjectFilter.
        	  if (newFilter != null && filterNamePage != null)
        	  {
                // now, check the filter string list
        		if (filterNamePage.isFilterStringListChanged())
        		{
        		    Vector filterStrings = filterNamePage.getFilterStrings();
        		    if (filterStrings != null)
        		    {
        		      TPFProjectFilter tpfProjectFilter = (TPFProjectFilter)SelectionUtil.findTPFResource(newFilter, false);
        		      if (tpfProjectFilter != null)
        			  {
        			    tpfProjectFilter.setFilterStrings(filterStrings);
        			  }
        		    }
        		}
        	  }
           } 
                   
           // The perspective is updated and the new project revealed before the reference is
           // published for getNewProject.
           finalUpdate(newProject);
            
		   new_project_reference = tpfProject;		   
        }
        else // project creation failed for some reason
        {
	       createdSuccessfully = false;	    	
        }
    }

    /**
     * Returns 0 on success, -2 when the user exit fails, -4 when the project could not be created
     * or located, and -5 when the named target environment is unknown. With -5 the project is
     * still created and configured.
     */
    public int TPFtoolCreateProject(final IProject newProject, final ConnectionPath newPath, ConnectionPath hmDir, ConnectionPath rmDir, 
    		                        String targetEnvName, boolean checkProjectExit, Reply reply, final boolean sync) 
        throws CoreException
    {    	
        int returnCode = -4; // creation failed
 		boolean uExitOK = true;
 		
 		if (checkProjectExit)
 		{
            uExitOK = checkProjectExit(reply, newProject.getName(), hmDir, rmDir, targetEnvName);
 		}
 		
		if (uExitOK)
		{ 	
    		WorkspaceModifyOperation operation = 
    			new WorkspaceModifyOperation() 
    		{      
    				protected void execute(IProgressMonitor monitor)
    				throws CoreException, InvocationTargetException,
    				InterruptedException 
    				{      
                       
    					// A null ConnectionPath leaves the location null, which means the default
    					// workspace location.
    					createProject(newProject, isForSubproject, (newPath == null ? null : new Path(newPath.getPath())), monitor);
    				}
    		};
            
    		// syncExec runs the dialog on the UI thread and blocks until it finishes; run(false,
    		// true, ...) executes the operation in that thread with cancel enabled.
    		Display.getDefault().syncExec
			(new Runnable() 
			{
				public void run()
				{
				   Shell shell = new Shell();
				   try {
					    new ProgressMonitorDialog(shell).run(false, true, operation);
				   } catch (InvocationTargetException e) 
				   {
					 // Errors are only traced; success is judged afterwards by whether the project
					 // exists.
					 TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool - Exception creating project: "+e.getMessage(), 
							 20, Thread.currentThread());
				   } catch (InterruptedException e) 
				   {
					 TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool - Exception creating project: "+e.getMessage(), 
							 20, Thread.currentThread());
				   } finally
				   {
					 // The temporary shell is disposed whatever the outcome.
					 shell.dispose();
				   }
				}
			});	
    		
    		if (newProject != null && newProject.exists())
            {
    			// When sync is true, all project viewers are also refreshed asynchronously at the
    			// end.
    			TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(newProject, sync);
    		    if (tpfProject != null)
    		    {    				
    		    	returnCode = 0; // success	
    		      
    	            // set H/M dir         
    	            if (hmDir != null)
    	            {
    	              	tpfProject.setRemoteProjectHome(hmDir);
    	            }
    	    	   
    	            // set R/M dir         
    	            if (rmDir != null)
    	            {
    	              	tpfProject.setRemoteWorkingDir(rmDir);
    	            }
    	            
    	            if (targetEnvName != null && targetEnvName.length() > 0)
    	            {
    	    	       // make sure it is a valid environment
    	        	   TargetSystemObject targetEnv = TargetSystemsManager.getInstance().getTargetSystem(targetEnvName);
    	        	   if (targetEnv == null)
    	        	   {
    	        		   // An unknown name is still stored as the applicable environment below;
    	        		   // only the return code reports the problem.
    	        		   returnCode = -5; // target environment is not recognized!
    	        	   }   
    	    	
    	               // set applicable target system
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
 	    else // user exit failed
 	    {
 		   returnCode = -2;
 	    } 		
 		
        return returnCode;
    }

   
   private void createProject(IProject newProject, boolean isForSubproject, IPath newPath, IProgressMonitor monitor) 
   throws CoreException
   {   	  
       IPath defaultPath = Platform.getLocation();
       // For example, if newPath equals Platform.getLocation(), it becomes null, and a null
       // location on the description means the default location.
       if (defaultPath.equals(newPath)) 
       { 
           newPath = null; // to create it in the default path...
       }
       IWorkspace workspace = ResourcesPlugin.getWorkspace();
       IProjectDescription description = workspace.newProjectDescription(newProject.getName());
       description.setLocation(newPath);
       TPFProjectUtil.createTPFProject(description, newProject, isForSubproject, monitor); 
   }
   
   private void setRmHomeDir(IProject newProject, ConnectionPath hmDir)
   {
       // Does nothing when the project is missing or no directory is given; setRmWorkDir follows
       // the same rule.
       if (newProject != null && newProject.exists() && hmDir != null)
       {	   
           TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(newProject);
           tpfProject.setRemoteProjectHome(hmDir);
       }
   }
   
   private void setRmWorkDir(IProject newProject, ConnectionPath rmDir)
   {
            if (newProject != null && newProject.exists() && rmDir != null)
            {
               TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(newProject);
      	       tpfProject.setRemoteWorkingDir(rmDir);
            }
   }

   private void finalUpdate(IProject newProject)
   {        	 
		   // update perspective
 	   IConfigurationElement ice = super.getConfigurationElement();
 	   // This wizard's configuration element is passed to the platform helper that switches
 	   // perspective for new projects.
 	   BasicNewProjectResourceWizard.updatePerspective(ice);
 	
 	   // select and reveal
 	   selectReveal(newProject);
   }

       
    public NewProjectWizardParentProjectPage getParentProjectPage()
    {
    	return parentProjectPage;
    }
  
    public NewFilterWizardFilterNamePage getFilterNamePage()
    {
    	return filterNamePage;
    }
    
    public void setStartingProject(TPFContainer project)
    {
    	startingProject = project;
    }
    
     public TPFContainer getNewProject() 
     { 
 	  return new_project_reference;
     }
     
     public ImageDescriptor getWizardImage()
     {
    	 return null; 
     }
     
     public String getWizardTitle()
     {
    	 // The title key is chosen by isForSubproject, so each mode gets its own title from the
    	 // resource bundle.
    	 if (isForSubproject)
    		 return TPFWizardsResources.getString("NewTPFProjectWizard.subproject_title");
    	 return TPFWizardsResources.getString("NewTPFProjectWizard.title");
     }

	public void setLoadStatus(Boolean isForLoad)
	{
		this.isForLoad = isForLoad;
	}

}
