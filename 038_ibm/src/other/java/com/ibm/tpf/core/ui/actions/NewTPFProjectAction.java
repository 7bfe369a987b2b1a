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
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.ui.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This action is to create a new TPF project in the workspace.
 */

public class NewTPFProjectAction extends Action implements ITPFtoolAction 
{
   /**
    * Passed to TPFtoolCreateProject on the command-line path. It is true unless changed through
    * setRunProjCreateExit.
    */
   private boolean runProjCreateExit = true;
   
   ImageDescriptor action_image = ImageUtil.getImageDescriptor("project_wiz.gif"); //$NON-NLS-1$

	/**
	 * Constructor
	 */	
   public  NewTPFProjectAction() 
   {
   	  // The shell stays null, so run() opens the wizard with no parent shell.
   	  this(null);
   }
      
	/**
	 * Constructor
	 * @param shell The Shell to show message at.
	 */	
   public NewTPFProjectAction(Shell shell) 
   {
      super (ActionsResources.getString("NewProjectAction.newProject")); //$NON-NLS-1$
      this.setImageDescriptor(action_image);
      this.shell = shell; 
   }
   
   /**
    * Runs the action.
    */
   public void run() 
   {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "New Project Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$
      NewTPFProjectWizard new_project_wizard = new NewTPFProjectWizard();
      WizardDialog wizDialog = new WizardDialog(shell, new_project_wizard);
      wizDialog.create();
      // The GUI lock is held only while the dialog is open. open() blocks until the wizard closes,
      // then the lock is released.
      TPFUtilPlugin.setGUILocked(true);
      wizDialog.open();
      TPFUtilPlugin.setGUILocked(false);
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), "New Project Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
   }
   
	/**
	 * Defines parameters for CmdLine cmd.
	 * <BR>Params:<br>   
	 * [-P, -project]=&lt;project&gt;: New project name to be created.(required)<br>
	 * [-d]=&lt;remoteProjPath&gt;: Remote project path.(optional)<br>
	 * [-rd]=&lt;remoteBaseDir&gt;: Base directory under which the project files are created.(optional)<br>
	 */
    public CmdLineOptionBundle getCmdLineParams()
    {
        BrowseValidator projDirValidator = new BrowseValidator(8);
        projDirValidator.setAcceptableConnectionType(2);
        BrowseValidator rmDirValidator = new BrowseValidator(3);
        rmDirValidator.setRemoteObjectOnly(true);
        
        // Array order fixes the indices read in runWithEvent: 0 is the project name, 1 the project
        // directory, 2 the remote base directory.
        AbstractCmdLineOption[] params = {
                new StringOption(
                        ITPFtoolActionTagConstants.PROJECT_TAG_P, 
                        TPFtoolCmdResources.getString("project.name"),           //$NON-NLS-1$
                        TPFtoolCmdResources.getString("NewTPFProjectAction.projName.des"), //$NON-NLS-1$ 
                        false, false, null, true),
                new PathOption(
                        TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.tag"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("NewTPFProjectAction.projDir.des"), //$NON-NLS-1$
                        true, false, projDirValidator),
                new PathOption(
                        TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.tag"),  //$NON-NLS-1$
                        TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.name"),   //$NON-NLS-1$
                        TPFtoolCmdResources.getString("NewTPFProjectAction.rmDir.des"), //$NON-NLS-1$
                        true, false, rmDirValidator)
            };
            
        // assemble bundle to return
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(new CmdLineOptionSet(params, false, 1));
        return bundle;
    }
    
	/**
	 * Run TPFToolAction via CmdLine API
	 * @param event The TPFToolCmd Event 
	 */
    public void runWithEvent(Event e)    
    {
        // Events that are not command-line events fall back to run(), which opens the wizard.
        if(e instanceof TPFtoolCmdEvent)
        {
           /*
           For success: 0
           For project already exists: 1
           For User Exit Failed: -2
           For create Project Failed: -4 
           For Invalid params: -1
           */
           
           NewTPFProjectWizard new_project_wizard = new NewTPFProjectWizard();

           TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
           AbstractCmdLineOption[] params = tpftoolevent.params;
          
           // The following parameters will determine how to create a new TPF Project.
           //   projName: name of the project
           String projName = "";  //$NON-NLS-1$
           //   newDirPath: remote project path, if specified
           ConnectionPath newDirPath = null;
           //   rmDir: base directory for the project files, if specified
           ConnectionPath rmDir = null;         
           

           // Check if the first parameter is set - it is marked as 'mandatory' so it ok to assume that it is set.
           if(params[0].hasValue())
           {
              projName=(String)params[0].getValue(); //the value in param list is the name of project 
              // getProject returns a handle whether or not the project exists, so exists()
              // decides. An existing project gets RC 1 and is left unchanged.
              IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot(); 
              final IProject newProject = root.getProject(projName);
              if(newProject.exists() == true)
              {
                 customizeReply(tpftoolevent.reply, 1, new String[]{projName});
                 TPFCorePlugin.writeTrace(this.getClass().getName(),"No need to create a new project, since it already exists. NewTPFProjectAction exits.",20); //$NON-NLS-1$
              }
              else
              {
                  // project does not already exist, try to create it now

                 // fetching remote project pointer path from the parameter string.
                 if(params[1].hasValue())
                 {
                    // Both paths are optional, and each stays null when its option has no value.
                    newDirPath = (ConnectionPath)params[1].getValue();
                 }
                 
                 // fetching  base directory path from parameters string
                 if(params[2].hasValue())
                 {
                     rmDir = (ConnectionPath)params[2].getValue();
                 }
                 
                 try
                 {
                      // A true result is not taken as proof, so existence is checked again: OK but
                      // missing gives -4, false gives -2.
                      boolean OK = new_project_wizard.TPFtoolCreateProject(newProject,newDirPath,rmDir,runProjCreateExit,tpftoolevent.reply);
                      if (OK)
                      {
                         if(newProject.exists())
                         {
                            customizeReply(tpftoolevent.reply, 0, new String[]{projName});
                         }
                         else 
                         {
                            customizeReply(tpftoolevent.reply, -4, new String[]{projName});
                         }
                      }
                      else
                      {
                         customizeReply(tpftoolevent.reply, -2, new String[]{projName});			        
                      }
                      		          
                 }// end try
                 catch(CoreException e1)
                 {
                     // A CoreException during creation is also reported as -4, with only its
                     // message traced.
                     customizeReply(tpftoolevent.reply, -4, new String[]{projName});
                     TPFCorePlugin.writeTrace(this.getClass().getName(),e1.getMessage(),20);
                 }
              } // end else - need to create project
	       }
           else
           {
               // This branch runs only when the mandatory project option has no value. The message
               // id is given directly because -1 has no default in customizeReply.
               tpftoolevent.reply.customizeReply(-1,"NewTPFProjectAction.msg.invalidParam_projNameMissing",new String[]{}); //$NON-NLS-1$
               TPFCorePlugin.writeTrace(this.getClass().getName(),"ProjectName is not specified. NewTPFProjectAction exits.",20); //$NON-NLS-1$
           }
        }
        else
        {
           run();
        }
    }
    
    /**
     * Affects only later command-line creations, since run() does not read this flag.
     */
    public void setRunProjCreateExit(boolean runExit)
    {
       runProjCreateExit=runExit;
    }
    
    private static void customizeReply(Reply reply, int RC, String[] subVars)
    {
       customizeReply(reply, RC, null, subVars);
    }
         
    private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars)
    {
       // Only 0, 1, -2 and -4 have default message ids. Any other RC with a null id passes null on
       // to the reply.
       if(stringID == null)
       {
         switch(RC)
         {
            case 0:
               stringID = "NewTPFProjectAction.msg.projCreateSuccess"; //$NON-NLS-1$
            break;				   	   
            
            case 1:
               stringID =  "NewTPFProjectAction.msg.projAlreadyExists"; //$NON-NLS-1$
            break; 
            
            case -2:
               stringID = "NewTPFProjectAction.msg.userExitFailed"; //$NON-NLS-1$
            break;
            
            case -4:
               stringID = "NewTPFProjectAction.msg.projCreateFailed"; //$NON-NLS-1$
            break;	        
         }
       }
      
       // A null reply is ignored.
       if(reply != null)
       {
          reply.customizeReply(RC, stringID, subVars);
       }
    }        
   
   private Shell shell;
}
