package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerCoreMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.REXECClient;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * The SimpleRemoteCommandAction runs a given command on
 *  the remote Host.
 * 
 * The command string must be built to work on the remote host.
 */

public class SimpleRemoteCommandAction extends Action implements IRemoteActionConstants, ConnectionManagerCoreMessages
{
	protected StructuredSelection selection;
	protected ISubstitutionEngine engine;
	private SystemSignonInformation userInfo;
	private String cmdString;
	/**
	 * Starts as "z/OS". initSignOnInfo() overwrites it from userInfo, and processWrongSignOnInfo
	 * passes it to the password prompt.
	 */
	private String systemType = "z/OS"; //$NON-NLS-1$
	private boolean displayOutputInConsole;
	private String output;
    private Display display;
    
	/**
	 * Starts true and is cleared only by errorReturn. A later successful run does not set it back.
	 */
	private boolean ranOK = true;
    protected IValidResource firstResource;
    protected RemoteFileSubSystem remoteFileSubSystem;
    
    /**
     * Contains the environmental information needed by the rexec action.
     */
    protected TPFActionEnvInfo actionEnvironment = new TPFActionEnvInfo();
    
    /**
     * Constructor when you don't have a selected resource but want the command to run anyway.
     * 
     * @param userInfo The userid and password to use
     * @param cmdString The shell command to be run
     * @param displayOutputInConsole true if the output should be shown in the console
     */
    public SimpleRemoteCommandAction(SystemSignonInformation userInfo, String cmdString, 
                                     boolean displayOutputInConsole, Display display)
    {
        this.userInfo = userInfo;
        this.cmdString = cmdString;
        this.displayOutputInConsole = displayOutputInConsole;
        this.display = display;
    }
	/**
     * Constructor when you have a selected resource and want the command to run on it.
     * 
     * the SubstitutionEngine is needed to get the username and password.
	 * @param select The current selections in the remote tree
     * @param cmdString The shell command to be run
	 * @param sEngine The substitution engine
     * @param displayOutputInConsole true if the output should be shown in the console
	 */
	public SimpleRemoteCommandAction(StructuredSelection select, String cmdString, 
                                     ISubstitutionEngine sEngine, boolean displayOutputInConsole, Display display)
	{
        this.selection = select;
        this.cmdString = cmdString;
        this.engine = sEngine;
        this.displayOutputInConsole = displayOutputInConsole;
        this.display = display;
    }
	
	public void run() 
	{		
        // The constructor used decides the path: a non-null selection runs against the selected
        // resource. Without one, userInfo must be non-null, because initSignOnInfo() reads it
        // directly.
        if (selection != null) {
            runWithSelection();
        }
        else {
            runWithUserInfo();
        }
    }
	
    /**
     * Runs the commnad using the selected resource as the file to perform the action on;
     */
    private void runWithSelection()
	{
	    ConnectionPlugin.writeTrace("Enter remote command action."); //$NON-NLS-1$
	    
	    // Besides checking, this sets firstResource, which the next step needs.
	    if (!validateSelection()) {
		    return;
	    }
	
	    SystemSignonInformation signonInfo = initSignOnInfo(firstResource);
	    if (signonInfo != null) {
            // Must come before runRemoteScript, because sendRexecCommand hands actionEnvironment
            // to the rexec client.
            getREXECPort(signonInfo);
            if (createCommandStrings())
                runRemoteScript(signonInfo);
	    }
	}
    
    /**
     * Runs the command without a selection registered. This will prompt for
     * a username and password if they are not complete.
     */
    private void runWithUserInfo()
    {
        ConnectionPlugin.writeTrace("Enter remote command action."); //$NON-NLS-1$
        
        SystemSignonInformation signonInfo = initSignOnInfo();
        if (signonInfo != null) {
            getREXECPort(signonInfo);
            if (createCommandStrings())
                runRemoteScript(signonInfo);
        }
    }
	
	
    /**
     * Collect environmental information and place it in the action environment.
     */
    private void getREXECPort(SystemSignonInformation signonInfo)
    {
        // without an engine the default rexec port and temp dir are used
        if ((engine == null) || (signonInfo == null))
        {
            actionEnvironment = new TPFActionEnvInfo();
        }
        else
        {
            actionEnvironment = engine.getActionEnvInfo(signonInfo.getHostname(), signonInfo.getUserid());
        }

        // Set after the object is replaced, so the flag from the constructor wins over whatever
        // the engine returned.
        actionEnvironment.displayOutputInConsole = displayOutputInConsole;
    }

	
	/**
	 * Basic Validation of the selected resources.
	 */
    public boolean validateSelection()
	{
		// A missing selection, a missing engine, or a first element that is not an IValidResource
		// all report the same message.
		if ((selection == null) || (engine == null))		
			return errorReturn("TPFR6041"); //$NON-NLS-1$
		
		Object firstObject = ConnectionManager.getFirstSelection(selection);
		
		if (!(firstObject instanceof IValidResource))
			return errorReturn("TPFR6041"); //$NON-NLS-1$
		else
		{
            firstResource = (IValidResource)firstObject;
			return true;
		}
	}
    
    /**
     * Can opperate inside or outside of the display thread.
     */
	public boolean errorReturn(final String Msg_ID)
	{
    	// The message is written later on the UI thread, so this can be called from any thread and
    	// returns false at once.
    	Display.getDefault().asyncExec(new Runnable() 
    	{   public void run() 
    		{    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg(Msg_ID);
    		} });
		ranOK = false;
		return false;
	}
	
	public boolean runRemoteScript(SystemSignonInformation signonInfo)
	{
		String hostname = signonInfo.getHostname();

		((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg("TPFR6011", hostname, cmdString); //$NON-NLS-1$
        // The command is resent as long as the output reports a rejected logon. Each pass removes
        // the stored password and prompts again; a cancelled prompt ends the run with TPFR6001 and
        // false.
        boolean retry = true;
        while (retry) {
            // The output is assumed non-null, since it is searched right away.
            output = sendRexecCommand(signonInfo);
            boolean incorrectLogin = false;
            incorrectLogin = output.indexOf("EZYRD11E") >= 0;
            if (incorrectLogin) {
                signonInfo = processWrongSignOnInfo(signonInfo);
                if (signonInfo == null) {
                    return errorReturn("TPFR6001"); //$NON-NLS-1$
                }
            } else {
                retry = false;
            }
        }
		
		ConnectionPlugin.writeTrace(new StringBuffer("This system output is ").append(output).toString()); //$NON-NLS-1$

		return true;
	}

    private String sendRexecCommand(final SystemSignonInformation signonInfo) {
        // A one-element array lets the anonymous Runnable pass its result back, since captured
        // locals must be final.
        final String[] result = new String[1];
        final REXECClient rexecClient = REXECClient.getInstance();
        // On a thread that owns a display, the call is wrapped so a busy cursor shows while it
        // blocks. BusyIndicator runs the Runnable synchronously, so the result is set before the
        // return.
        if (Display.findDisplay(Thread.currentThread()) != null){
			BusyIndicator.showWhile(display, new Runnable()
        	{ public void run() 
        		{ result[0] = rexecClient.run(cmdString, signonInfo, actionEnvironment); 
        		} 
        	});
        }
	    else {
	        result[0] = rexecClient.run(cmdString, signonInfo, actionEnvironment);
	    }
        return result[0];
	}
	
	protected SystemSignonInformation processWrongSignOnInfo(SystemSignonInformation signonInfo) {
        
        // The cached password is dropped first so the rejected one is not offered again. The
        // prompt shows the message's level-one and level-two text on separate lines.
        TPFPasswordManager.removePassword(signonInfo);
        SystemMessage msg = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR6001"); //$NON-NLS-1$
        String errorMsg = new StringBuffer(String.valueOf(msg.getLevelOneText())).append("\n") //$NON-NLS-1$
                                .append(msg.getLevelTwoText()).toString();
        
        return TPFPasswordManager.promptForPassword(signonInfo.getHostname(), signonInfo.getUserid(), systemType, errorMsg);
        
    }
    
    /* --------------------------------- */
    /* initSignOnInfo METHODS            */
    /* --------------------------------- */
    
    protected SystemSignonInformation initSignOnInfo() {
        
        // userInfo will have the userId and password
        
        SystemSignonInformation signonInfo = null;
        String userID   = userInfo.getUserid();
        String hostName = userInfo.getHostname();
        String password = userInfo.getPassword();
        systemType = userInfo.getSystemType();
        
        // A missing or empty host name returns null without prompting, which stops the run.
        if (hostName == null || hostName.length() == 0)
            return signonInfo;
        // Only a complete userid, host and password is used as given. Anything missing goes to the
        // password manager, which prompts.
        if (userID != null && userID.length() > 0 && hostName != null && 
            hostName.length() > 0 && password != null && password.length() > 0) {
            signonInfo = userInfo;
        }
        else {
            // this will cause a dialog to prompt
            signonInfo = TPFPasswordManager.getPassword(hostName, userID, null, true);
        }
        return signonInfo;
    }	
    
    /**
     * Finds or prompts to get the userID and password for the current selection
     * 
     * @return A filled in SystemSignonInformation object or null for a failed logon
     */
    protected SystemSignonInformation initSignOnInfo(IValidResource fileObject)
    {
        SystemSignonInformation signonInfo = null;
        
        String userID   = fileObject.getUserID();
        String hostName = fileObject.getHostName();
        IRemoteFile file = fileObject.getBaseIRemoteFile();
        // Kept in a field so subclasses can use the subsystem after sign-on.
        remoteFileSubSystem = file.getParentRemoteFileSubSystem();

        // get the user id and password
        signonInfo = TPFPasswordManager.getPassword(hostName, userID, remoteFileSubSystem, true);
        
        return signonInfo;
    }
    
    /* ---------------------------------------------- */
    /* METHODS TO CREATE THE COMMAND STRINGS          */
    /* ---------------------------------------------- */

    /**
     * Creates the command strings from cmdString.
     * @return True if all commands went ok
     */
    protected boolean createCommandStrings() {
        // A false result stops the run before anything is sent to the host.
        if (!addStringToCommandScript(cmdString))
            return false;
        return true;
    }

    /**
     * Hook for subclasses to add a string to the command script; accepts every string by default.
     */
    protected boolean addStringToCommandScript(String string) {
        return true;
    }

	/**
	 * Same as errorReturn(String), with one substitution value for the message.
	 */
	public boolean errorReturn(final String Msg_ID, final String firstVariable)
	{
    	Display.getDefault().asyncExec(new Runnable() 
    	{   public void run() 
    	{    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg(Msg_ID, firstVariable);
    	} });
    	ranOK = false;
    	return false;
	}
	
    // Accessor Functions
    
    public String getOutput()
    {
    	return output;
    }
    
    public boolean getRanOK()
    {
    	return ranOK;
    }
}
