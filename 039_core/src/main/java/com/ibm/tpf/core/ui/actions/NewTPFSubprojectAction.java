/*
 * Creates a TPF subproject under an existing TPF project, either through a wizard dialog seeded
 * with the viewer's selection or from a TPFtool command event. On the command path, option 0 must
 * name a TPFProject known to TPFProjectRoot. Option 1 is the subproject name; it must contain no
 * underscore and must pass ProjectNameValidator. The two names are joined into the workspace
 * project name, and options 2 to 4 give optional directories for the wizard's
 * TPFtoolCreateProject. Reply messages show the name through TPFProjectUtil.getTPFSubprojectPath.
 * Both paths store the resulting handle in newProject for getProject.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFSubprojectWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.ProjectNameValidator;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * NewTPFSubprojectAction is an action for creating a new TPF subproject under an existing TPF project.
 */
public class NewTPFSubprojectAction extends Action implements ITPFtoolAction
{
    
    /**
     * Shell in case of a non-part run situation
     */
    private Shell shell;
    
    /**
     * Viewer
     */
    private Viewer viewer;

    /**
     * The resulting project
     */
    private IProject newProject; 
    /**
     * Passed to the wizard's TPFtoolCreateProject; setRunProjCreateExit can turn it off before a
     * command run.
     */
    private boolean runProjCreateExit = true;
    
   /**
    * Loaded when the instance is created, even by the no-argument constructor, but only the
    * two-argument constructor calls setImageDescriptor with it.
    */
   ImageDescriptor action_image = ImageUtil.getImageDescriptor("elcl16/create_tpf_subproj.gif");

    /**
     * Constructor with a shell
     * @param shell
     */
    public NewTPFSubprojectAction(Shell shell, Viewer viewer)
    {
        // Shell and viewer may be null. run then uses a null parent shell and, with no viewer, a
        // null selection.
        super(ActionsResources.getString("NewSubprojectAction.newSubproject"));
        this.shell = shell;
        this.viewer = viewer;
        setImageDescriptor(action_image);
    }
    
    /**
     * Sets no label, image, shell or viewer. An instance made this way is suited to the command
     * path; through run it opens the wizard with a null shell and no selection.
     */
    public NewTPFSubprojectAction(){
    	
    }

    /*
     * @see Action#run
     */
    public void run()
    {
        NewTPFSubprojectWizard new_subproject_wizard = new NewTPFSubprojectWizard();
        IStructuredSelection sel = null;
        // The selection is read only from the viewer. The cast assumes the viewer's selection is
        // an IStructuredSelection.
        if (viewer!=null)
        {
            sel = (IStructuredSelection)viewer.getSelection();
        }
        new_subproject_wizard.init(TPFCorePlugin.getDefault().getWorkbench(), sel);
        WizardDialog wizDialog = new WizardDialog(shell, new_subproject_wizard);
        wizDialog.create();
      // Held while the modal dialog is open, and released after the created project, if any, has
      // been read.
      TPFUtilPlugin.setGUILocked(true);
        wizDialog.open();
        
        // If the wizard reports no project, newProject keeps its earlier value.
        TPFContainer new_project_reference = new_subproject_wizard.getNewProject();
        if (new_project_reference != null)
        {
            newProject = ResourcesPlugin.getWorkspace().getRoot().
                             getProject(new_project_reference.getName());
        }
      TPFUtilPlugin.setGUILocked(false);
    }

	public CmdLineOptionBundle getCmdLineParams() {
     // The project-directory validator accepts new or existing paths, limited to local, NFS or SMB
     // connections. The hm and rm directories share one validator that requires existing remote
     // paths.
     BrowseValidator projDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
   projDirValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
   BrowseValidator rmDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
   rmDirValidator.setRemoteObjectOnly(true);

   // runWithEvent reads these by position: 0 parent project name, 1 subproject name, 2 subproject
   // directory, 3 hm directory, 4 rm directory.
   AbstractCmdLineOption params[] = { 
   		
   		new StringOption(PROJECT_TAG_P, 
   				TPFtoolCmdResources.getString("project.name"), 
   				TPFtoolCmdResources.getString("NewTPFSubprojectAction.projName.des"),
				false, false,null, true),

		new StringOption(SUBPROJECT_TAG_P, 
				TPFtoolCmdResources.getString("subproject.name"), 
				TPFtoolCmdResources.getString("NewTPFSubprojectAction.subprojName.des"),
				false, false,null, true),
				
   		new PathOption(TPFtoolCmdResources.getString("NewTPFSubprojectAction.subprojDir.tag"),
				       TPFtoolCmdResources.getString("NewTPFSubprojectAction.subprojDir.name"),
					   TPFtoolCmdResources.getString("NewTPFSubprojectAction.subprojDir.des"),
					   true, false,projDirValidator),
					   
					   new PathOption(TPFtoolCmdResources.getString("NewTPFSubprojectAction.hmDir.tag"),
	                                   TPFtoolCmdResources.getString("NewTPFSubprojectAction.hmDir.name"),
	                                   TPFtoolCmdResources.getString("NewTPFSubprojectAction.hmDir.des"),
	                                   true, false, rmDirValidator),
	                                                            
    	   new PathOption(TPFtoolCmdResources.getString("NewTPFSubprojectAction.rmDir.tag"),
	                                    TPFtoolCmdResources.getString("NewTPFSubprojectAction.rmDir.name"),
	                                    TPFtoolCmdResources.getString("NewTPFSubprojectAction.rmDir.des"),
	                                    true, false, rmDirValidator)};
   
   CmdLineOptionBundle bundle = new CmdLineOptionBundle();
   // All five options go into one option set.
   bundle.add(new CmdLineOptionSet(params, false, 6));
   return bundle;
	}
   

	public void runWithEvent(Event e) {
		// The single-argument form always runs the command path with sync set to true.
		runWithEvent(e, true);
	}
	
	public void runWithEvent(Event e, boolean sync) {
		if (e instanceof TPFtoolCmdEvent) {

			NewTPFSubprojectWizard new_subproject_wizard = new NewTPFSubprojectWizard();

			
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
			
			AbstractCmdLineOption params[] = tpftoolevent.params;
			
			String projName = "";
			ConnectionPath newDirPath = null;
			ConnectionPath hmDir = null;
			ConnectionPath rmDir = null;
			// No option sets this, so every command-line subproject creation passes an empty
			// target environment name to the wizard.
			String targetEnvName = "";
			
			
			if (params[0].hasValue()) { //if the parent name is specified
				
				String parentName = (String)params[0].getValue();
				
				// The parent must resolve to a TPFProject. A null lookup or any other kind of
				// TPFContainer gives reply -5 and stops before the subproject name is looked at.
				TPFContainer parentProj = TPFProjectRoot.getInstance().getProject(parentName);
				
				if (parentProj==null || !(parentProj instanceof TPFProject)){
					tpftoolevent.reply.customizeReply(-5, "NewTPFSubprojectAction.msg.projNotExists", 
							                        new String[]{parentName});
					TPFCorePlugin.writeTrace(getClass().getName(), "SubProjectName is not specified. NewTPFSubprojectAction exits.", 20); //$NON-NLS-1$
					return;
				}
				
				if (params[1].hasValue()){ //if the subproject name is specified, 
					
					String subprojName = (String)params[1].getValue();
					
					// An underscore anywhere in the name is rejected with -6 before the general
					// name validator runs. For example, "ab_c" stops here.
					if (subprojName.indexOf("_") != -1){
						tpftoolevent.reply.customizeReply(-6, "NewTPFSubprojectAction.msg.subprojInvalidName", new String[]{subprojName});
						TPFCorePlugin.writeTrace(getClass().getName(), "SubProjectName is not specified. NewTPFSubprojectAction exits.", 20); //$NON-NLS-1$
						return;
					}
					
					// Any non-null result is error text, which goes to the reply and stops the
					// command.
					ProjectNameValidator validator = new ProjectNameValidator(null, true);
					String error = validator.isValid(subprojName);
					if (error != null) {
						tpftoolevent.reply.setErrorMsg(error); 
						return;
					}
					
					// The workspace project name is built from both names, so newProject below is
					// looked up under that combined name.
					projName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(parentName, subprojName) ;
					
					newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
					// An existing combined project is not recreated and gives code 1. newProject
					// still holds the handle to the existing project.
					if (!newProject.exists()) {
						
						// Each omitted directory option reaches TPFtoolCreateProject as null.
						if (params[2].hasValue()) {
							newDirPath = (ConnectionPath) params[2].getValue();
						}
						if (params[3].hasValue()) {
							hmDir = (ConnectionPath) params[3].getValue();
						}
						if (params[4].hasValue()) {
							rmDir = (ConnectionPath) params[4].getValue();
						}

						try {
							int returnCode = new_subproject_wizard.TPFtoolCreateProject(newProject, newDirPath, hmDir, rmDir, targetEnvName, runProjCreateExit, tpftoolevent.reply, sync);
							// The wizard's return code picks the message in customizeReply; the
							// message shows the subproject path derived from the combined name.
							customizeReply(tpftoolevent.reply, returnCode, new String[] { TPFProjectUtil.getTPFSubprojectPath(projName) });
						} catch (CoreException e1) {
							// A CoreException during creation becomes code -4, and its message is
							// traced.
							customizeReply(tpftoolevent.reply, -4, new String[] { TPFProjectUtil.getTPFSubprojectPath(projName) });
							TPFCorePlugin.writeTrace(getClass().getName(), e1.getMessage(), 20);
						}
					}
					else {
						customizeReply(tpftoolevent.reply, 1, new String[] { TPFProjectUtil.getTPFSubprojectPath(projName) });
						TPFCorePlugin.writeTrace(getClass().getName(), "No need to create a new subproject, since it already exists. NewTPFSubprojectAction exits.", 
								                              20); //$NON-NLS-1$
					}
				}
				
				else{ //SubProjectName is not there in the arguments
					// WARNING
					tpftoolevent.reply.customizeReply(-1, "NewTPFSubprojectAction.msg.invalidParam_subprojNameMissing", //$NON-NLS-1$
							new String[] {});
					TPFCorePlugin.writeTrace(getClass().getName(), "SubProjectName is not specified. NewTPFSubprojectAction exits.", 
                            20); //$NON-NLS-1$
				}
				
				
			} 
			else { // projName is not there in the arguments
				// WARNING
				tpftoolevent.reply.customizeReply(-1, "NewTPFSubprojectAction.msg.invalidParam_projNameMissing", //$NON-NLS-1$
						new String[] {});
				TPFCorePlugin.writeTrace(getClass().getName(), "ProjectName is not specified. NewTPFSubprojectAction exits.", 
						                              20); //$NON-NLS-1$
			}
		} 
		else {
			// Events that are not TPFtoolCmdEvent instances open the interactive wizard.
			run();
		}
	}

	
	// to customize strings relevant to the return code
	private static void customizeReply(Reply reply, int RC, String[] subVars) {
		customizeReply(reply, RC, null, subVars);
	}
	
	/**
	 * The switch covers 0, 1, -4 and -2 only. The -5 and -6 replies above give their message ids
	 * directly and do not come through here. Other codes leave stringID null, and that null is
	 * passed to the reply. With a null reply nothing happens.
	 */
	private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars) {
		if(stringID==null){
		switch (RC) {
		case 0:
			stringID = "NewTPFSubprojectAction.msg.subprojCreateSuccess";//$NON-NLS-1$
			break;
		case 1:
			stringID = "NewTPFSubprojectAction.msg.subprojAlreadyExists";//$NON-NLS-1$
			break;
		case -4:
			stringID = "NewTPFSubprojectAction.msg.subprojCreateFailed";//$NON-NLS-1$
			break;
		case -2:
			stringID = "NewTPFSubprojectAction.msg.userExitFailed";//$NON-NLS-1$
			break;
		}
		}
		if (reply!=null) reply.customizeReply(RC, stringID, subVars);
	}



	/**
	 * Affects only later command runs, because the flag is read when TPFtoolCreateProject is
	 * called.
	 */
	public void setRunProjCreateExit(boolean runExit){
		this.runProjCreateExit = runExit;
	}
	
	
	/**
	 * Return a IProject that is created if 'New...' successfully
	 * Return null in all other cases
	 * @return newProject IProject
	 */
	public IProject getProject(){
		// Holds the handle from the latest run that reached the name step, even if creation failed
		// or the project already existed. Before any such run it is null.
		return newProject;
	}
		
	
}
