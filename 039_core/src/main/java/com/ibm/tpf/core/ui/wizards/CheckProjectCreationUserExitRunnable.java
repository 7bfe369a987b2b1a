package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.wizards.NewProjectWizardMainPage;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class is used to run the project creation user exit with a progress dialog
 *
 */
  class CheckProjectCreationUserExitRunnable implements IRunnableWithProgress {

    private Reply reply;

    private String projName;

    private NewProjectWizardMainPage projectMainPage;

    private WizardDialog wd;

    /**
     * Set only by run, and false until run has completed.
     */
    private boolean exitResult;

    private static final String S_TASK_NAME =
            TPFWizardsResources.getString("NewProjectWizard.userExitTaskName");
    
    /** constructor
     * @param reply the reply instance (optional)
     * @param projName the name of the project to be created
     * @param projectMainPage the main wizard page for the project.
     * @param wd wizard dialog
     */
    public CheckProjectCreationUserExitRunnable(Reply reply, String projName, NewProjectWizardMainPage projectMainPage, WizardDialog wd)
    {
   		this.reply = reply;
   		this.projName = projName;
   		this.projectMainPage = projectMainPage;
   		this.wd = wd;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException,
            InterruptedException {
        monitor.beginTask(S_TASK_NAME, IProgressMonitor.UNKNOWN);
        // run returns nothing, so the outcome is kept for getExitResult.
        exitResult = checkProjectExit(reply, projName);
        monitor.done();
    }

    /*
  	 * This method runs the CREATEEXIT user exit program.
  	 * It returns true if the exit RC = 0 or no exit is defined.
  	 * It returns false if the CREATEEXIT RC <> 0.
  	 */
  	private boolean checkProjectExit(Reply reply, String projName)
  	{
  		String newProjExit = null;
  		IDObject obj = new IDObject();
  		obj.setPropertyID("com.ibm.tpf.core.userExit");
  		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
  		
  		// get the exit program name
  		Object exit = pMgr.get(obj, "User_Var_Exit_Text_CREATEEXIT");
  		
  		// With no exit program configured, the method returns true and project creation goes
  		// ahead.
  		if (exit != null)
  		{
  			// A name with a space or % is quoted unless it already starts with a quote. For
  			// example, my exit.cmd becomes "my exit.cmd".
  			String exit_program_name = (String)exit;
  			
  			// check if the exit program name needs to be surrounded by double quotes
  			if (!exit_program_name.startsWith("\"") && 
  					 ((exit_program_name.indexOf(" ") >= 0) ||
  				 		(exit_program_name.indexOf("%") >= 0)))
  				exit_program_name = "\"" + exit_program_name + "\"";
  			
  			// get the exit arguments
  			Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_CREATEEXIT_ARGS");
  			
  			// Arguments go through parse. The filter exit uses the local, non-escaping variant
  			// instead.
  			if (exit_parameters != null && exit_parameters instanceof String)
  			{
  				newProjExit = exit_program_name + " " + 
  									TPFCorePlugin.getEngine().parse((String)exit_parameters, null, null);
  			}
  			else
  			{
  				newProjExit = exit_program_name;
  			}
  			
  			
  			// display prompt letting the user know whats happening
  			TPFUtilPlugin.setGUILocked(true);
  		  			
  			// run the exit program
  			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
				// The command line is the program, then the expanded arguments, then the project
				// name last.
				String result = center.run(newProjExit + " " + quoteArgument(projName));
				int rc = center.getLastRC();
  			// The string form of rc is only used in the message substitution.
  			Object oRC = Integer.toString(rc);
  
  			//remove the prompt
  			TPFUtilPlugin.setGUILocked(false);

  			// Without a reply, output goes to the console. With a reply, it is stored in the reply
  			// instead.
  			if (reply == null) TPFCorePlugin.getDefault().write(result);
  			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4053");
  			msg.makeSubstitution(exit, oRC);
  			String messageText = ((msg != null) ? msg.getLevelOneText() : "");
  			if (reply == null) TPFCommonConsole.write(messageText);
  			
  			// set the return code
  			if (reply != null)
  			{
  				reply.setRC(rc);
  				reply.setErrorMsg(result + "\n" + messageText);
  			}
  			
  			// if the return code is not 0, return false
  			if (rc == 0)
  				return true;
  			else
  			{
          String exitFailedMsg = TPFCoreAccessor.getString("NewTPFProjectWizard.Project_creation_user_exit_failed____7") +
  				                             newProjExit +
  									             "   RC = " + rc;
  				// Without a reply, the main page is shown with the error so the user can change
  				// the project name.
  				if (reply == null)
  				{
  					projectMainPage.setErrorMessage(exitFailedMsg);
  					wd.showPage(projectMainPage);
  				}
  				else
  				{
  					// Replaces the output and message text stored in the reply above.
  					reply.setErrorMsg(exitFailedMsg);
  				}
  				
  				return false;
  			}
  		}
  		return true;
  	}

    /*
     * Surrounds the argument with double quotes when it contains a space or a
     * character that the command line would otherwise treat specially.
     */
    private static String quoteArgument(String arg)
    {
        for (int i = 0; i < arg.length(); i++)
        {
            if (" \t&|<>^%()".indexOf(arg.charAt(i)) >= 0)
                return "\"" + arg + "\"";
        }
        return arg;
    }

    /**
     * @return the exitResult
     */
    public boolean getExitResult() {
        return exitResult;
    }
}
