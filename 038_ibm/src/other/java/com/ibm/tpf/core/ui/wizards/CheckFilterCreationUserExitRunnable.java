package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Runs the filter creation user exit under a progress monitor and waits for the exit to return.
 */
public class CheckFilterCreationUserExitRunnable implements IRunnableWithProgress 
{
	private Reply reply;
	private String filterName;
	private NewFilterWizardFilterNamePage filterMainPage;
	private WizardDialog wd;
	private boolean exitResult;

	private static final String S_TASK_NAME = TPFWizardsResources.getString("NewFilterWizard.userExitTaskName"); //$NON-NLS-1$
	
	/**
	 * Constructor
	 * 
	 * @param Reply the reply object that was originally passed up (null if there wasn't one)
	 * @param String the filterName that is passed along to the exit
	 * @param NewFilterWizardFilterNamePage the filter's name page
	 * @param WizardDialog the wizard dialog that is bringing up this wizard page
	 */
	public CheckFilterCreationUserExitRunnable(Reply reply, String filterName, NewFilterWizardFilterNamePage filterNamePage, WizardDialog wd)
	{
		this.reply = reply;
		this.filterName = filterName;
		this.filterMainPage = filterNamePage;
		this.wd = wd;
	}
	
	/**
	 * Actual code that runs the user exit
	 */
	public void run(IProgressMonitor monitor)
		throws InvocationTargetException, InterruptedException 
	{
		monitor.beginTask(CheckFilterCreationUserExitRunnable.S_TASK_NAME, IProgressMonitor.UNKNOWN);
		exitResult = checkProjectExit(reply, filterName);
		monitor.done();				
	}
	
	/**
	 * Helper method to run the filter creation user exit configured in the preferences, if any.
	 * 
	 * @param Reply the reply object if not null
	 * @param String the filter being checked
	 * @return boolean true if the exit returns good or no exit is configured, false otherwise
	 */
	private boolean checkProjectExit(Reply reply, String filterName)
	{
		String newProjExit = null;

		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$

		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		// exit name
		Object exit = pMgr.get(obj, "User_Var_Exit_Text_CREATEFILTEREXIT"); //$NON-NLS-1$
		if(exit != null)
		{
			String exit_program_name = (String)exit;

			// OK...Windows platform have issues if the exit program name has spaces or percents in it without double quotes around it
            if (!exit_program_name.startsWith("\"")  //$NON-NLS-1$
            		&& ((exit_program_name.indexOf(" ") >= 0) //$NON-NLS-1$
            				|| (exit_program_name.indexOf("%") >= 0))) { //$NON-NLS-1$
            	// add double quotes at beginning and end of the exit program name
            	exit_program_name = "\"" + exit_program_name + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            }

            // get parameters
            Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_CREATEFILTEREXIT_ARGS"); //$NON-NLS-1$
            if (exit_parameters != null && exit_parameters instanceof String) {
            	newProjExit =
            	exit_program_name  + " " +  //$NON-NLS-1$
            	TPFCorePlugin.getEngine().parse((String)exit_parameters, null, null);
            } else {
			    newProjExit = exit_program_name ;
            }

			// Lock the GUI while we process the exit
			TPFUtilPlugin.setGUILocked(true);
			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
			String result = center.run(newProjExit +  " " + filterName); //$NON-NLS-1$
			int rc = center.getLastRC();
			Object oRC = Integer.toString(rc);
			TPFUtilPlugin.setGUILocked(false);

			// common console messages
		    if (reply == null) {
		    	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).write(result);
		    }
			SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4054"); //$NON-NLS-1$
			if (msg != null) {
				msg.makeSubstitution(exit, oRC);
			}
			String messageText = msg != null? msg.getLevelOneText() : ""; //$NON-NLS-1$
			if(reply == null) {
			TPFCommonConsole.write(messageText);
			}

		    // Report the result through the reply if there is one
		    if(reply != null)
		    {
		      reply.setRC(rc);
		      reply.setErrorMsg(result + "\n" + messageText); //$NON-NLS-1$
		    }

		    if (rc == 0)
		    {
		    	return true;// if the return code is 0, then success
		    } 
		    else 
		    {
		    	String exitFailedMsg = TPFCoreAccessor.getString("NewTPFFilterWizard.Filter_creation_user_exit_failed")//$NON-NLS-1$
		    							 + newProjExit + "   RC = " + rc;//$NON-NLS-1$

		    	// Write out the error message to the filter name page ONLY if reply is not used
		    	if(reply == null)
		    	{
		    		((WizardPage)filterMainPage).setErrorMessage(exitFailedMsg);
		    		wd.showPage(filterMainPage);
		    	}
		    	else
		    	{
		    		reply.setErrorMsg(exitFailedMsg);
		    	}
		    	return false;
		    }
		}
		return true;
	}

	/**
	 * Getter
	 */
	public boolean getExitResult() 
	{
		return exitResult;
	}
}
