package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ProjectUserExitSubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This is the runnable that runs the project or subproject
 * creation user exit, if one has been configured
 */

class CheckProjectCreationUserExitRunnable implements IRunnableWithProgress
{

  private static final String S_TASK_NAME = "TPF_PROJ_CREATION";
  private Reply reply;
  private String projName;
  private boolean exitResult;  
  private ConnectionPath rmDir;
  private String targetEnv;
  private boolean isNewProjectCreated;

  /**
   * Constructor. It takes a reply object, in which result of the executing the user exit command
   * will be stored in; and a AbstractTPFResource from which the project name, remote working
   * directory and target environment used in the user exit program arguments are taken
   */
  public CheckProjectCreationUserExitRunnable
    (Reply reply,
    AbstractTPFResource TPFResource)
  {
    super();
    this.reply = reply;

    // A resource that is neither a project nor a subproject leaves every field null or false, so
    // it is then treated as a subproject.
    if (TPFResource instanceof TPFProject)
    {
      isNewProjectCreated = true;
      TPFProject project = (TPFProject) TPFResource;
      projName = project.getName();
      rmDir = project.getRemoteWorkingDir();
      targetEnv = project.getCurrentTargetSystemName();
    }
    else if (TPFResource instanceof TPFSubproject)
    {
      isNewProjectCreated = false;
      TPFSubproject subproject = (TPFSubproject) TPFResource;
      projName = subproject.getName();
      rmDir = subproject.getRemoteWorkingDir();
      targetEnv = subproject.getCurrentTargetSystemName();
    }
  }
  
  /**
   * Constructor. It takes a reply object, an project name, target environment, and the project directory 
   * as an input parameter
   */
  public CheckProjectCreationUserExitRunnable 
    ( Reply reply,
    String projName,
    ConnectionPath rmDir,
    String targetEnv,
    boolean isNewProjectCreated)
  {
    super();
    this.reply = reply ;
    this.projName = projName; 
    this.rmDir = rmDir;
    this.targetEnv = targetEnv;
    this.isNewProjectCreated = isNewProjectCreated;
  }

 
  
  public void run(IProgressMonitor monitor)
    throws InvocationTargetException, InterruptedException 
  {
    monitor.beginTask(S_TASK_NAME, IProgressMonitor.UNKNOWN);
    // The result is kept for getExitResult(), which is only meaningful after run has completed.
    exitResult = checkProjectExit(reply,  projName);
    monitor.done();
  }
  
  /**
   * Runs the creation user exit if one is configured
   * @param reply: the reply object that the result of the user exit program will be stored in
   * @param projName: the project name, which is substituted into the user exit arguments and
   * passed to the user exit program
   * @return boolean indicating whether or not the user exit succeeded.
   * It returns true if the user exit program succeeds or if there is no user exit program
   */
  private boolean checkProjectExit(Reply reply, String projName)
  {
    String newProjExit = null;
    String CREATE_ACTION_USER_EXIT_PROGRAM_ID = "User_Var_Exit_Text_CREATEEXIT"; //$NON-NLS-1$
    String CREATE_ACTION_USER_EXIT_PROGRAM_ARGS = "User_Var_Exit_Text_CREATEEXIT_ARGS"; //$NON-NLS-1$
    String MSG_ID = "TPFC4053";
    
    // Subprojects use their own preference keys and message ID.
    if (isNewProjectCreated == false) {
    	CREATE_ACTION_USER_EXIT_PROGRAM_ID = "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT";
    	CREATE_ACTION_USER_EXIT_PROGRAM_ARGS = "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT_ARGS";  
    	MSG_ID = "TPFC4056";
    }
     
    IDObject obj = new IDObject();
    obj.setPropertyID("com.ibm.tpf.core.userExit");
    PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
    Object exit = pMgr.get(obj, CREATE_ACTION_USER_EXIT_PROGRAM_ID);

    // With no exit program configured, nothing is run and the method returns true.
    if (exit != null)
    {
      String exit_program_name = (String)exit;
      //if there is a " " and/or a % in the exit program name, the program may
      //not be found, so quote the program name
      if (!exit_program_name.startsWith("\"") && 
    	  (exit_program_name.indexOf(" ") >= 0 || exit_program_name.indexOf("%") >= 0))
    	  exit_program_name = "\"" + exit_program_name + "\"";

      
      Object exit_parameters = pMgr.get(obj, CREATE_ACTION_USER_EXIT_PROGRAM_ARGS);
      
      // The argument template is expanded with the project name, remote working directory and
      // target environment. The project name is still appended again at the end of the command.
      if (exit_parameters != null && exit_parameters instanceof String)    
      {
      	
  	ProjectUserExitSubstitutionEngine.UserExitInfo info = new ProjectUserExitSubstitutionEngine.UserExitInfo();
  	
  	info.name = projName;
  	info.rwd = rmDir;
  	info.targetEnv = targetEnv;
  	
  	// For example, program "a.cmd" with arguments expanding to "x" gives "a.cmd x", and for
  	// project "P" the command run is "a.cmd x P".
  	newProjExit = exit_program_name + " " +
    	  NewTPFProjectWizard.getEngine().parseForLocalWithoutInsertEscapeChar(((String)exit_parameters), 
  		new StructuredSelection(info), null);
     } else 
    	 newProjExit = exit_program_name;
      

      // The GUI stays locked while the command runs and is unlocked once the return code is read.
      TPFUtilPlugin.setGUILocked(true);
      WindowsCommandCenter center = WindowsCommandCenter.getInstance();

      // A name with a space or a command line special character is passed quoted, as one argument.
      String result = center.run(newProjExit + " " + (projName.matches(".*[ \\t&|<>^%()].*") ? "\"" + projName + "\"" : projName));
      int rc = center.getLastRC();
      
      
      Object oRC = Integer.toString(rc);
      TPFUtilPlugin.setGUILocked(false);
      // Without a reply, the output and the message go to the console. With a reply, they are
      // stored in it instead.
      if (reply == null) TPFCorePlugin.getDefault().write(result);

      SystemMessage msg = TPFCorePlugin.getDefault ().getPluginMessage (MSG_ID);

      // The message receives the configured program value as set in the preferences, before any
      // quoting, and the return code as a string.
      if (msg != null) msg.makeSubstitution(exit, oRC);

      String messageText = (msg != null) ? msg.getLevelOneText() : ""; //$NON-NLS-1$

      if (reply == null) TPFCommonConsole.write(messageText);

      if (reply != null) 
      {
        reply.setRC(rc);
        reply.setErrorMsg(result + "\n" + messageText);
      }
      if (rc == 0) return true;
      else
      {
        String exitFailedMsg = newProjExit + "   RC = " + rc;
        // On failure this replaces the text set just above, for example "a.cmd x   RC = 8".
        if (reply != null) reply.setErrorMsg(exitFailedMsg);
        
        
          return false;
       
      }
    }
    return true;
  }
  
  public boolean getExitResult()
  {
    return exitResult;
  }
 
}
