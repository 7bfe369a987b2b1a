package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.IMessageWriter;
import com.ibm.etools.zseries.util.rexec.REXECCommandEnv;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.etools.zseries.util.ssh.SSHCommandEnv;
import com.ibm.etools.zseries.util.ssh.SSHCommandInfo;
import com.ibm.etools.zseries.util.ssh.SSHUtil;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerCoreMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Class that implements a basic remote action
 * 
 */
public class SimpleRemoteCommandAction extends Action implements
		IRemoteActionConstants, ConnectionManagerCoreMessages {

	/**
	 * Selected items of interest 
	 */
	protected StructuredSelection selection;

	/**
	 * When null, validateSelection() fails and getREXECPort() keeps the current actionEnvironment.
	 */
	protected ISubstitutionEngine engine;

	/**
	 * The description of the connection to be used to connect to host
	 */
	private SystemSignonInformation userInfo;
	protected String cmdString; // command to be executed returns output
	/**
	 * Overwritten with the user info's system type in initSignOnInfo(). Used when prompting for a
	 * new password.
	 */
	private IRSESystemType systemType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
	/**
	 * Output for the command
	 */
	private String output;
	protected Display display;

	/**
	 * Boolean indicating success
	 */
	private boolean ranOK = true;

	protected IValidResource firstResource;
	protected IRemoteFileSubSystem remoteFileSubSystem;
	protected TPFActionEnvInfo actionEnvironment;

	protected AbstractREXECClient rexecClient;
	protected ISSHClient sshClient;
	private IMessageWriter messageWriter;

	/**
	 * A null actionEnvironment becomes a default TPFActionEnvInfo, so later code reads its fields
	 * without null checks. Without a selection, userInfo must be non-null, because
	 * initSignOnInfo() dereferences it.
	 */
	public SimpleRemoteCommandAction(SystemSignonInformation userInfo, String cmdString,
	Display display, TPFActionEnvInfo actionEnvironment)
	{
		this.userInfo = userInfo;
		this.cmdString = cmdString;
		this.display = display;
		this.actionEnvironment = actionEnvironment;
		if (this.actionEnvironment == null){
			this.actionEnvironment = new TPFActionEnvInfo();
		}
	}
	
	/**
	 * A selection, when set, takes precedence over the user info given to the constructor.
	 */
	public void run() {
		if(this.selection!=null){
			this.runWithSelection();
		}
		else{
			this.runWithUserInfo();
		}
	}
	/*
     * Method that actually runs a remote action using remote script method.
     */
	private void runWithSelection() {
		ConnectionPlugin.writeTrace("Enter remote command action."); //$NON-NLS-1$

		if(!validateSelection()) {
			return;
		}

		// The sign-on info built from the resource replaces userInfo, so later credential updates
		// and client setup use it.
		userInfo = initSignOnInfo(firstResource);
		//Get the REXEC port
		getREXECPort(userInfo);
		if (createCommandStrings())
		{
			runRemoteScript(userInfo);
		}
	}
	
	/*
     * Method that actually runs a remote action using remote script method.
     */
	private void runWithUserInfo() {
		ConnectionPlugin.writeTrace("Enter remote command action."); //$NON-NLS-1$

		
		// Null means no host name, and no command is sent.
		SystemSignonInformation signonInfo = initSignOnInfo();
		if (signonInfo != null){
			//Get the REXEC port
			getREXECPort(signonInfo);
			if (createCommandStrings())
			{
				ranOK = runRemoteScript(signonInfo);
			}
		}
	}
	
	/**
	 * Replaces the whole actionEnvironment with the engine's settings for this host and user, not
	 * only the port. Without an engine or sign-on info, the current environment stays.
	 */
	private void getREXECPort(SystemSignonInformation signonInfo){
		if (engine != null && signonInfo != null){
			//Get the REXEC port
			actionEnvironment = engine.getActionEnvInfo(signonInfo.getHostname(), signonInfo.getUserId());
		}
	}
		
	/**
	 * Needs both a selection and an engine. On success, the resource of the first selected item is
	 * kept in firstResource for sign-on.
	 */
	public boolean validateSelection() {
		
		if (selection == null || engine == null)
		{
			return errorReturn("TPFR6041"); //$NON-NLS-1$
		}
		Object firstObject = ConnectionManager.getFirstSelection(selection);
		IValidResource res = ConnectionManager.getIValidResource(firstObject);
		if(res == null)
		{
			return errorReturn("TPFR6041"); //$NON-NLS-1$
		}
		
		firstResource = res;
		return true;
	}

	/*
	 * this function returns to main thread to display error messages
	 */
	public boolean errorReturn(final String Msg_ID) {
		// Posted asynchronously so this can be called from a background thread. It always returns
		// false, so callers can write "return errorReturn(...)".
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ConnectionPlugin.getDefault().writeMsg(Msg_ID);
			}
		});
		ranOK = false;
		return false;
	}

	/*
     * Method that actually runs a remote action using remote script method.
     */
	public boolean runRemoteScript(SystemSignonInformation signonInfo) {
		String hostname = signonInfo.getHostname();
		if (actionEnvironment.displayOutputInConsole)
			ConnectionPlugin.getDefault().writeMsg("TPFR6011", hostname, this.cmdString);
		
		// Resends the command after each re-prompt, until the output no longer signals a login
		// failure or the user gives no new sign-on info.
		boolean retry = true;
		while (retry)
		{
			output = sendRexecCommand(signonInfo);
				
			boolean incorrectLogin = (output.indexOf("EZYRD11E") >=0); //$NON-NLS-1$
			if (incorrectLogin)
			{
				signonInfo = processWrongSignOnInfo(signonInfo);
				if (signonInfo == null)
				{
					return errorReturn("TPFR6001"); //$NON-NLS-1$
				}
				// The new credentials are also copied into userInfo, because client setup reads
				// userInfo rather than signonInfo.
				userInfo.setUserId(signonInfo.getUserId());
				userInfo.setPassword(signonInfo.getPassword());
			}
			else
			{
				retry = false;
			}
		}
		
		ConnectionPlugin.writeTrace("This system output is " + output); //$NON-NLS-1$
		return true;

	}

	protected String sendRexecCommand(final SystemSignonInformation signonInfo)
	{
		final String[] result = new String[1]; //Must create an array as 'result' does not change after this line and this is needed for inner class
		
		if (isSSHAccess())
		{
			// Get SSH Client
			initSSHClient();
			// On a UI thread the call is wrapped in BusyIndicator for the busy cursor, but it
			// still runs synchronously on that thread.
			if (Display.findDisplay(Thread.currentThread()) != null)
				BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                	result[0] = sshClient.run(cmdString, actionEnvironment.displayOutputInConsole);
                } });
			else
			{
				result[0] = sshClient.run(cmdString, actionEnvironment.displayOutputInConsole);
			}
		}
		else
		{
			// Get REXEC Client
			initREXECClient();
			
			if (Display.findDisplay(Thread.currentThread()) != null)
				BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                	result[0] = rexecClient.run(cmdString, actionEnvironment.displayOutputInConsole, signonInfo);
                } });
			else
			{
				result[0] = rexecClient.run(cmdString, actionEnvironment.displayOutputInConsole, signonInfo);
			}
		}
		return result[0];
	}


	/**
	 * Removes the stored password and prompts the user for new sign-on information.
	 */
	protected SystemSignonInformation processWrongSignOnInfo(SystemSignonInformation signonInfo) {
		// The stored password is removed first, so the rejected one is not reused. The caller
		// treats a null result as a cancel.
		TPFPasswordManager.removePassword(signonInfo);
		SystemMessage msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR6001"); //$NON-NLS-1$
		String errorMsg = msg.getLevelOneText() + "\n" + msg.getLevelTwoText(); //$NON-NLS-1$
		signonInfo = TPFPasswordManager.promptForPassword(
				signonInfo.getHostname(), signonInfo.getUserId(), systemType, errorMsg);
				
		return signonInfo;
	}

	/**
	 * 
	 * method that ensure the validity of all input parameters.
	 */
	protected SystemSignonInformation initSignOnInfo() {
		
		//get userid and hostname
		String userID = userInfo.getUserId();
		String hostName = userInfo.getHostname();
		systemType = userInfo.getSystemType();
		
		// Without a host name nothing can be looked up. The caller then sends no command.
		if (hostName == null || hostName.length() == 0) 
			return null;
		
		// The result may stay null. Client setup then builds its own REXEC or SSH client from
		// actionEnvironment instead of asking the host.
		remoteFileSubSystem = ConnectionManager.findActiveDstoreConnection(hostName, userID, true);
		
		if (remoteFileSubSystem == null && !ConnectionManager.isMountedConnectionActive(hostName, userID)) 
		{
			remoteFileSubSystem = ConnectionManager.findActiveDstoreConnection(hostName, userID, false);
		}
		
		
		return userInfo;
	}
	

	
	/**
	 * 
	 * method that ensure the validity of all input parameters.
	 */
	protected SystemSignonInformation initSignOnInfo(IValidResource fileObject) {
		SystemSignonInformation signonInfo = null;
		
		//get userid and hostname
		String userID = fileObject.getUserId();
		String hostName = fileObject.getHostName();

		// fileObject must have a base remote file with a parent subsystem; neither is null-checked
		// here.
		IRemoteFile file = fileObject.getBaseIRemoteFile();
		remoteFileSubSystem = file.getParentRemoteFileSubSystem();

		signonInfo = new SystemSignonInformation(hostName, userID, remoteFileSubSystem.getHost().getSystemType());
		
		return signonInfo;
	}

	/**
	 * 
	 *Method that create a set of command strings
	 */
	protected boolean createCommandStrings() {
			// Fails only if a subclass's addStringToCommandScript() rejects the command. The base
			// hook accepts everything.
			if (!addStringToCommandScript(cmdString)) {
				return false;
			}
		return true;

	}

	/**
	 * Hook for subclasses that build a script; returning false stops the run.
	 */
	protected boolean addStringToCommandScript(String string) {
		return true;
	}

	public boolean errorReturn(final String Msg_ID, final String firstVariable) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ConnectionPlugin.getDefault().writeMsg(Msg_ID, firstVariable);
			}
		});
		ranOK = false;
		return false;
	}
	
	/**
	 * @return Returns the output.
	 */
	public String getOutput() {
		return output;
	}

	/**
	 * @return Returns the ranOK.
	 */
	public boolean getRanOK() {
		return ranOK;
	}

	/**
	 * Created once and shared by the REXEC and SSH clients of this action.
	 */
	private IMessageWriter getMessageWriter() {
		if (messageWriter == null)
		{
			messageWriter = new RemoteActionMessageWriter(this, false, false);
		}
		return messageWriter;
	}

	protected void initREXECClient() {

		REXECCommandEnv env = new REXECCommandEnv(this.getMessageWriter());
		
		env.setSingleSocket(actionEnvironment.singleSocket);
		// An IzOSSystem host supplies its own client, and the port and timeout are not applied
		// here. Otherwise a mounted-drive client uses the port and timeout from actionEnvironment.
		if (remoteFileSubSystem != null && remoteFileSubSystem.getHost() instanceof IzOSSystem)
		{
			rexecClient = ((IzOSSystem)(remoteFileSubSystem.getHost())).getREXECClient(env);
		}
		else
		{
			env.setPort(actionEnvironment.rexecPort);
			env.setRemoteCommandTimeout(actionEnvironment.remoteCommandTimeout);
			rexecClient = new REXECClientForMountedDrive(new REXECCommandInfo(env, userInfo));
		}
	}
	
	
	/*************************************************************
	 * Method used to get a SSH Client.
	 * It will get it from two different ways:
	 * 1. Using standard RSE API if there is an existing connection to the host.
	 * 2. If not, then use our own method.
	 */
	protected void initSSHClient()
	{
		
		// A client from the host keeps its own environment but gets this action's message writer
		// and no progress monitor. If the host returns null, a client is built from
		// actionEnvironment instead.
		if (remoteFileSubSystem != null && remoteFileSubSystem.getHost() instanceof IzOSSystem)
		{
			sshClient = ((IzOSSystem)(remoteFileSubSystem.getHost())).getSSHClient("com.ibm.etools.ssh.default.client"); //$NON-NLS-1$
			if (sshClient != null)
			{
				SSHCommandInfo info = sshClient.getActionInfo();
				SSHCommandEnv env = info.getCommandEnv();
				
				env.setMessageWriter(getMessageWriter());
				env.setProgressMonitor(null);
				SSHCommandInfo actionInfo = new SSHCommandInfo(env, remoteFileSubSystem.getHost());
				sshClient.setActionInfo(actionInfo);
				return;
			}
		}
				
		SSHCommandEnv env = new SSHCommandEnv(getMessageWriter());
		env.setAuthentication(actionEnvironment.sshAuthentication);
		env.setPort(actionEnvironment.sshPort);
		env.setSSH(actionEnvironment.ssh);
				
		// If no client is available, sshClient stays null.
		sshClient = SSHUtil.getSSHClient("com.ibm.etools.ssh.default.client"); //$NON-NLS-1$
		if (sshClient != null)
		{
			// Get a new SSH action info with our own SSH Command Environment
			SSHCommandInfo actionInfo = new SSHCommandInfo(env, userInfo);
			sshClient.setActionInfo(actionInfo);
		}
		
	}
	
	/**
	 * Used to check if the user is using SSH or non-SSH access.
	 */
	protected boolean isSSHAccess(){
		// For an IzOSSystem host, the answer comes from the host client's SSH setting, and that
		// client is cached in sshClient. Otherwise it comes from actionEnvironment.ssh.
		boolean sshAccess = false;

		if (remoteFileSubSystem != null && remoteFileSubSystem.getHost() instanceof IzOSSystem)
		{
			if (sshClient == null)
				sshClient = ((IzOSSystem)(remoteFileSubSystem.getHost())).getSSHClient("com.ibm.etools.ssh.default.client"); //$NON-NLS-1$
			if (sshClient != null)
			{
				SSHCommandEnv env = sshClient.getActionInfo().getCommandEnv();
				sshAccess = env.isSSH();
			}
		}
		else {
			sshAccess =  actionEnvironment.ssh;
		}
		return sshAccess;
	}
}
