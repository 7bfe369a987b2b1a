package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.util.HostNameComparor;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This is special implementation of RemoteScriptCommandAction to support multi-line commands
 * 
 */
public class MultiSystemScriptAction extends RemoteScriptCommandAction
{
	
	/**
	 * The target host comes from this object, not from the selected file.
	 */
	protected IHost hostObject;

	public MultiSystemScriptAction(
		IHost host,
		StructuredSelection select,
		Command cmd,
		ISubstitutionEngine sEngine,
		String exit,
		String limit,
		boolean collect,
		boolean showOutputInDialog,
		boolean showAcknowledgmentDialog) 
	{
		super(select, cmd, sEngine, exit, limit, collect, showOutputInDialog, showAcknowledgmentDialog);
		hostObject = host;
	}

	/**
	 * Initialize sign on information.
	 * If this function is executed successfully, the private member signonInfo used to run 
	 * remote commands would be set successfully.
	 *
	 * @param fileObject The file that is be used to initialize sign on information.
	 * @return true if initialize sign on information successfully, false otherwise
	 */ 
 	protected boolean initSignOnInfo( IValidResource fileObject)
 	{

 		// The user and host come from hostObject. fileObject is not used.
 		return
 			super.initSignOnInfo(hostObject.getUserName(), hostObject.getHostName()); 		
 	}
 	
 	/**
	 * Init the temporary directory for storing temp files.
	 * 
	 * Here we will define the temporary location at the host UNC location.
	 * 
	 * @return		boolean		cannot create temporary folder
	 */
	public boolean initTempDir()
	{
		// The host's UNC path is preferred as the temp directory. A null or blank path falls back
		// to the superclass default.
		tempDir = hostObject.getUncPath();
		if (tempDir == null || tempDir.trim().length() == 0)
		   return super.initTempDir();
		
		
		// if instance of $LOCAL, set $LOCAL to the mounted drive		
		if (isMounted)
		{
			// isMounted is set by firstInitial when no dstore connection exists, so firstInitial
			// must run before this. The UNC path must then map to a local path, or the superclass
			// default is used.
			ConnectionPath tempCP = new ConnectionPath(tempDir, "", signonInfo.getHostname(), signonInfo.getUserId());
			tempDirLocal = ConnectionManager.convertRemoteToLocal(tempCP);
		    if (tempDirLocal == null )
		       return super.initTempDir();
		}

		return true;
	}

	/**
     * Create the header of the temporary script, add any variables from the script
     * and append the command contents
     * 
     * @return		boolean		header cannot be created
     */
    public boolean createCommandStrings()
    {
		// The script starts with a cd into the host's UNC path, or into tempDir when the host has
		// none. commandString is set before the superclass call.
		if (hostObject.getUncPath() != null && hostObject.getUncPath().length() > 0)
		{
			commandString = "cd " + hostObject.getUncPath() + " \n";
		}
		else
		   commandString = "cd " + tempDir + " \n";
	    if (!super.createCommandStrings(false)) return false;
	    return true;
    }

 	protected void initActionEnvironment() {
		// This uses signonInfo's user, so initSignOnInfo must have run before it.
		actionEnvironment = engine.getActionEnvInfo(this.hostObject.getHostName(), signonInfo.getUserId());
	}
	
	protected void firstInitial()
	{
		// Find a connection somewhere...
		setFirstFile(firstResource.getBaseIRemoteFile());
		if (HostNameComparor.isSameHostName(firstResource.getHostName(), hostObject.getHostName()))
		   setFirstFile(firstResource.getBaseIRemoteFile());

		// look up the connection by the host's name and user
		setRemoteFileSubSystem(ConnectionManager.getDstoreConnection(hostObject.getHostName(), hostObject.getUserName()));
		// With no dstore connection for this host and user, the target is treated as a mounted
		// drive.
		if (remoteFileSubSystem == null ) 
		{
			isMounted = true;
		}

	}

}
