package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Runs the configured project-creation user exit inside a progress runnable and records whether
 * project creation may continue. Read the outcome through getExitResult once run has returned.
 */
class CheckProjectCreationUserExitRunnable implements IRunnableWithProgress {
    
    private Reply reply;
    private String projName;
    private NewProjectWizardMainPage  projectMainPage;
    private WizardDialog wd;
    private boolean exitResult;
    
    private static final String S_TASK_NAME =
        TPFWizardsResources.getString("NewProjectWizard.userExitTaskName");
    
    /**
     * Constructor
     * @param Reply reply the object used to pass back results to vwLite
     * @param String to project name used when project creation is kicked off from vwlite 
     * @param NewProjectWizardMainPage for use when we created project from Eclipse(not vwlite). 
     *        For displaying error messages.
     * @param WizardDialog wd for displaying error messages
     */
    public CheckProjectCreationUserExitRunnable(Reply reply, String projName, 
        NewProjectWizardMainPage projectMainPage, WizardDialog wd){
        
        this.reply = reply;
        this.projName = projName;
        this.projectMainPage = projectMainPage;
        this.wd = wd;
    }
    
    /**
     * Runnable method for IRunnableWithProgress
     */
    public void run(IProgressMonitor monitor) 
        throws InvocationTargetException, InterruptedException {
        
        monitor.beginTask(S_TASK_NAME, IProgressMonitor.UNKNOWN);
        // The outcome is kept in a field because IRunnableWithProgress.run returns nothing. It
        // stays false until run completes.
        exitResult = checkProjectExit(reply, projName);
        monitor.done();
    }
    
    /**
     * Checks the if there are any defined exits for project creation, and if so 
     * executes them. Then, continues or aborts the project creation based on the 
     * result of any exit found.
     * @param Reply reply the object used to pass results back to vwLite if this
     *   project creation was initiated from vwLite. If this was not initiated from 
     *   vwLite, this is null and instead the ProjectMainPage is used to display 
     *   error messages. 
     * @param String projName name of project being created for use when vwLite
     *   fires off project create.
     * @return true to continue the project creation; else false
     */
    private boolean checkProjectExit(Reply reply, String projName)
    {
        String newProjExit = null;
        
        IDObject obj = new IDObject();
        obj.setPropertyID("com.ibm.tpf.core.userVarExit");
        
        PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
        
        // The exit program and its optional arguments are read from the same preference object
        // under two keys.
        Object exit = pMgr.get(obj,"User_Var_Exit_Text_CREATEEXIT");
        
        if (exit != null)
        {
            String exit_program_name = (String)exit;
            //if parm1 not quoted and has blanks quote it
            if (!exit_program_name.startsWith("\"") 
                    && ((exit_program_name.indexOf(" ")>=0) 
                    || exit_program_name.indexOf("%")>=0))
            {
                exit_program_name= new StringBuffer("\"").append(exit_program_name).append("\"").toString();
            }
            
            Object exit_parameters = pMgr.get(obj,"User_Var_Exit_Text_CREATEEXIT_ARGS");
            if (exit_parameters != null && exit_parameters instanceof String)
            {
                //parm2 is given, do substitution
                newProjExit = new StringBuffer(exit_program_name).append(" ").append(
                        TPFCorePlugin.getEngine().parse((String)exit_parameters,null,null)).toString();
            }
            else
            {
                //no substitution needed
                newProjExit = exit_program_name;
            }
            
            // The GUI is locked only around running the command and reading its return code.
            TPFUtilPlugin.setGUILocked(true);      
            WindowsCommandCenter center = WindowsCommandCenter.getInstance();
            // The project name is always the last argument, as in: program parsedArgs projName.
            // A name with a space or a command line special character is passed quoted, as one argument.
            String result = center.run(new StringBuffer(newProjExit).append(" ").append(projName.matches(".*[ \\t&|<>^%()].*") ? "\"" + projName + "\"" : projName).toString());
            int rc = center.getLastRC(); 
            Object oRC = Integer.toString(rc);

            TPFUtilPlugin.setGUILocked(false);
            
            // Output goes to the plugin and the console only when reply is null. Otherwise it
            // travels back inside reply.
            if (reply==null)           
                TPFCorePlugin.getDefault().write(result);           

            //substitute fields
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4053");
            msg.makeSubstitution(exit,oRC);
            String messageText = ((msg != null) ? msg.getLevelOneText() : "");            
            
            if (reply==null)            
                TPFCommonConsole.write(messageText);

            if (reply!=null)
            {
                reply.setRC(rc);
                // String.valueOf writes "null" when the command gave no result.
                reply.setErrorMsg(new StringBuffer(String.valueOf(result)).append("\n").append(messageText).toString());          
                
            }

            // Only a return code of zero lets creation go on.
            if (rc==0) { 

                return true;
            }
            else
            {

                String exitFailedMsg = new StringBuffer(TPFCoreAccessor.getString("NewTPFProjectWizard.Project_creation_user_exit_failed____7"))
                .append(newProjExit).append("   RC = ").append(rc).toString();

                // For the reply caller, this replaces the error text set just above.
                if (reply==null)            
                    projectMainPage.setErrorMessage(exitFailedMsg);
                else
                    reply.setErrorMsg(exitFailedMsg);

                if (reply==null)
                    wd.showPage(projectMainPage);
                return false;
            }
        }
        else //no exit defined
            return true;
    }
    
    /**
     * Special  accessor method used to see if the exit check returned an 
     * exit result - true for success; false, fail.
     * @return boolean success (true) or fail (false) result of the check exit
     */
    public boolean getExitResult(){
        
        return exitResult;
        
    }
}
