package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.HostNameComparor;
import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.etools.zseries.util.MaskedStringHandler;
import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.IMessageWriter;
import com.ibm.etools.zseries.util.rexec.REXECCommandEnv;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.etools.zseries.util.ssh.SSHCommandEnv;
import com.ibm.etools.zseries.util.ssh.SSHCommandInfo;
import com.ibm.etools.zseries.util.ssh.SSHUtil;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.CommandOutputDialogDelegate;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerCoreMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.errorlist.NumberRange;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.connectionmgr.errorlist.TextInputField;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;
import com.ibm.tpf.connectionmgr.job.IToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.job.RemoteJobScheduleRule;
import com.ibm.tpf.connectionmgr.job.RemoteProcessCleanUpAction;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.RemoteServerLauncher;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * The AbstractRemoteAction provides the default behavior for remote actions running on the remote
 * system.
 * It gets a selection, a command and a Substitution Engine as inputs.
 */
public abstract class AbstractRemoteAction extends Action implements IRemoteActionConstants, ConnectionManagerCoreMessages, ILongRunJob, IBaseAction
{
	/**
	 * Default return value when command is executed properly.
	 */
	protected IStatus action_status_OK;

	/**
	 * Default return value when command is canceled.
	 */
	protected IStatus action_status_Cancel = ACTION_DONE_CACEL;

	/**
	 * A list of files or objects that can be the target of this command.
	 */
	protected StructuredSelection selection;

	/**
	 * The source file's Command object.
	 */
	protected Command command;

	/**
	 * The ISubstitutionEngine to use.
	 * @see com.ibm.tpf.connectionmgr.core.ISubstitutionEngine
	 */
	protected ISubstitutionEngine engine;

	/**
	 * A flag indicating whether to combine the selection files into one command
	 * that can only run once instead of running one command on each file.
	 */
	protected boolean collectnames;

	/**
	 * A user exit to run after the command is issued.
	 */
	protected String userexit;

	/**
     * Specifies any length limitation for the actions on the file.
	 */
	protected String lengthLimit;

	/**
	 * Indicates whether or not the output of the command should be shown in a dialog on completion
	 */
	protected boolean showOutputInDialog;
	
	/**
	 * The handler of progress monitor
	 */
	protected IProgressMonitor progressMonitor;
	
	/**
	 * The return code after command runs completely.
	 */
	protected int TPF_rc = 0;
	
	/**
	 * error code when we cannot get exact return code. 
	 */
	protected static final int TPF_error = 99;

	/**
	 * The string used to locate the return code in the command output on TPF.
	 */
	public static final String TPF_RETURN_TEXT = "Remote command return code = ";
	
	/**
	 * The string used to retrieve the return code from the command to TPF.
	 */
	public static final String TPF_RC_RETRIVE_TEXT = "COMMAND_RC=$?";
	
	/**
	 * The string used to put the return code at the end of the command string.
	 */
	public static final String TPF_RC_VARIABLE_TEXT = "$COMMAND_RC";
	
	/**
	 * The request object used to find out current event.
	 */
	protected MenuEditorEvent menuEvent = null;
	
	/**
	 * The command to retrieve the return code from environment
	 */
	private String retrieveTPF_RC_Command = "";

	/**
	 * The unique String identifying this action.
	 */
	protected final String ID_remoteActionID = "com.ibm.tpf.remoteAction";
	
	/**
	 * Indicates whether or not the output of the command should be shown in a dialog on completion
	 */
	protected boolean showAcknowledgmentDialog;
	
	
	/**
	 * SystemSignonInformation for block of files with same user and host
	 */
	protected SystemSignonInformation signonInfo;
	
	/**
	 * The command to be run on the remote system.  Contains substituted variables.
	 */
	protected String commandString = "";
	
	/**
	 * Command header.
	 */
	protected String commandStringHeader = "";
	
	/**
	 * Command footer.
	 */
	protected String commandStringFooter = "";
	
	/**
	 * The valid resource representing the first selected resource.
	 */
	protected IValidResource firstResource;
	/**
	 * The remote object contained in the first selected resource
	 */
	protected IRemoteFileSubSystem remoteFileSubSystem;	
	
	/**
	 * The object to hold the server info required to run the action
	 */
	protected TPFActionEnvInfo actionEnvironment = new TPFActionEnvInfo();
	
	//Cleanup information.  
	/**
	 * The flag to indicate if we want to cleanup. 
	 * The default value is false, until the process is mark.
	 */
	private boolean cleanupIsNeeded = false;
	
	/**
	 * The flag to indicate the job is completed successfully.
	 */
	private boolean completedSuccessfully = false;

	/**
	 * The flag indicating if the script file is generated.
	 */
	protected boolean isScriptFileGenerated = false;

	/**
	 * The command string to run.  It might be a script file or just a command string.
	 */
	private String commandToRun = "";
	
	/**
	 * The job to run concurrently
	 */
	protected Job parentJob;
	
	/**
	 * These messages are read from the plugin when the action is constructed, so the plugin must
	 * already be available then.
	 */
	protected final String MSG_checkDetailedInformation = ConnectionPlugin.getDefault().getString("AbstractRemoteAction.MSG_checkDetailedInformation");
	protected final String MSG_actionCompletedWithInformation = ConnectionPlugin.getDefault().getString("AbstractRemoteAction.MSG_actionCompletedWithInformation");
	protected final String MSG_actionCompletedSuccessfully = ConnectionPlugin.getDefault().getString("AbstractRemoteAction.MSG_actionCompletedSuccessfully");
	protected final String MSG_cleanUp = ConnectionPlugin.getDefault().getString("AbstractRemoteAction.MSG_cleanUp");
	private final String dash = " - ";
	/**
	 * The trailing dash lets the file names follow the message directly in the cancel status.
	 */
	protected final String MSG_actionIsCanceled = ConnectionPlugin.getDefault().getString("AbstractRemoteAction.MSG_actionIsCanceled") + dash;
	
	/**
	 * The REXEC client
	 */
	protected AbstractREXECClient rexecClient;
	protected ISSHClient sshClient;
	
	private RemoteActionMessageWriter messageWriter;
	
	protected final String SOURCE_FILE_VARIABLE = " '&RN'";
	
	/**
	 * Constructor for AbstractRemoteAction.
	 * @param select current selection.
     * @param cmd Command class object for the action.
     * @param sEngine substitution engine.
     * @param exit the user exit program to be called after the action is completed.
     * @param limit specifies any length limitation for the actions on the file.
     * @param collect true if the action can be performed on multiple files at the same time.
     * @param showOutputInDialog indicates whether or not the output of the command should be
     * shown in a dialog on completion.
     * @param showAcknowledgmentDialog indicates whether or not the output of the command should be
     * shown in a dialog on completion
     * 
	 * @see com.ibm.tpf.connectionmgr.core.Command
	 * @see com.ibm.tpf.connectionmgr.core.ISubstitutionEngine
	 */
	public AbstractRemoteAction(StructuredSelection select, Command cmd
			, ISubstitutionEngine sEngine, String exit, String limit
			, boolean collect, boolean showOutputInDialog
			, boolean showAcknowledgmentDialog)
	{
		super();
		selection = select;
		command = cmd;
		engine = sEngine;
		collectnames = collect;
		userexit = exit;
		lengthLimit = limit;
		this.showOutputInDialog = showOutputInDialog;
		this.showAcknowledgmentDialog = showAcknowledgmentDialog;
	}

	/**
	 * Loads the server info for the sign-on host and user from the substitution engine.
	 */
	protected void initActionEnvironment()
	{
		// signonInfo must be set before this call, because the host and user are read from it.
		actionEnvironment = engine.getActionEnvInfo(signonInfo.getHostname(), signonInfo.getUserId());
	}
	
	/**
	 * This method initializes the signonInfo
	 * @return true if success
	 */
	protected boolean initSignOnInfo(String userID, String hostName)
	{
		signonInfo = new SystemSignonInformation(hostName, userID, PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
		if(signonInfo == null)
		{
			return false;	
		}
		
		return true;
	}
	
	/**
	 * This method initializes the signonInfo
	 * @return true if success
	 */
	protected boolean initSignOnInfo(IValidResource fileObject)
	{
		String userID = fileObject.getUserId();
		String hostName = fileObject.getHostName();
		
		return initSignOnInfo(userID, hostName);
	}
	
	/**
	 * Sets the remote file subsystem the action runs against.
	 */
	protected void setRemoteFileSubSystem(IRemoteFileSubSystem subSystem)
	{
		remoteFileSubSystem  = subSystem;
	}
	

	/**
	 * This method creates the command script for singular commands.  This is a
	 * collection of all of the {@link #commandString commands} to be run 
	 * @return true if success
	 */
	protected boolean createCommandStrings()
	{
		return createCommandStrings(true);
	}

	/**
     * This method creates the command script for singular commands.  This is a
     * collection of all of the {@link #commandString commands} to be run 
     * @param appendHeaderFlag not used; the command header and footer are always processed
     * @return true if success
     */
	protected boolean createCommandStrings(boolean appendHeaderFlag)
	{
		commandString = "";
		// Create a new StructuredSelection for each individual selection.
		StructuredSelection single_selection;
		
		if (!collectnames)
		{
			// Each element is processed as its own one-item selection so that the header, body and
			// footer are built for that file alone.
			for (Iterator iter = selection.iterator();iter.hasNext();)
			{
				// Header and footer are reset for each file. Whatever the last file's processing
				// leaves in them is what wraps the whole script when it is assembled below.
				commandStringHeader = "";
				commandStringFooter = "";
				single_selection = new StructuredSelection(iter.next());

				if(!processCmdHeader(single_selection))
				{
					// A header failure and a footer failure both report the command header file
					// name.
					return errorReturn("TPFR6142", command.getCommandHeaderFile());
				}
				
				processCommandStringVariables(single_selection);
				// Per-file commands are joined with a newline, with none after the last one. For
				// example, three files give "c1\nc2\nc3".
				commandString = commandString + ((iter.hasNext()) ? "\n" : "");

				// The check runs after each file is appended, so it measures the body built so
				// far, including the joining newlines. The header, footer and return-code command
				// are kept in other fields and are not counted.
				if(!checkLengthLimit())
				{
					return false;
				}
				
				if(!processCmdFooter(single_selection))
				{
					return errorReturn("TPFR6142", command.getCommandFooterFile());
				}
			}
		}
		else
		{
			// In collect mode the header and footer come from the first resource only. The whole
			// selection is parsed by the engine in one call, and no length check is applied.
			if(!processCmdHeader(firstResource))
			{
				return errorReturn("TPFR6142", command.getCommandHeaderFile());
			}
			
			// The whole selection is passed in one call, so the engine produces a single combined
			// command.
			commandString = commandString + engine.parse(command.getCommandString(), selection, this);
			
			
			if(!processCmdFooter(firstResource))
			{
				return errorReturn("TPFR6142", command.getCommandFooterFile());
			}
		}
		
		if (!showOutputInDialog)
		{
			ConnectionPlugin.getDefault().writeMsg("TPFR6011", signonInfo.getHostname(), commandString); 
		}
		else
		{
			SystemMessage msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR6011", signonInfo.getHostname(), commandString);
			CommandOutputDialogDelegate.getInstance(this).addSystemMessage(msg);
		}

		
		if (showAcknowledgmentDialog && !showOutputInDialog)
		{
			SystemMessage msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR6011", signonInfo.getHostname(), commandString);
			CommandOutputDialogDelegate.getInstance(this).addSystemMessage(msg);
		}
		
		// The return-code retrieval command goes after the body and before the footer, so it
		// captures the exit status of the last body command. Header and footer wrap everything,
		// and masked strings are handled last on the full script, so the header and footer are
		// covered as well.
		commandString = commandString + retrieveTPF_RC_Command;
		
		commandString = commandStringHeader + commandString + commandStringFooter;		
		commandString = MaskedStringHandler.handleMaskedStrings(commandString,true);		
		
		if(!addStringToCommandScript(commandString))
		{
			return false;	
		}
		return true;
	}

	/**
	 * Appends the command string with its variables substituted for the given selection.
	 * @param single_selection
	 */
	protected void processCommandStringVariables(
			StructuredSelection single_selection) {
		commandString = commandString + engine.parse(command.getCommandString(), single_selection, this);
	}

	/**
	 * This method checks whether the command string exceeds the limit according to the lengthLimit
	 * @return true is limit not exceeded
	 */
	protected boolean checkLengthLimit()
	{	
		if (lengthLimit != null && !lengthLimit.equals("") )
		{
			// lengthLimit must hold a decimal integer. A non-numeric value makes parseInt throw
			// NumberFormatException out of this method. With a limit of "80", a body of 81
			// characters fails and one of 80 passes.
			if (commandString.length() > Integer.parseInt(lengthLimit))
			{
				return errorReturn("TPFR6143", lengthLimit);
			}
		}
		return true;
	}
	
	/**
	 * This method prompt user to enter a valid password if password information is not correct
	 * @return false if password dialog is canceled by user.
	 */
	protected boolean processWrongSignOnInfo()
	{
		// The stored password is removed first so that getPassword asks for it again instead of
		// returning the rejected one.
		TPFPasswordManager.removePassword(signonInfo);
		signonInfo = TPFPasswordManager.getPassword(signonInfo.getHostname(), signonInfo.getUserId(), true, null, null);
		// A null result means the password prompt was cancelled. Otherwise the script is run again
		// with the new sign-on information.
		if(signonInfo == null)
		{
			return false;
		}
		
		return runRemoteScript(signonInfo);
		
	}
	
	/**
	 * Make sure that the selection and engine are still valid
	 * and get the first element of the selection.
	 * @return true if the selection is valid and the engine is not null
	 *   and false if the selection in invalid in some way.
	 */
	public boolean validateSelection()
	{
		// Make sure we have an object to use.
		if (selection == null || engine == null)
			return errorReturn("TPFR6041");

		// Find the first object in the selection.
		Object firstObject = ConnectionManager.getFirstSelection(selection);
		IValidResource res = ConnectionManager.getIValidResource(firstObject);
		if (res == null)
			return errorReturn("TPFR6041");

		// Store the first resource object.
		firstResource = res;

		// Do other initialization.
		firstInitial();
		
		return true;
	}



	/**
     * Returns the name of the job, which is the text of this action.
	 */
	public String getJobName() {
		return getText();
	}


	/**
     * Indicates whether remote action is cancelled by user.
	 */
	public boolean isJobCancelled() {
		// Without a monitor the job is never reported as cancelled.
		if (progressMonitor == null) return false;
		return progressMonitor.isCanceled();
	}



	/**
	 * Notifies the group manager that the job is cancelled and, if cleanup is needed,
	 * schedules a job that cleans up the command or script left running on the remote system.
	 */
	public void cleanUpCancelledJob()
	{
		if (menuEvent != null)
		{
			//Notify the group manager that the job is canceled.
			IToolkitGroupProgressMonitor groupInfo = menuEvent.getGroupProgressMonitor();
			ConnectionPlugin.writeTrace("Notify the group manager that the job is canceled.");
			if (groupInfo != null && groupInfo.getGroupInfoManager() != null)
			{
			  groupInfo.getGroupInfoManager().setIsCancelled(true);
			}
		}
		
		if(!cleanupIsNeeded)
			return;
		
		//Reset the flag.
		setCleaupIsNeeded(false);
		// With no command recorded through setCommandToRun there is nothing to clean up on the
		// remote side.
		if (commandToRun.length() == 0 ) return;

		ConnectionPlugin.writeTrace("Going to clean up " + commandToRun);
		String taskName = MSG_cleanUp + dash + getText() + dash + firstResource.getBaseIRemoteFile().getAbsolutePath();
		
		RemoteProcessCleanUpAction cleanuper;
		// The REXEC client is used when both clients exist. With neither client set, no cleanup is
		// scheduled.
		if (rexecClient != null)
		{
			cleanuper = new RemoteProcessCleanUpAction(taskName, commandToRun, rexecClient, isScriptFileGenerated);
		}
		else if (sshClient != null)
		{
			cleanuper = new RemoteProcessCleanUpAction(taskName, commandToRun, sshClient, isScriptFileGenerated);
		}
		else
			return;
		
		if(progressMonitor != null) progressMonitor.subTask(taskName);
		cleanuper.schedule();
	}
	
	
	/**
	 * This method issues an error return.
	 * @param Msg_ID the msgID to display as the error
	 * @return false so that the caller of this method can simply
	 * {@code return} the results of this method for a simple return of false.
	 */
	public boolean errorReturn(final String Msg_ID)
	{
		// The message is posted to the UI thread asynchronously, so this can be called from the
		// job thread. It returns false before the message is actually written.
		Display.getDefault().asyncExec(new Runnable()
		{ public void run() { 
			ConnectionPlugin.getDefault().writeMsg(Msg_ID);}});
		return false;
	}

	/**
	 * This method issues an error return.
	 * @param msg the message to display as the error
	 * @return false so that the caller of this method can simply
	 * {@code return} the results of this method for a simple return of false.
	 */
	public boolean errorReturn(final SystemMessage msg)
	{
		Display.getDefault().asyncExec(new Runnable()
		{ public void run() { 
			ConnectionPlugin.getDefault().writeMsg(msg);}});
		return false;
	}
	
	/**
	 * This method issues an error return.
	 * @param Msg_ID the msgID to display as the error
	 * @param firstVariable the first variable to be used as displaying error message
	 * @return false so that the caller of this method can simply
	 * {@code return} the results of this method for a simple return of false.
	 */
	public boolean errorReturn(final String Msg_ID, final String firstVariable)
	{
		Display.getDefault().asyncExec(new Runnable()
		{ public void run() { 
			ConnectionPlugin.getDefault().writeMsg(Msg_ID, firstVariable);}});
		return false;
	}



	/**
	 * This method init some context information before run remote action
	 */
	protected void firstInitial()
	{
		setRemoteFileSubSystem(firstResource.getBaseIRemoteFile().getParentRemoteFileSubSystem());
	}

	/**
	 * This class is responsible for maintaining a shell script which includes
	 * all of the selected objects in it.
	 * @param single_selection the current selection file
	 * @return true if there were no errors.
	 */
	protected boolean processCmdHeader(StructuredSelection single_selection)
	{
		Object obj = single_selection.getFirstElement();
		IValidResource res = ConnectionManager.getIValidResource(obj);
		if(res != null)
		{
			return processCmdHeader(res);
		}
		
		return false;
	}

	/**
	 * This class is responsible for maintaining a shell script which includes
	 * all of the selected objects in it.
	 * @param single_selection the current selection file
	 * @return true if there were no errors.
	 */
	protected boolean processCmdFooter(StructuredSelection single_selection)
	{
		Object obj = single_selection.getFirstElement();
		IValidResource res = ConnectionManager.getIValidResource(obj);
		if(res != null)
		{
			return processCmdFooter(res);
		}
		
		return false;
	}
	
	/**
	 * Sets whether the remote process has to be cleaned up when the job is cancelled.
	 */
	public void setCleaupIsNeeded(boolean bool)
	{
		cleanupIsNeeded = bool;
	}


	/**
	 * implement method from ILongRunJob, and remote file action runs as a long and concurrent running job
	 * and runs the action execute method and mark it done.
	 *
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus start(IProgressMonitor monitor) 
	{
		setActionEvent();
		// The cleanup flag is reset at the start of each run so a previous run's state does not
		// trigger cleanup.
		setCleaupIsNeeded(false);
		progressMonitor = monitor;
		commandString = "";
		
		ConnectionPlugin.writeTrace("Enter remote command action.");
		// validateSelection must run first because it sets firstResource and the remote file
		// subsystem that execute relies on.
		if (validateSelection() && !monitor.isCanceled())
		{
			StringBuffer fileNames = new StringBuffer();
			
			if (selection != null && !selection.isEmpty())
			{
				for (Iterator iter = selection.iterator(); iter.hasNext();)
				{
					Object element = iter.next();
					IValidResource res = ConnectionManager.getIValidResource(element);
					if (res != null)
					{
						if(fileNames.length() > 0)
						{
							fileNames.append(", ");
						}
						fileNames.append(res.getBaseIRemoteFile().getAbsolutePath());
					}
				}
			}
			
			// The comma-separated list of selected file paths is shown as the job's subtask.
			progressMonitor.subTask(fileNames.toString());
			
		    // default return value when canceled
			action_status_Cancel = new Status(IStatus.CANCEL, ID_remoteActionID, IStatus.CANCEL,  MSG_actionIsCanceled + fileNames.toString(), null);
			
			progressMonitor.worked(1);
	
			return execute();
		}
		
		// Returned both when the selection is invalid and when the monitor was already cancelled
		// before execution.
		return ACTION_DONE_CACEL;
	}
	
	
	/**
	 * Takes the menu editor event from the parent job's properties, if there is one.
	 */
	private void setActionEvent()
	{
		// When the parent job carries no MenuEditorEvent property, menuEvent keeps whatever value
		// it already had. It is cleared only when there is no parent job.
		if (parentJob != null)
		{
			Object obj = parentJob.getProperty(ACTION_EVENT);
			if (obj != null && obj instanceof MenuEditorEvent)
			{
				menuEvent = (MenuEditorEvent)obj;
				
			}
		}
		else
		{
			menuEvent = null;
		}
	}
	
	/**
	 * set the command to run on remote system.
	 * @param command the command to run on remote system.
	 */
	protected void setCommandToRun(String command)
	{
		commandToRun = command;
	}
	
	
	/**
	 * Get an action that generate IJobStatusReportProvider extension point
	 * to report the job status.
	 *
	 * @param doneStatus Status returned from running the action.
	 * @return IAction
	 *@see org.eclipse.core.runtime.jobs.Job#done(org.eclipse.core.runtime.IStatus)
	 */
	public IAction getJobStatusReportAction(IStatus doneStatus,
			ISelectionProvider actionView) {
		
		//shouldn't displays the report if everything works well and message action returns true.
		if (doneStatus.getCode() != IStatus.CANCEL && !completedSuccessfully && actionView != null)
		{
			return new CheckAndShowErrorListAction(new SelectionChangedEvent(actionView, selection));
		}
		
		return null;
	}

	/**
	 * Returns a remote scheduling rule for menu editor events, otherwise null.
	 * @see org.eclipse.core.runtime.jobs.Job#getRule()
	 * @param actionEvent action event to run the action.
	 */
	public ISchedulingRule getJobSchedulingRule(Event actionEvent) {
		// Only menu editor events get a remote scheduling rule. Any other event runs without a
		// rule.
		return actionEvent instanceof MenuEditorEvent ?  new RemoteJobScheduleRule((MenuEditorEvent)actionEvent) : null;
	}



	/**
	 * This method is where you put the code that you want to execute.
	 * Place into the commandString variable or use commandStringHeader for items that must appear
	 * at the top of the script (i.e. directives, function declarations) and commandStringFooter
	 * for items that must appeat at the end of the script.
	 * @return return status of this job
	 */
	public abstract IStatus execute();


	/**
	 * Execute this action as a synchronize task.
	 */
	public abstract void run();

	/**
	 * This method transmit the command string to be executed remotely.
	 * @return {@code true} if command is successfully transmitted to the remote system,
	 * and {@code false} if exception occurs.
	 */
	public abstract boolean runRemoteScript();

	/**
	 * This method transmit the command string to be executed remotely
	 * using specified uId and hostName
	 * @return true if command is successfully transmitted to the remote system, otherwise, false
	 */
	public abstract boolean runRemoteScript(SystemSignonInformation signonInformation);

	/**
	 * This method is responsible for maintaining a shell script which includes
	 * all of the selected objects in its content and puts this generated script into commandStringHeader
	 * @param resource {@code IValidResource}
	 * @return true if there were no errors.
	 */
	protected abstract boolean processCmdHeader(IValidResource resource);

	/**
	 * method used to generate the commands footer
	 * @return true if there were no errors.
	 */
	protected abstract boolean processCmdFooter(IValidResource resource);

	/**
	 * This method adds the passed in parameter to the commandScript.
	 * @param script string that will be added to the commandScript
	 */
	protected abstract boolean  addStringToCommandScript(String script);

	/**
	 * @see com.ibm.tpf.connectionmgr.core.IBaseAction#setParentJob(org.eclipse.core.runtime.jobs.Job)
	 */
	public void setParentJob(Job job) {	
		this.parentJob = job;
	}
	
	/**
	 * Convert the output from the command to a return code.
	 * @param output the output from the remote system.
	 */
	protected void setReturningRC(String output)
	{		
		// Without a menu event, TPF_rc, completedSuccessfully and action_status_OK are left as
		// they were.
		if (menuEvent == null) return;

		
		TPF_rc = getRC(output);
		menuEvent.setReturnCode(TPF_rc);
		String returnCodeRange = menuEvent.getSuccessReturnCodeRange();
		// With no usable success range, only a return code below 1 counts as success. So 0
		// succeeds, while 4 or the parse error value 99 does not.
		if (returnCodeRange == null || returnCodeRange.length() == 0 || !NumberRange.isValidNumberInput(returnCodeRange))
		{
			completedSuccessfully = (TPF_rc < 1);
		}
		else
		{
		  TextInputField filterStrings = new TextInputField(returnCodeRange, true);
		  // The return code is matched as a decimal string against the configured range.
		  completedSuccessfully = filterStrings.contains(String.valueOf(TPF_rc));
		}
		
		
		StringBuffer fileNames = new StringBuffer();
		
		if (selection != null && !selection.isEmpty())
		{
			for (Iterator iter = selection.iterator(); iter.hasNext();)
			{
				Object element = iter.next();
				IValidResource res = ConnectionManager.getIValidResource(element);
				if (res != null)
				{
					if(fileNames.length() > 0)
					{
						fileNames.append(", ");
					}
					fileNames.append(res.getBaseIRemoteFile().getAbsolutePath());
				}
			}
		}
		
		if (completedSuccessfully)
		{
		  action_status_OK = new Status(IStatus.OK, ID_remoteActionID, IStatus.OK, MSG_actionCompletedSuccessfully + dash + getText() + dash + fileNames.toString(), null);
		}
		else
		{
			// The status is OK in both branches. Only the message differs, pointing the user to
			// the detailed information.
			action_status_OK = new Status(IStatus.OK, ID_remoteActionID, IStatus.OK, MSG_actionCompletedWithInformation + dash + getText() + dash + fileNames.toString() 
					+ "\n" + MSG_checkDetailedInformation, null);
		}
	}
	
	/**
	 * Process the output to get return code.
	 * @param output the output from the remote system.
	 */
	private int getRC(String output)
	{
		ConnectionPlugin.writeTrace("Process the output " + output);
		int index = output.indexOf(TPF_RETURN_TEXT);
		if (index < 0) 
		{
		  return TPF_error;
		}
		
		// Takes the text after the first marker, up to the next newline, trimmed. For example,
		// "...Remote command return code = 8\nmore" gives 8.
		String subOutput = output.substring(index + TPF_RETURN_TEXT.length());
		index = subOutput.indexOf("\n");
		// A marker with no newline after it gives TPF_error (99), even if a number follows. A
		// missing marker or a non-numeric value also gives 99.
		if (index < 0) return TPF_error;
		subOutput = subOutput.substring(0, index).trim();
		try {
			index = Integer.parseInt(subOutput);
		} catch (Exception e) {
			index = TPF_error;
		}

		return index;
	}

	/**
	 * @param retrieveTPF_RC_Command The retrieveTPF_RC_Command to set.
	 */
	public void setRetrieveTPF_RC_Command(String retrieveTPF_RC_Command) {
		this.retrieveTPF_RC_Command = retrieveTPF_RC_Command;
	}

	
	/**
	 * @return Returns the retrieveTPF_RC_Command if the command string 
	 * has to set the return code variable. Otherwise, returns null or empty
	 */
	public String getRetrieveTPF_RC_Command() {
		return retrieveTPF_RC_Command;
	}
	
	/**
	 * Initial writer and/or record writer.
	 * @return message handler.
	 */
	private IMessageWriter getMessageWriter()
	{
		// The writer is created once and reused. The dialog flags it receives are the ones in
		// effect at first use.
		if (messageWriter == null)
		{
			messageWriter = new RemoteActionMessageWriter(this, showOutputInDialog, showAcknowledgmentDialog);
		}
		
		return messageWriter;
	}
	
	/*
	 * Initialize the REXEC client
	 */
	protected void initREXECClient()
	{
		REXECCommandEnv env = new REXECCommandEnv(progressMonitor, getMessageWriter());
		env.setSingleSocket(actionEnvironment.singleSocket);
		env.setRemoteCommandTimeout(actionEnvironment.remoteCommandTimeout);
	
		if (remoteFileSubSystem != null		
				&& remoteFileSubSystem.getHost() instanceof IzOSSystem)
		{		
			rexecClient = ((IzOSSystem)remoteFileSubSystem.getHost()).getREXECClient(env);
			
			IServerLauncherProperties launcher;
		    launcher = ((IzOSSystem)remoteFileSubSystem.getHost()).getCommonServerLauncherProperties();		
		    if (launcher instanceof RemoteServerLauncher)
		    {
				ServerLaunchType type = ((RemoteServerLauncher)launcher).getServerLaunchType();
				// For z/OS hosts, the configured REXEC port is applied only when the server launch
				// type is daemon or running. Hosts that are not z/OS always get the configured
				// port.
				if (type.equals(ServerLaunchType.DAEMON_LITERAL) || type.equals(ServerLaunchType.RUNNING_LITERAL))
				{
					env.setPort(actionEnvironment.rexecPort);
				}
		    }
		}
		else
		{
			env.setPort(actionEnvironment.rexecPort);
			// signonInfo must already be set on this path, because the client is built from it.
			rexecClient = new REXECClientForMountedDrive(new REXECCommandInfo(env, signonInfo));
		}	    
	}
	
	
	/**
	 * For local connections, updates the first resource's user ID to the one the
	 * SSH or REXEC client signed on with, when it is for the same host.
	 */
	protected void updateUserID()
	{
		// The user ID is updated only for local system types. It changes only when the signed-on
		// user differs and the host names match.
		if (remoteFileSubSystem != null && remoteFileSubSystem.getHost().getSystemType().isLocal())
		{
			if (isSSHAccess())
			{
			  SystemSignonInformation info = this.sshClient.getActionInfo().getSignonInfo();
			  if (!firstResource.getUserId().equals(info.getUserId())
					  && HostNameComparor.isSameHostName(firstResource.getHostName(), info.getHostname()))
			  {
				firstResource.updateUserID(this.sshClient.getActionInfo().getSignonInfo().getUserId());
			  }
			}
			else
			{
				SystemSignonInformation info = this.rexecClient.getCommandInfo().getSignonInfo();
				if (!firstResource.getUserId().equals(info.getUserId())
						  && HostNameComparor.isSameHostName(firstResource.getHostName(), info.getHostname()))
				{
					firstResource.updateUserID(this.rexecClient.getCommandInfo().getSignonInfo().getUserId());
				}			
			}
		}
	}
	
	/*
	 * Initialize the SSH client
	 */
	protected void initSSHClient()
	{
		// use the host's SSH client when the host is a z/OS system
		if(remoteFileSubSystem != null && remoteFileSubSystem.getHost() instanceof IzOSSystem) {
			// The host's own SSH client is reused. Its existing command environment is changed in
			// place and then wrapped in a new SSHCommandInfo together with the host.
			sshClient = ((IzOSSystem)remoteFileSubSystem.getHost()).getSSHClient("com.ibm.etools.ssh.default.client");
			
			if(sshClient != null) {
				// prepare common information for sshClient's action info
				SSHCommandInfo info = sshClient.getActionInfo();
				SSHCommandEnv env = info.getCommandEnv();
				
				IServerLauncherProperties launcher;
			    launcher = ((IzOSSystem)remoteFileSubSystem.getHost()).getCommonServerLauncherProperties();		
			    if (launcher instanceof RemoteServerLauncher)
			    {
					ServerLaunchType type = ((RemoteServerLauncher)launcher).getServerLaunchType();
					// SSH mode, authentication and port from the action environment override the
					// host's settings only for daemon or running launch types.
					if (type.equals(ServerLaunchType.DAEMON_LITERAL) || type.equals(ServerLaunchType.RUNNING_LITERAL))
					{
						env.setSSH(actionEnvironment.ssh);
						env.setAuthentication(actionEnvironment.sshAuthentication);
						env.setPort(actionEnvironment.sshPort);
					}
			    }
				
				env.setMessageWriter(getMessageWriter());
				env.setProgressMonitor(progressMonitor);
				SSHCommandInfo actionInfo = new SSHCommandInfo(env, remoteFileSubSystem.getHost());
				sshClient.setActionInfo(actionInfo);
				return;
			}
		}
		
		// otherwise fall back to the default SSH client with the sign-on information
		SSHCommandEnv env = new SSHCommandEnv(progressMonitor, getMessageWriter());
		env.setAuthentication(actionEnvironment.sshAuthentication);				
		env.setPort(actionEnvironment.sshPort);	
		env.setSSH(actionEnvironment.ssh);
		
		sshClient = SSHUtil.getSSHClient("com.ibm.etools.ssh.default.client");
		// SSHUtil may return no client. In that case sshClient stays null and no action info is
		// set.
		if(sshClient != null) {
			sshClient.setActionInfo(new SSHCommandInfo(env, signonInfo));
		}
	}
	
	
	/**
	 * Indicates whether the remote system is accessed through SSH.
	 */
	protected boolean isSSHAccess()
	{
		if(remoteFileSubSystem != null && remoteFileSubSystem.getHost() instanceof IzOSSystem) {
			if (this.sshClient == null)
			{
				// This can set sshClient as a side effect, so a later initSSHClient sees it
				// already populated.
				sshClient = ((IzOSSystem)remoteFileSubSystem.getHost()).getSSHClient("com.ibm.etools.ssh.default.client");
			}
			
			if (this.sshClient == null) return false;
			
			SSHCommandEnv env = this.sshClient.getActionInfo().getCommandEnv();
			
			// When the host environment is not set for SSH, the action environment decides for
			// daemon or running launch types. Otherwise the host environment's flag decides.
			if (!env.isSSH())
			{
				IServerLauncherProperties launcher;
			    launcher = ((IzOSSystem)remoteFileSubSystem.getHost()).getCommonServerLauncherProperties();		
			    if (launcher instanceof RemoteServerLauncher)
			    {
					ServerLaunchType type = ((RemoteServerLauncher)launcher).getServerLaunchType();
					if (type.equals(ServerLaunchType.DAEMON_LITERAL) || type.equals(ServerLaunchType.RUNNING_LITERAL))
					{
						return actionEnvironment.ssh;
					}
			    }
			}
			
			return env.isSSH();		
		}
		else {
			return actionEnvironment.ssh;
		}
	}
	

	/**
	 * Get menu editor event information
	 * @return menu editor event
	 */
	public MenuEditorEvent getMenuEvent() {
		return menuEvent;
	}
	
	/**
	 * Get the remote event file from the action editor input information 
	 * if it is specified and parse it to the file object. Otherwise, parse 
	 * if from the markers passed from previous action.
	 */
	protected void processCustomEventFile()
	{
		//Parse the action markers
		if (menuEvent.getEventFileName() == null || 
				menuEvent.getEventFileName().length() < 1) return;
		
		// The event file name may contain engine variables. It is resolved against the first
		// resource, as is the action file name below.
		String customEventFileName = engine.parse(menuEvent.getEventFileName(), new StructuredSelection(firstResource), this);
		String actionFileName = engine.parse("&RN", new StructuredSelection(firstResource), this);
		File anEventFile = new File(customEventFileName);
		// A file that exists locally is parsed directly. Otherwise the name is treated as an event
		// file on the remote host.
		if (anEventFile != null && anEventFile.exists())
		{
			RemoteActionHelper.parseEventFile(customEventFileName, firstResource.getBaseIRemoteFile());
		}
		else
		{
			TPFActionFileInfo actionInfo = new TPFActionFileInfo(actionFileName, customEventFileName);
			TPFFileActionEventInfo eventFileInfo = new TPFFileActionEventInfo(signonInfo.getHostname(), signonInfo.getUserId(), 1);
			eventFileInfo.fileInfo = actionInfo;
			// Old markers for the action file are removed before the event file is processed, so
			// results from earlier runs do not remain beside the new ones.
			RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), actionFileName);
			RemoteActionHelper.processEventFile(eventFileInfo, remoteFileSubSystem);
		}

	}
	
	/**
	 * Parse the source file name keyword and return it.
	 * @return source file name parsed from the editor.
	 * @param selection the input selection.
	 */
	protected String getSourceFileNameWithoutEscape(StructuredSelection selection)
	{
		String filename = engine.parse(SOURCE_FILE_VARIABLE, selection, this);
		if (filename.indexOf("\\$") > 0)
		{
			// The regex matches a backslash followed by a dollar sign, and the replacement writes
			// a literal dollar sign. For example, "a\$b" becomes "a$b".
			filename = filename.replaceAll("\\\\\\$", "\\$");
		}
		return filename;
	}

	public String getName()
	{
		return getText();
	}
	
	public String getFullName()
	{
		return getName();
	}
	
	public boolean isSuccessful()
	{
		return completedSuccessfully;
	}
}
