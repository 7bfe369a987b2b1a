/*
 * Creates a new TPF project, either interactively through a wizard dialog or from a TPFtool
 * command event whose options getCmdLineParams declares. runWithEvent sends a TPFtoolCmdEvent down
 * the command path. That path checks the project name (option 0) and the target environment
 * (option 4), then passes the optional directories (options 1 to 3) to the wizard's
 * TPFtoolCreateProject. Every outcome is written to the event's reply, mostly through
 * customizeReply. Any other event falls back to run, which opens the dialog. Both paths store a
 * workspace project handle in newProject, which getProject returns. The constructor flags
 * isImportMode and isLoadMode change validation and the wizard's load status.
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
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.ProjectNameValidator;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implents an action for creating a new TPF Project.
 * 
 *
 */
public class NewTPFProjectAction extends Action implements ITPFtoolAction
{
	/**
	 * Passed to TPFtoolCreateProject on the command path; it stays true unless
	 * setRunProjCreateExit changes it.
	 */
	private boolean runProjCreateExit = true;
   ImageDescriptor action_image = ImageUtil.getImageDescriptor("elcl16/create_tpf_proj.gif");
   
   //The shell is needed to open the wizard.
   private Shell shell;    
   
   /**
    * The project which is created
    */
   private IProject newProject;	
   
   /**
    * When true, the command path goes on even if the named target environment is unknown or no
    * target environment was given. Only the boolean constructor sets it.
    */
   private boolean isImportMode = false;
   /**
    * Handed to the wizard's setLoadStatus by run, then cleared there, so only the next interactive
    * run sees it.
    */
   private boolean isLoadMode = false;

   /**
    * Delegates with a null shell, so the WizardDialog built in run gets a null parent shell.
    */
   public NewTPFProjectAction(){
	   this(null);
   }
   /**
    * One argument sets both flags: an import-mode action also starts its first wizard run in load
    * mode.
    */
   public NewTPFProjectAction(boolean isImportMode){
	   this(null);
	   this.isImportMode = isImportMode;
	   this.isLoadMode = isImportMode;
   }
   /**
    * Sets load mode only; import mode stays false, so target environment checks still apply on the
    * command path.
    */
   public NewTPFProjectAction(Shell shell, boolean isLoadMode){
	   this(shell);
	   this.isLoadMode = isLoadMode;
   }
   /**
    * Constructor with a shell.
    * 
    * @param shell SWT Shell.
    */
   public NewTPFProjectAction(Shell shell){
	   // All other constructors end up here, so each instance gets the same label and image.
	   super(ActionsResources.getString("NewProjectAction.newProject")); //$NON-NLS-1$
	   setImageDescriptor(action_image);
	   this.shell = shell;
   }
   
   /*
    * @see Action#run
    */
   public void run(){
      TPFCorePlugin.writeTrace(getClass().getName(), "New Project Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$
      NewTPFProjectWizard new_project_wizard = new NewTPFProjectWizard(false);
      new_project_wizard.init(TPFCorePlugin.getDefault().getWorkbench(), null);
      new_project_wizard.setLoadStatus(isLoadMode);
      isLoadMode = false;//load mode applies to one run only, so reset it once handed to the wizard
      WizardDialog wizDialog = new WizardDialog(shell, new_project_wizard);
      wizDialog.create();
      // The lock is held while open blocks, and open returns only once the dialog closes. It is
      // released after the new project handle is read.
      TPFUtilPlugin.setGUILocked(true);
      wizDialog.open();
      // If the wizard reports no project, newProject keeps whatever value it held before this run.
      TPFContainer new_project_reference = new_project_wizard.getNewProject();
      if (new_project_reference != null){
         newProject = ResourcesPlugin.getWorkspace().getRoot().
                          getProject(new_project_reference.getName());
      }
      TPFUtilPlugin.setGUILocked(false);
      TPFCorePlugin.writeTrace(getClass().getName(), "New Project Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
   }

	public CmdLineOptionBundle getCmdLineParams() {
		// Each validator is built here and shared by the options below. The rm validator serves
		// both the hm and rm directory options.
		BrowseValidator projDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
		projDirValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		BrowseValidator rmDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		rmDirValidator.setRemoteObjectOnly(true);

		// runWithEvent reads these options by position, so the order is fixed: 0 project name, 1
		// project directory, 2 hm directory, 3 rm directory, 4 target environment. Reordering this
		// array breaks that method.
		AbstractCmdLineOption params[] = { 
				
				new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"),
						TPFtoolCmdResources.getString("NewTPFProjectAction.projName.des"), false, //$NON-NLS-1$
						false, null, true),

				new PathOption(TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.tag"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.des"), true, //$NON-NLS-1$
						false, projDirValidator),

				new PathOption(TPFtoolCmdResources.getString("NewTPFProjectAction.hmDir.tag"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.hmDir.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.hmDir.des"), true, //$NON-NLS-1$
						false, rmDirValidator),

				new PathOption(TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.tag"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.des"), true, //$NON-NLS-1$
						false, rmDirValidator),
						
				new StringOption(TARGET_ENV_TAG, TPFtoolCmdResources.getString("target.env.name"),
						TPFtoolCmdResources.getString("NewTPFProjectAction.targetEnvName.des"), false, //$NON-NLS-1$
						false, null, true)
		};

		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// The bundle holds one option set made of the five options above.
		bundle.add(new CmdLineOptionSet(params, false, 1));
		return bundle;
	}

	public void runWithEvent(Event e, boolean sync) {
		if (e instanceof TPFtoolCmdEvent) {

			NewTPFProjectWizard new_project_wizard = new NewTPFProjectWizard(false);

			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;

			AbstractCmdLineOption params[] = tpftoolevent.params;

			String projName = ""; //$NON-NLS-1$
			ConnectionPath newDirPath = null;
			ConnectionPath hmDir = null;
			ConnectionPath rmDir = null;
			String targetEnvName = ""; //$NON-NLS-1$
			
			
			// Nothing is created without a project name. The else branch replies -1 with the
			// missing-name message.
			if (params[0].hasValue()) {// if project name is specified
				
				// The target environment is checked before the project name. A bad environment
				// therefore stops the command even when the name is also invalid.
				if(params[4].hasValue()){
					targetEnvName = (String)params[4].getValue(); // get target environment name
					// A name that TargetSystemsManager does not know gives -5 and stops, but in
					// import mode such a name is accepted and passed on.
					if (targetEnvName!=null && TargetSystemsManager.getInstance().getTargetSystem(targetEnvName)==null &&
										!isImportMode){
						// target ENV does not exist
						tpftoolevent.reply.customizeReply(-5, "NewTPFProjectAction.msg.targetEnvNotFound", //$NON-NLS-1$
								new String[]{targetEnvName});
						TPFCorePlugin.writeTrace(getClass().getName(), 
								"Specified target environments " +targetEnvName +" does not exist. " +
										"NewTPFProjectAction exits.", 20); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				}
				else{
					// target env is not specified
					// WARNING
					tpftoolevent.reply.customizeReply(-1, "NewTPFProjectAction.msg.invalidParam_targetEnvsMissing", //$NON-NLS-1$
							new String[]{});
					TPFCorePlugin.writeTrace(getClass().getName(), "No target environments were not specified. NewTPFProjectAction exits.", 20); //$NON-NLS-1$
					// In import mode the -1 warning stays on the reply and creation continues with
					// an empty target environment name. Later steps write to the same reply.
					if(!isImportMode)
						return;
				}
				
				projName = (String) params[0].getValue(); 

				// A non-null result from isValid is the error text, which goes to the reply as is
				// and stops the command.
				ProjectNameValidator validator = new ProjectNameValidator(null, false);
				String error = validator.isValid(projName);
				if (error != null) {
					tpftoolevent.reply.setErrorMsg(error);
					return;
				}

				// get the IProject handle for the new project
				newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
				
				// A project that already exists is not recreated: the reply gets code 1.
				// newProject still holds the handle to the existing project.
				if (!newProject.exists()) {

					// Any directory option left out is passed as null to TPFtoolCreateProject.
					if (params[1].hasValue()) {
						newDirPath = (ConnectionPath) params[1].getValue();
					}
					if (params[2].hasValue()) {
						hmDir = (ConnectionPath) params[2].getValue();
					}
					if (params[3].hasValue()) {
						rmDir = (ConnectionPath) params[3].getValue();
					}

					try {
						// The wizard's return code goes straight to customizeReply. For example, 0
						// gives the create-success message with the project name filled in.
						int returnCode = new_project_wizard.TPFtoolCreateProject(newProject, newDirPath, hmDir, rmDir, targetEnvName, runProjCreateExit, tpftoolevent.reply, sync);
						customizeReply(tpftoolevent.reply, returnCode, new String[] { projName });
					} catch (CoreException e1) {
						// Any CoreException during creation is reported as code -4 (creation
						// failed), and its message is traced.
						customizeReply(tpftoolevent.reply, -4, new String[] { projName });
						TPFCorePlugin.writeTrace(getClass().getName(), e1.getMessage(), 20);
					}
				} 
				else {
					customizeReply(tpftoolevent.reply, 1, new String[] { projName });
					TPFCorePlugin.writeTrace(getClass().getName(), "No need to create a new project, since it already exists. NewTPFProjectAction exits.", 
							                              20); //$NON-NLS-1$
				}

			} 
			else { // projName is not there in the arguments
				// WARNING
				tpftoolevent.reply.customizeReply(-1, "NewTPFProjectAction.msg.invalidParam_projNameMissing", //$NON-NLS-1$
						new String[] {});
				TPFCorePlugin.writeTrace(getClass().getName(), "ProjectName is not specified. NewTPFProjectAction exits.", 
						                              20); //$NON-NLS-1$
			}
		} 
		else {
			// Any event that is not a TPFtoolCmdEvent runs the interactive wizard instead.
			run();
		}
	}


	public void runWithEvent(Event e) {
		// With no sync flag given, the command path runs with sync set to true.
		runWithEvent(e, true);
	}

	public void setRunProjCreateExit(boolean runExit){
		this.runProjCreateExit = runExit;
	}
	
	// to customize strings relevant to the return code
	private static void customizeReply(Reply reply, int RC, String[] subVars) {
		customizeReply(reply, RC, null, subVars);
	}
	
	/**
	 * When stringID is null, the message id is chosen from RC: 0, 1, -4, -2 and -5 each have one.
	 * Any other code, such as -3, leaves stringID null, and that null is passed on. With a null
	 * reply nothing is written.
	 */
	private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars) {
		if(stringID==null){
		switch (RC) {
		case 0:
			stringID = "NewTPFProjectAction.msg.projCreateSuccess";//$NON-NLS-1$
			break;
		case 1:
			stringID = "NewTPFProjectAction.msg.projAlreadyExists";//$NON-NLS-1$
			break;
		case -4:
			stringID = "NewTPFProjectAction.msg.projCreateFailed";//$NON-NLS-1$
			break;
		case -2:
			stringID = "NewTPFProjectAction.msg.userExitFailed";//$NON-NLS-1$
			break;
		case -5:
			stringID = "NewTPFProjectAction.msg.targetEnvNotFound";//$NON-NLS-1$
			break;
		}
		}
		if (reply!=null) reply.customizeReply(RC, stringID, subVars);
	}
	
	/**
	 * Return a IProject that is created if 'New...' successfully
	 * Return null in all other cases
	 * @return newProject IProject
	 */
	public IProject getProject(){
		// After a command run this is set once the name has passed validation, whether or not
		// creation then succeeded. After an interactive run it is set only when the wizard
		// reported a project.
		return newProject;
	}
	
}
