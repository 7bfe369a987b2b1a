package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.CommandOutputDialogDelegate;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.model.SystemSignonInformation;

/**
 * This class is the run time remote class for the remote command action.
 *
 */
public class RemoteCommandAction extends AbstractRemoteAction
{
	/**
	 * constructor.
	 * @param select
	 * @param cmd
	 * @param sEngine
	 * @param exit
	 * @param limit
	 * @param collect
	 * @param showOutputDialog
	 * @param showAcknowledgmentDialog
	 */
	public RemoteCommandAction(StructuredSelection select, Command cmd, 
							   ISubstitutionEngine sEngine, String exit,
							   String limit,
							   boolean collect, boolean showOutputDialog,
							   boolean showAcknowledgmentDialog)
	{
		// The suffix is appended to the remote command so its exit status comes back in the
		// output, where it can be read as the return code.
		super(select, cmd, sEngine, exit, limit, collect, showOutputDialog, showAcknowledgmentDialog);
		// need to do the following to ensure that the command returns a valid value
		setRetrieveTPF_RC_Command(";COMMAND_RC=$?;echo Remote command return code = $COMMAND_RC");
		//it is the command which is run in memory, not from a file.
		isScriptFileGenerated = false;
	}

	
	public void run()
	{
		// Reset so that text built by an earlier run is never sent again.
		commandString = "";
		ConnectionPlugin.writeTrace("Enter remote command action.");
		if(!validateSelection())
		{
			return;
		}
		if(!initSignOnInfo(firstResource))
		{
			return;
		}
		initActionEnvironment();
		if(!createCommandStrings())
		{
			return;
		}
		if(!runRemoteScript())
		{
			return;
		}
	}

	/**
	 * Passes no sign-on information, so a successful run stores no password on the host.
	 */
	public boolean runRemoteScript()
	{
		return runRemoteScript(null);
	}

	public boolean runRemoteScript(SystemSignonInformation signonInfo)
	{
		// Stays set if the run is cancelled, and is cleared only when the run goes on to be
		// checked.
		setCleaupIsNeeded(true);
		setCommandToRun(commandString);
		String output;
		if(isSSHAccess())
		{
			initSSHClient();
			output = sshClient.run(commandString, true);
		}
		else
		{
			initREXECClient();
			output = rexecClient.run(commandString, signonInfo);
		}
		// The dialog is shown before the cancel check, so output still appears when the monitor
		// was cancelled meanwhile.
		if(showOutputInDialog || showAcknowledgmentDialog)
		{
			CommandOutputDialogDelegate.getInstance(this).showDialog();
		}
		if(progressMonitor != null && progressMonitor.isCanceled())
		{
			return false;
		}
		setCleaupIsNeeded(false);
		// the userid and/or pw may be wrong,
		// so check the output for the sign-on error and react accordingly
		if(output.indexOf("EZYRD11E") >= 0)
		{
			errorReturn("TPFR6001");
			return processWrongSignOnInfo();
		}
		else
		{
			// Sign-on information is stored on the z/OS host only after the output showed no
			// sign-on error.
			if(signonInfo != null)
			{
				if(remoteFileSubSystem != null)
				{
					if(remoteFileSubSystem.getHost() instanceof IzOSSystem)
					{
						IzOSSystem zossys = (IzOSSystem)remoteFileSubSystem.getHost();
						zossys.setPasswordInformation(signonInfo);
					}
				}
			}
		}
		// The return code is taken from the output only on the success path.
		setReturningRC(output);
		return true;
	}
	
	/**
	 *  do nothing.
	 */
	protected boolean processCmdHeader(IValidResource resource)
	{
		return true;
	}

	/**
	 * do nothing.
	 */
	protected boolean processCmdFooter(IValidResource resource)
	{
		return true;
	}

	/**
	 *  do nothing.
	 */
	protected boolean addStringToCommandScript(String string)
	{
		return true;
	}

	/**
	 * overridden method to run as an eclipse job.
	 */
	public IStatus execute()
	{
		if(!initSignOnInfo(firstResource))
		{
			return action_status_Cancel;
		}
		progressMonitor.worked(5);
		initActionEnvironment();
		progressMonitor.worked(1);
		if(!createCommandStrings())
		{
			return action_status_Cancel;
		}
		if(progressMonitor.isCanceled())
		{
			return action_status_Cancel;
		}
		progressMonitor.worked(5);
		if(!runRemoteScript())
		{
			return action_status_Cancel;
		}
		if(progressMonitor.isCanceled())
		{
			return action_status_Cancel;
		}
		progressMonitor.done();
		updateUserID();
		processCustomEventFile();
		return action_status_OK;
	}
}
