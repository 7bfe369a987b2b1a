package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.core.PasswordPersistenceManager;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.validators.ISystemValidator;
import com.ibm.etools.systems.core.ui.validators.ValidatorSpecialChar;
import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerCoreMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.REXECClient;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.HostNameComparor;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Runs a command-table entry on the host of the selected resource. Each step of run() returns
 * false to stop the sequence; it reports through errorReturn where it fails.
 */
public class RemoteCommandAction extends Action implements IRemoteActionConstants, ConnectionManagerCoreMessages
{
	protected StructuredSelection selection;
	protected Command command;
	protected ISubstitutionEngine engine;
	protected boolean collectnames;
	protected String  userexit;
	protected String  lengthLimit;
	protected SystemSignonInformation signonInfo;
	protected String commandString = "";
	protected String commandStringHeader = "";
	protected String commandStringFooter = "";
	protected IValidResource firstResource;	
	protected RemoteFileSubSystem remoteFileSubSystem;
	protected TPFActionEnvInfo actionEnvironment = new TPFActionEnvInfo();
	
	protected String theCommandString = "";
	
	/**
	 * @param select The selection is the resource that the user highlighted with the right-click menu.  For multiple resource thingies,
	 * 			that could be the set folder or a filtered resource folder
	 * @param cmd Command from command table, e.g. "Import PDS"
	 * @param sEngine A substitution engine, passed into the constructor
	 * @param exit User exit command for substitution, if any.  Can be null, or empty string
	 * @param limit Host command line limit as defined in preferences
	 * @param collect Should variables be substituted when true, or collected in & out when false
	 */
	public RemoteCommandAction(StructuredSelection select, Command cmd, ISubstitutionEngine sEngine, String exit, String limit, boolean collect) 
	{
		super();
		selection    = select;
		command      = cmd;
		engine       = sEngine;
		collectnames = collect;
		userexit     = exit;
		lengthLimit  = limit;    
	}
	
	/**
	 * Run the command
	 */
	public void run() 
	{  
		// Clears any text left by an earlier run, so reusing this action does not append to the
		// previous command.
		commandString = "";
	
		ConnectionPlugin.writeTrace( "Enter remote command action." ); 

		if (!validateSelection())
		{
			return ; 
		}
		
		// This depends on firstResource, which validateSelection sets. The host and user it stores
		// are needed by initActionEnvironment next.
		if (!initSignOnInfo(firstResource))
		{
			return;
		}
		
		initActionEnvironment();
		
		//build the command string that is ready to start running the commands
		if (!createCommandStrings())
		{
			return;
		}
		
		// now run the remote script (THE MAIN EVENT)
		if (!runRemoteScript())
		{
			return;
		}
	}	
	
	protected void initActionEnvironment() {
		
		actionEnvironment = engine.getActionEnvInfo(signonInfo.getHostname(),
				                                    signonInfo.getUserid());
	}
	

	/**
	 * Only the first selected element is checked and kept as firstResource.
	 */
	public boolean validateSelection()
	{
		boolean selectionSuccess = true;
		if (selection == null || engine == null)
		{
			selectionSuccess = errorReturn("TPFR6041"); //$NON-NLS-1$
		}
		else
		{
			Object firstObject = ConnectionManager.getFirstSelection(selection);
			if(firstObject instanceof IValidResource)
			{
				firstResource = (IValidResource)firstObject; 
			}
			else
			{
				selectionSuccess = errorReturn("TPFR6041"); //$NON-NLS-1$
			}
		}
		return selectionSuccess;
	}
	
	/**
	 * Posts the message to the UI thread and always returns false, so callers can write "return
	 * errorReturn(...)".
	 */
	public boolean errorReturn(final String Msg_ID)	  //issue another thread to the UI
	{
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg(Msg_ID);
			}
		});
		return false;
	}
	

		public boolean runRemoteScript()
		{
			REXECClient rexecClient = REXECClient.getInstance();
		
			// send the command to the host
			String output =  rexecClient.run(commandString,signonInfo,actionEnvironment);
					
			if (output.indexOf(EZYRD11E) >= 0){
				errorReturn("TPFR6001"); //$NON-NLS-1$
				
				// The cached password is dropped and the user is asked again, then the script
				// reruns. This repeats while sign-on keeps failing, until getPassword returns
				// null.
				return processWrongSignOnInfo();
			}
			// Runs only after the output showed no sign-on failure.
			updateUserID();
			
			return true;
		}

	protected boolean processWrongSignOnInfo() 
	{
		// user could have updated the PW ... or changed the other part of the url on us 
		TPFPasswordManager.removePassword(signonInfo);
		signonInfo = TPFPasswordManager.getPassword(signonInfo.getHostname(),signonInfo.getUserid(),remoteFileSubSystem, true);
		if (signonInfo == null)
		{
			return false;
		}
		
		return runRemoteScript();
	}

	protected boolean initSignOnInfo(IValidResource fileObject)
	{
		String userID = fileObject.getUserID();
		String hostName = fileObject.getHostName();
		IRemoteFile file = fileObject.getBaseIRemoteFile();
		return initSignOnInfo(userID, hostName, file);
	}

	protected boolean initSignOnInfo(String userID, String hostName, IRemoteFile remoteFile)
	{
		//note the remotefile could in some cases be a SRV data store (if mounted).
		//We do not stop it from doing the remote thing to retrieve userid and pass for for this file.
		remoteFileSubSystem = remoteFile.getParentRemoteFileSubSystem();
		// A null result means no credentials, which stops run().
		signonInfo = TPFPasswordManager.getPassword(hostName,userID ,remoteFileSubSystem, true); 
		
		if (signonInfo == null)
			return false; 
		else
			return true;		
	}

	/**
	 * Acts only when no sign-on was found and the type is "DEFAULT". A saved z/OS entry wins over
	 * Linux, and having both only adds the TPFR6003 message.
	 */
	private void checkMountedUserInfo(String userID, String hostName,
			String systemType, PasswordPersistenceManager keyRing) 
	{
		if (signonInfo == null && systemType.equals("DEFAULT")) //$NON-NLS-1$
		{
			//check to see if there are any passwords for z/OS or Linux
			signonInfo = keyRing.find("z/OS", hostName.toUpperCase(), userID.toUpperCase()); //$NON-NLS-1$
			
			//see if there are any linux passwords saved for the remote system
			SystemSignonInformation linuxSignonInfo = keyRing.find("Linux", hostName.toUpperCase(), userID); //$NON-NLS-1$
			if (signonInfo == null)
			{
				//there are no z/OS passwords
				if (linuxSignonInfo != null)
				{
					//there are no z/OS password at all and want to use the default for now
					signonInfo = linuxSignonInfo; 
				}
			}
			else
			{
				if (linuxSignonInfo != null)
				{
					//both z/OS and Linux password are saved
					errorReturn("TPFR6003", hostName.toUpperCase()); //$NON-NLS-1$
				}
			}
		}
	}

	public ISystemValidator getUserIdValidator()
	{
		// User IDs containing '=' or ';' are rejected.
		ISystemValidator userIdValidator = new ValidatorSpecialChar("=;", false, SystemPlugin.getPluginMessage("RSEG1026"), SystemPlugin.getPluginMessage("RSEG1025")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return userIdValidator;
	}

	/** Method to create a multi-line command string, for use in Linux or z/OS-style command script
	 */
	protected boolean createCommandStrings()
	{
		return createCommandStrings(true);
	}
	
	/**
	 * Rebuilds commandString from empty. Without collectnames, the command is parsed once per
	 * selected element, each in its own one-element selection.
	 */
	protected boolean createCommandStrings(boolean zOSOption)
	{
		commandString = "";
		
		if (!collectnames)
		{
			for (Iterator iter = selection.iterator(); iter.hasNext();)
			{
				//Used to check over the file selected if multiple selection for a proc from the tree
				//In the case of the command contains info from multiple selection
				commandStringHeader = "";
				commandStringFooter = "";
				// An element that is not an IValidResource makes the header step fail with
				// TPFR6142.
				StructuredSelection single_selection = new StructuredSelection(iter.next());
				if (!processCmdHeader(single_selection))
				{
					return errorReturn("TPFR6142", command.commandHeaderFile); 
				}
				
				processCommandStringVariables(single_selection);
				// Elements are newline-separated with no trailing newline. For example, three
				// elements give "c1\nc2\nc3".
				commandString += (iter.hasNext() ? "\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$
				//check for length
				if(!checkLengthLimit())
				{
					return false;
				}
				if (!processCmdFooter(single_selection))
				{
					return errorReturn("TPFR6142", command.commandFooterFile); 
				}
			}
		}
		else  
		{	
			///collect command in and out along with host maps
			if (!processCmdHeader(firstResource))
			{
				return errorReturn("TPFR6142", command.commandHeaderFile); 
			}
			
			// In collect mode, the engine sees the whole selection in a single parse.
			commandString += engine.parse(command.command, selection, this);
			
			if (!processCmdFooter(firstResource))
			{
				return errorReturn("TPFR6142", command.commandFooterFile); 
			}
		}
		((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg("TPFR6011", signonInfo.getHostname(), commandString); //$NON-NLS-1$
		commandString = commandStringHeader + commandString + commandStringFooter;
		
		if (!addStringToCommandScript(commandString)) 
		{
			return false;
		}
		return true;
	}

	protected void processCommandStringVariables(StructuredSelection single_selection) 
	{
		commandString += engine.parse(command.command, single_selection, this);
	}

	protected boolean checkLengthLimit() 
	{
		// A null or empty limit means no limit, and a non-numeric limit throws
		// NumberFormatException. For example, with limit "255" a 256-character string fails.
		if (lengthLimit != null && !lengthLimit.equals("") && commandString.length() > Integer.parseInt(lengthLimit)) //$NON-NLS-1$
		{	
			return errorReturn("TPFR6143", lengthLimit);
		}
		
		return true;
	}

	/**
	 * Hook for subclasses. The base version adds nothing and always succeeds, as do
	 * processCmdFooter and addStringToCommandScript.
	 */
	protected boolean processCmdHeader(IValidResource resourceObject) 
	{
		return true;
	}

	protected boolean processCmdFooter(IValidResource resourceObject) 
	{
		return true;
	}

	protected boolean processCmdHeader(StructuredSelection single_selection) 
	{
		if (single_selection.getFirstElement() instanceof IValidResource)
		{
			return processCmdHeader((IValidResource)single_selection.getFirstElement());
		}
		else
		{
			return false;
		}
	}

	protected boolean processCmdFooter(StructuredSelection single_selection) 
	{
		if (single_selection.getFirstElement() instanceof IValidResource)
		{
			return processCmdFooter((IValidResource)single_selection.getFirstElement());
		}
		else		
		{
			return false;
		}
	}

	protected boolean addStringToCommandScript(String string) 
	{
		return true;
	}
	
	public boolean errorReturn(final String Msg_ID, final String firstVariable)	  //issue another thread to the UI
	{
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg(Msg_ID,firstVariable);
			}
		});
		return false;
	}
	
	public String getTheCommandString()
	{
		return theCommandString;
	}

	protected void updateUserID() 
	{
		// Applies only to subsystems whose system type is "Local".
		if (remoteFileSubSystem == null || !((SubSystem)remoteFileSubSystem).getSystem().getSystemType().equals("Local")) return; //$NON-NLS-1$
		// Records the sign-on user ID on the resource when it differs but the host is the same.
		if (!firstResource.getUserID().equals(signonInfo.getUserid()) &&  //signon userid is not the same as the one we have
			HostNameComparor.isSameHostName(firstResource.getHostName(), signonInfo.getHostname()))								//Hostname matches the one this file is on
		{
			firstResource.updateUserID(signonInfo.getUserid());
		}
	}
}
