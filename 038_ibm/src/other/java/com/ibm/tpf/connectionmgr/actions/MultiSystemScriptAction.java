package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Script action for one explicitly given host. The temp directory, sign-on and script upload all
 * come from that host rather than from the selection.
 */
public class MultiSystemScriptAction extends RemoteScriptCommandAction {
	protected IHost hostObject;
	
	/**
	 * @param host Since we are multiple file systems here, we need to know which one we are talking to
	 * @param select In multi-system mode, this is a selection of things like sets or scopes but
	 * 			not anything like IZFile
	 * @param cmd Command from command table, e.g. "Import PDS"
	 * @param sEngine A substitution engine, passed into the constructor
	 * @param exit User exit command for substitution, if any.  Can be null, or empty string
	 * @param limit Host command line limit as defined in preferences
	 * @param collect Should variables be substituted when true, or collected in & out when false
	 */
	public MultiSystemScriptAction(IHost host, StructuredSelection select, Command cmd, ISubstitutionEngine sEngine, String exit, String limit, boolean collect) {
		super(select, cmd, sEngine, exit, limit, collect);
		hostObject = host;
	}

	/**
	 * Credentials are taken from the host object, so fileObject is ignored and this always
	 * succeeds.
	 */
	protected boolean initSignOnInfo(IValidResource fileObject)
	{
		signonInfo   = new SystemSignonInformation();
		signonInfo.setHostname(hostObject.getHostName());
		signonInfo.setPassword(hostObject.getPassWord());
		signonInfo.setUserid(hostObject.getUserName());
		signonInfo.setSystemType("z/OS"); //$NON-NLS-1$
		
		return true;
	}
	
	public boolean initTempDir() {
		// The host's UNC path serves as the remote directory that receives the command script.
		tempDir = hostObject.getUncPath();
		return true;
	}	
	
	/** Put "cd uncpath" at beginning of command script, then let the base class
	 * build the rest of the command string.
	 * @see com.ibm.tpf.connectionmgr.actions.RemoteCommandAction#createCommandStrings()
	 */
	public boolean createCommandStrings() {
		// put "cd uncpath" at beginning of command script
		commandString = "cd " + hostObject.getUncPath() + " \n"; //$NON-NLS-1$ //$NON-NLS-2$
	
		if(!createCommandStrings(false)) {
			return false;
		}
	
		return true;
	}
		
	protected boolean sendCommandScript() {
		// For example, tempDir "/u/tmp" and user "ABC" give "/u/tmp/ABC.LastCommand.log".
		cmdScriptFileName = tempDir + "/" + signonInfo.getUserid() + ".LastCommand.log"; //$NON-NLS-1$ //$NON-NLS-2$
		
		// A dstore connection is tried first. Without one, the script is written through a mounted
		// drive instead.
		remoteFileSubSystem = ConnectionManagerHelper.getDstoreConnection(ConnectionManagerHelper.addDomainToHostName(hostObject.getHostName()), hostObject.getUserName());
		if (remoteFileSubSystem != null) 
		{
			try
			{
				// Copies the locally built LastCommand.log from projectDir to the remote path
				// computed above.
				ConnectionManager.copyLocalFileToRemote(remoteFileSubSystem,
						projectDir + "\\LastCommand.log", //$NON-NLS-1$
						cmdScriptFileName,
						null);
				
				return true;
			}
			catch (Exception e)
			{
				return errorReturn("TPFR6150", cmdScriptFileName); //$NON-NLS-1$
			}
		}
		else
		{			
			ConnectionPath connectionPath = new ConnectionPath(cmdScriptFileName, "", hostObject.getHostName(), hostObject.getUserName());  //$NON-NLS-1$
			// Maps the remote script path to a local path, which succeeds only if the host's file
			// system is mounted.
			cmdScriptFileName = ConnectionManager.convertRemoteToLocal(connectionPath);

			// Only a drive-letter path is accepted, such as "X:\...", where ":\" starts at index
			// 1.
			if (cmdScriptFileName != null && cmdScriptFileName.indexOf(":\\") == 1)
			{
				isMounted = true;
				//write the information from the launch script to a mounted file
				BufferedWriter fileWriter = null;
				try
				{
					fileWriter = new BufferedWriter(new FileWriter(cmdScriptFileName));
					
					File full_log_file = new File(projectDir + "\\LastCommand.log");
					if (full_log_file == null || !full_log_file.exists())
					{
						return false;
					}
					
					if(!writeToFile(full_log_file, fileWriter))
					{
						return false;
					}
					fileWriter.close();
					return true;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return errorReturn("TPFR6144", cmdScriptFileName); //$NON-NLS-1$
				}
				finally
				{
					if (fileWriter != null)
					{
						try
						{
							fileWriter.close();
						}
						catch (IOException closeException)
						{
							closeException.printStackTrace();
						}
					}
				}
			}
			else
			{
				// Reached when there is neither a connection nor a drive mapping, so the script
				// cannot be delivered.
				return errorReturn("TPFR6146", hostObject.getHostName()); //$NON-NLS-1$  
			}
		}	
	}
}
