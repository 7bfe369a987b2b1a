package com.ibm.tpf.core.ui.wizards;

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
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Runs the configured filter-creation exit under a progress monitor. Callers read the outcome
 * through getExitResult after run returns.
 */
public class CheckFilterCreationUserExitRunnable implements IRunnableWithProgress
{
    private Reply reply;
    
    
    private String filterName;
    private NewFilterWizardFilterNamePage filterMainPage;
    private WizardDialog wd;
    
    /**
     * Stays false until run has finished; a missing exit counts as true.
     */
    private boolean exitResult;
    
    private static final String S_TASK_NAME = TPFWizardsResources.getString("NewFilterWizard.userExitTaskName"); //$NON-NLS-1$
    
    public CheckFilterCreationUserExitRunnable(Reply reply, 
                                               String filterName, 
                                               NewFilterWizardFilterNamePage filterNamePage, 
                                               WizardDialog wd)
    {
        this.reply = reply;
        this.filterName = filterName;
        this.filterMainPage = filterNamePage;
        this.wd = wd;
    }
    
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        // launch a progress bar, this is to notify the user that we are busy
        // processing
        monitor.beginTask(S_TASK_NAME, IProgressMonitor.UNKNOWN);
        exitResult = checkProjectExit(reply, filterName);
        monitor.done();
    }
    
    /**
     * Checks if the user has any exits they would like to run.
     * 
     * @param reply
     *            the reply structure. If not null, the function must run headless.
     * @param filterName
     *            the name of the filter being created
     */
    private boolean checkProjectExit(Reply reply, String filterName)
    {
        String newProjExit = null;
        // object used to interact with the preference persistence manager
        IDObject obj = new IDObject();
        obj.setPropertyID("com.ibm.tpf.core.userExit"); //$NON-NLS-1$
        PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();

        // first check if we have any exit defined
        Object exit = pMgr.get(obj, "User_Var_Exit_Text_CREATEFILTEREXIT"); //$NON-NLS-1$

        // With no exit configured, filter creation simply proceeds.
        if (exit != null)
        {
            String exit_program_name = (String)exit;
            // The program is wrapped in quotes when it contains a space or % and is not already
            // quoted, so the command line sees one token. For example, C:\My Tools\x.bat becomes
            // "C:\My Tools\x.bat".
            if (!exit_program_name.startsWith("\"") && //$NON-NLS-1$
                ((exit_program_name.indexOf(" ") >= 0) || (exit_program_name.indexOf("%") >= 0)))
            {
                exit_program_name = "\"" + exit_program_name + "\""; //$NON-NLS-1$//$NON-NLS-2$

            }
            // now get the exit parameters
            Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_CREATEFILTEREXIT_ARGS"); //$NON-NLS-1$

            // Parameters are used only when stored as a String; environment variables in them are
            // expanded before they are appended.
            if ((exit_parameters != null) && (exit_parameters instanceof String))
            {
                // parm 2 is the parameter, translate the parameter in case it has any environment variables
                newProjExit = exit_program_name + " " + // $NON-NLS-1$
                        TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar((String)exit_parameters, null,
                                                                                       null);
            }
            else
            {
                newProjExit = exit_program_name;
            }
            // lock the GUI while the exit runs
            TPFUtilPlugin.setGUILocked(true);
            // execute the system call
            WindowsCommandCenter center = WindowsCommandCenter.getInstance();
            // The filter name always comes last, quoted as a single argument.
            String result = center.run(newProjExit + " " + quoteArgument(filterName)); //$NON-NLS-1$
            int rc = center.getLastRC();
            Object oRC = Integer.toString(rc);
            TPFUtilPlugin.setGUILocked(false);

            // When headless (reply not null), output goes into the reply instead of the output
            // view.
            if (reply == null)
            {
                // If no reply, write to an output view.
                TPFCorePlugin.getDefault().write(result);
            }

            /**
             * Get the message object and substitute the exit name and the return code
             */
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4054"); //$NON-NLS-1$
            if (msg != null)
            {
                // The substitution uses the stored exit value, not the quoted command.
                msg.makeSubstitution(exit, oRC);
            }

            // A missing message yields empty text rather than a failure.
            String messageText = msg != null ? msg.getLevelOneText() : ""; //$NON-NLS-1$
            
            if (reply == null)
            {
                TPFCommonConsole.write(messageText);
            }            

            if (reply != null)
            {
                reply.setRC(rc);
                // On a nonzero rc this text is overwritten below, so the reply then carries only
                // the failure message.
                reply.setErrorMsg(result + "\n" + messageText); //$NON-NLS-1$
            }

            /**
             * We are done if the exit was successful.
             */
            if (rc == 0)
            {
                // Only rc 0 counts as success.
                return true;
            }
            else
            // if the rc is not 0, show a error dialog and display the RC
            {
                String exitFailedMsg = TPFCoreAccessor.getString("NewTPFFilterWizard.Filter_creation_user_exit_failed")+ newProjExit + "   RC = " + rc; //$NON-NLS-1$ //$NON-NLS-2$
                if (reply == null)
                {
                    // In UI mode, the failure is shown on the filter name page and the dialog
                    // returns to that page.
                    filterMainPage.setErrorMessage(exitFailedMsg);
                    wd.showPage(filterMainPage);
                }
                else
                {
                    reply.setErrorMsg(exitFailedMsg);
                }
                return false;
            }
        }
        else
        {
            // no exit defined, simply return TRUE
            return true;
        }
    }
    
    public boolean getExitResult()
    {
        return exitResult;
    }

    /**
     * Encloses a command line argument in double quotes so that it is passed to the exit as a single argument.
     * 
     * @param argument
     *            the argument to enclose
     * @return the quoted argument
     */
    private static String quoteArgument(String argument)
    {
        // A null name becomes an empty quoted argument. Embedded quotes are doubled, for example
        // ab"c becomes "ab""c".
        if (argument == null)
        {
            return "\"\""; //$NON-NLS-1$
        }
        return "\"" + argument.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
