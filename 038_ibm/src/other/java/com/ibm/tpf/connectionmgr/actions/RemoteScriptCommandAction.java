package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.REXECClient;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * This class is deriving from RemoteCommandAction, instead of implementing the same interface.
 * It is because there are much common area between them

 */
public class RemoteScriptCommandAction extends RemoteCommandAction
{
    // Set Command variables

    protected IRemoteFile firstFile = null;
    protected String projectDir;
    protected BufferedWriter localLogWriter = null;
    protected String tempDir = null;
    protected String cmdScriptFileName;
    protected int TPF_rc = 0;

    /**
     * Starts with a backslash because it is appended directly to projectDir as a local path.
     */
    protected final static String LOCAL_LOG_FILE_NAME = "\\LastCommand.log";

    public static final String TPF_RETURN_TEXT = "TPF Toolkit return code = ";

    public static final String TPF_RC_RETRIVE_TEXT = "\nTPF_RC=$?";
    public static final String TPF_RC_VARIABLE_TEXT = "$TPF_RC";

    /**
     * Expands to "\nTPF_RC=$?\necho TPF Toolkit return code = $TPF_RC\n". The script saves the
     * exit status of the preceding command and echoes it, and getRC then parses that line.
     */
    protected final static String TPF_RETURN_CODE_TEXT =
        TPF_RC_RETRIVE_TEXT + "\necho " + TPF_RETURN_TEXT + TPF_RC_VARIABLE_TEXT + "\n";
    /**
     * getRC returns this when the return-code line is missing, has no line end, or is not a
     * number.
     */
    protected final static int TPF_error = 99;

    protected boolean isMounted = false;
    protected String tempDirLocal = null;

	// the output messages from the command.
    protected String outputMessages = "";
    /**
     * When empty, the script name is "<userid>.LastCommand.log".
     */
    protected String uniqueID = ""; // suffix for the generated script file name

    // ---------------------
    // Constructors..
    // ---------------------

    public RemoteScriptCommandAction(StructuredSelection select, Command cmd, ISubstitutionEngine sEngine, String exit, String limit, boolean collect)
    {
	    super(select, cmd, sEngine, exit, limit, collect);
    }

    /**
     * The script is built locally in LastCommand.log as header, commands and footer, then closed,
     * passed to the optional user exit, sent, run and removed. Each step reports its own error,
     * and run stops at the first one that returns false.
     */
    public void run()
    {
    	ConnectionPlugin.writeTrace("Enter ConnectionPlugin.writeTrace" + "remote script command action ");
    	if (!validateSelection())
    	{
    		return;
    	}
   
    	if (!initProjectFolder())
    	{
    		return;
    	}
    
    	if (!initSignOnInfo(firstResource))
    	{
    		return;
    	}
   
    	initActionEnvironment();
    	
    	// finds temporary directory in which to store generated log file (command to run)
    	if(!initTempDir())
    	{
    		return;
    	}

    	if (!openLogFileWriter())
		{
			return;
		}
    	
    	if(!processHeader())
    	{
    		return;
    	}
    	
    	if(!createCommandStrings())
    	{
    		return;
    	}
    	
    	if(!processFooter())
    	{
    		return;
    	}

    	// The file must be closed before the user exit and the send step read it. Closing flushes
    	// the buffered text, which would otherwise be missing from the file.
    	if(!closeLogFileWriter())
    	{
    		return;
    	}
    	
    	if (userexit != null && userexit.trim().length() > 0)
    	{
    		if (!runUserExit())
    		{
    			return;
    		}
    	}
    	
    	if(!sendCommandScript())
    	{
    		return;
    	}
    	if(!runRemoteScript())
    	{
    		return;
    	}
    	
    	if(!removeRemoteScript())
		{
			return;
		}
    	
        if(!processEventFile()) // do nothing for now
        {
            return;
        }
    }

    protected boolean closeLogFileWriter()
    {
    	try
    	{
    		localLogWriter.close();
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    		ConnectionPlugin.writeTrace("Failed to close the local log file ");
    		// This overload closes localLogWriter again before reporting.
    		return errorReturn("TPFR6144", "TPFPROJ\\LastCommand.log");
    	}
    	return true;
    }

    /**
     * Create the footer for the client script
     * @return true if completed successfully. 
     */
    protected boolean processFooter()
    {
    	if(command.footerVars != null && command.footerVars.length() > 0)
    	{
    		String exportFooterVars = engine.getCommandString(
    							command.footerVars,
    							firstResource, this);
    		addStringToCommandScript(exportFooterVars);
    	}
    	
    	// check for footer file and add it to command
    	if (command.footerFile != null && command.footerFile != "")
    	{
    		if (!addFileToCommandScript(command.footerFile))
    		{
    			return false;
    		}
    	}
		return true;
    }

    /**
     * Create the header for the client script
     * @return true if completed successfully. 
     */
    protected boolean processHeader()
    {
    	if(command.headerVars != null && command.headerVars.length() > 0)
    	{
    		String exportHeaderVars = engine.getCommandString(
    												command.headerVars,
    												firstResource, this);
    		addStringToCommandScript(exportHeaderVars);
    	}
    	
    	// check for header file and add it to command
    	if (command.headerFile != null && command.headerFile != "")
    	{
    		if (!addFileToCommandScript(command.headerFile))
    		{
    			return false;
    		}
    	}
		return true;
    }

    /**
     * Opens a BufferedWriter on the LastCommand.log file in the project directory,
     * replacing any previous contents.
     * @return true if the log file could be opened for writing
     */
    protected boolean openLogFileWriter()
    {
    	// Opening truncates the file, so each run starts from an empty script.
    	String localCmdScriptFileName = new StringBuffer(projectDir).append(RemoteScriptCommandAction.LOCAL_LOG_FILE_NAME).toString();
    	try
    	{
    		//This overwrites whatever was previously in the LastCommand.log file.
    		localLogWriter = new BufferedWriter(new FileWriter(localCmdScriptFileName));
    	}
		catch (IOException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Can't open the log file in the project directory to write. ");
			return errorReturn("TPFR6144", "TPFPROJ\\LastCommand.log");
		}
    	return true;
    }

    /**
     * @param commandString is the command string in the form "export PATH=....\n"
     * @return true on success 
     */
    protected boolean addStringToCommandScript(String commandString)
    {
    	try
    	{
    		localLogWriter.write(commandString, 0, commandString.length());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		
            ConnectionPlugin.writeTrace("Failed to add command string to the log file");
			return errorReturn("TPFR6144", "TPFPROJ\\LastCommand.log");
    	}
    	return true;
    }

    /**
     * Add source file to the log file. It assumes the log file has a writer
     * @param source TPFSHARE relative file name
     * @return bool true on success
     */
    protected boolean addFileToCommandScript(String source)
    {
		ConnectionPath share_file_location = getTPFShareFolder();
		if( share_file_location != null)
		{
			share_file_location.setFilter(source);
	    	Object readable_file = ConnectionManager.getReadableLocation(share_file_location);
	    	// The instanceof test already excludes null. If the file is not found, the error names
	    	// the TPFSHARE location instead of the bare source name.
	    	if((readable_file != null) && (readable_file instanceof File) && ((File)readable_file).exists())
	    	{
	    		return writeToFile((File)readable_file, localLogWriter);
	    	}
	    	else
	    	{
				return errorReturn("TPFR6141", share_file_location.toString());
	    	}
		}
		else
		{
			return errorReturn("TPFR6141", source);
		}
    }

	/**
	 * Add any input source file to the command string.
	 * @param isHeader
	 * @param source TPFSHARE relative file name
	 * @return true on success
	 */
	protected boolean addFileToCommandString( String source, boolean isHeader)
	{
		ConnectionPath share_file_location = getTPFShareFolder();
		if( share_file_location != null)
		{
			share_file_location.setFilter(source);
			Object readable_file = ConnectionManager.getReadableLocation(share_file_location);
			if((readable_file != null) && (readable_file instanceof File) && ((File)readable_file).exists())
			{
				// Unlike addFileToCommandScript, the lines go into commandStringHeader or
				// commandStringFooter, not into the log file.
				return addFileToCommand((File)readable_file, isHeader);
			}
			else
			{
				return errorReturn("TPFR6141", share_file_location.toString());
			}
		}
		else
		{
			return errorReturn("TPFR6141", source);
		}
	}
    

    /**
     * We have to make sure close the log file(BufferedWriter.close() )while reporting 
     * error.
     * 
     * @param errorMessage
     * @return always false to indicate error-back function.
     */
    public boolean errorReturn(String errorMessage)
    {
    	// The writer is closed on every error path, so a failed run does not keep LastCommand.log
    	// open.
    	if(localLogWriter != null)
    	{
    		try 
    		{
				localLogWriter.close();
			} 
    		catch (IOException e)
			{
				e.printStackTrace();
			}	
    	}
    	return super.errorReturn(errorMessage);
    }

    protected boolean initProjectFolder()
    {
		projectDir = ConnectionManager.getTPFPROJDir();
        return true;
    }
    
    private ConnectionPath getTPFShareFolder()
    {
		ConnectionPath share_folder = null;
		try
		{
			share_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
		} 
		catch( EnvironmentVariableException e)
		{
			ConnectionPlugin.writeTrace(getClass().getName(), new StringBuffer("Can't get TPFSHARE directory to run Remote Command Scrip Actions.  ").append(e.getMessage()).toString(), 40, Thread.currentThread());

			//If we cannot find the share folder, the user's project path is referenced, therefore it
			//should be a Local ConnectionPath object.
			initProjectFolder();
	    	if (projectDir != null)
	    	{
	    		share_folder = new ConnectionPath(projectDir, "", "Local", "");
	    	}
		}
		return share_folder;
    }
    
    /**
     * Removes the command script generated for this action
     * 
     * @return boolean whether or not successfully removed
     */
    public boolean removeRemoteScript()
    {
    	// When mounted, the script was written through java.io under tempDirLocal with the name
    	// "<userid>.LastCommand.log", so it is deleted the same way. The result of delete is not
    	// checked.
    	if(isMounted)
    	{
    		File cmdScriptFile = new File(new StringBuffer(tempDirLocal).append("\\").append(signonInfo.getUserid()).append(".LastCommand.log").toString()); //$NON-NLS-1$
    		cmdScriptFile.delete();
    		return true;
    	}
    	
		try
		{
			/*
			 * Get the remoteFile for the file to be removed.
			 */
			IRemoteFile cmdScriptFile = remoteFileSubSystem.getRemoteFileObject(cmdScriptFileName);
			if (cmdScriptFile != null)
			{
				ConnectionPlugin.writeTrace(new StringBuffer("removing the command script file ").append(cmdScriptFileName).toString());
				// A remote script that no longer exists is not treated as an error.
				remoteFileSubSystem.delete(cmdScriptFile);
			}
			return true;
		} 
		catch (SystemMessageException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace(new StringBuffer("Failed removing the command script file ").append(cmdScriptFileName).toString());
			return errorReturn("TPFR6045");
		}
    }
    
    /**
     * Performs any functions to process the event log generated on the remote system
     * 
     * @return boolean whether or not successfully executed
     */
    public boolean processEventFile()
    {
    	return true;
    }
    
    /**
     * Sends the command script to the remote system
     * 
     * @return boolean whether or not successfully sent
     */
    protected boolean sendCommandScript()
    {
    	// Returns false without reporting a message.
    	if(remoteFileSubSystem == null)
    	{
    		return false;
    	}
    	
    	// Computed even when mounted, because runRemoteScript uses cmdScriptFileName in both
    	// cases.
    	cmdScriptFileName = createUniqueCmdScriptFileName(uniqueID);

		if(isMounted)
		{
    		BufferedWriter fileWriter = null;
    		try
    		{
    			fileWriter = new BufferedWriter(new FileWriter(tempDirLocal + "\\" +  //$NON-NLS-1$
    					  signonInfo.getUserid() + ".LastCommand.log")); //$NON-NLS-1$
    			    			    			
    			String local_log_file = new StringBuffer(projectDir).append(RemoteScriptCommandAction.LOCAL_LOG_FILE_NAME).toString();
				File local_file = new File(local_log_file);
    			
    							
    			if (local_file != null && local_file.exists())
    			{
        			if (!writeToFile(local_file, fileWriter))
        			{
        				fileWriter.close();
        				return false;
        			}
    			}
    			else
    			{
    				fileWriter.close();
    				return false;
    			}
    			fileWriter.close();
    		} 
    		catch (IOException e)
    		{
    			e.printStackTrace();
    			return errorReturn("TPFR6144", cmdScriptFileName);
    		}
		}
    	else
    	{
    		try {    		
		    	ConnectionManager.
		    	copyLocalFileToRemote(remoteFileSubSystem,
                        new StringBuffer(projectDir).
								append(RemoteScriptCommandAction.LOCAL_LOG_FILE_NAME).toString(),
                                cmdScriptFileName,
                        null);
    		}
    		catch(Exception e){
    			return errorReturn("TPFR6150", cmdScriptFileName);
    		}    		
    	}

		return true;
    }

    protected String createUniqueCmdScriptFileName(String uniqueID)
    {
    	return ConnectionPath.appendPaths(tempDir, new StringBuffer(signonInfo.getUserid()).append(uniqueID).append(".LastCommand.log").toString());//$NON-NLS-1$
    }
    
    /**
     * Write the contents of the input file to the file defined in the file writer
     * @param inputFile the file we are reading from
     * @param fileWriter the file we are writing out to
     * @return bool indicating if the action completed successfully
     */
    protected boolean writeToFile(File inputFile, BufferedWriter fileWriter)
	{
		try
		{
			BufferedReader fileReader = new BufferedReader(new FileReader(inputFile));
			String headerFileText = fileReader.readLine();
			while(headerFileText != null)
			{
				// readLine strips the line ending, and "\n" is written back, so the output always
				// uses "\n" whatever the input used. The "+ 1" counts that "\n".
				fileWriter.write(new StringBuffer(headerFileText).append("\n").toString(), 0, headerFileText.length() + 1); //$NON-NLS-1$
				headerFileText = fileReader.readLine();
			}
			fileReader.close();			
						
		}
		catch(Exception e)
		{
			e.printStackTrace();
			String file_name = inputFile == null ? "null" : inputFile.getAbsolutePath(); //$NON-NLS-1$
			return errorReturn("TPFR6144", file_name);
		}
		return true;
	}
    
	protected boolean addFileToCommand(File inputFile, boolean isHeader)
	{
		try
		{
			BufferedReader fileReader = new BufferedReader(new FileReader(inputFile));
			String fileTextLine = fileReader.readLine();
			while(fileTextLine != null)
			{
				if(isHeader)
				{
					// Lines build up across calls. processCmdHeader resets the header first.
					super.commandStringHeader += new StringBuffer(fileTextLine).append("\n").toString(); //$NON-NLS-1$
				}
				else
				{
					super.commandStringFooter += new StringBuffer(fileTextLine).append("\n").toString(); //$NON-NLS-1$
				}
				fileTextLine = fileReader.readLine();
			}

			fileReader.close();						
		}
		catch(Exception e)
		{
			e.printStackTrace();
			String file_name = inputFile == null ? "null" : inputFile.getAbsolutePath(); //$NON-NLS-1$
			return errorReturn("TPFR6144", file_name);
		}
		return true;
	}
	
    /**
     * Executes the command constructed previously on the remote system
     * 
     * @return boolean whether or not successfully executed
     */
    public boolean runRemoteScript()
    {
    	REXECClient rexecClient = REXECClient.getInstance();
    	// The name is quoted so a path containing spaces stays one argument. The script needs
    	// execute permission because the next run invokes it directly by path.
    	String chmodOutput = rexecClient.run(new StringBuffer("chmod +x \"").append(cmdScriptFileName).append("\"").toString(), signonInfo, actionEnvironment); //$NON-NLS-1$ //$NON-NLS-2$
	    	
    	// When the chmod output contains this marker, the error is reported and the result of
    	// processWrongSignOnInfo is returned instead of running the script.
    	if(chmodOutput.indexOf("EZYRD11E") >= 0) //$NON-NLS-1$
		{
			errorReturn("TPFR6001");
			return processWrongSignOnInfo();
		}
    	// update user id if new signon info
		updateUserID();
    	
    	outputMessages = rexecClient.run(new StringBuffer("\"").append(cmdScriptFileName).append("\"").toString(), signonInfo, actionEnvironment); //$NON-NLS-1$ //$NON-NLS-2$
    	
    	TPF_rc = getRC(outputMessages);
    	
    	String output = outputMessages;
    	// TPF_rc comes from the line echoed by the return-code text that processCmdFooter adds.
    	TPF_rc = getRC(output);

    	return true;

    }
    
	/**
	 * Process the output for the success data evaluation code
	 * @return integer value of success.  99 indicates an error parsing the output for this data.  
	 */
	protected int getRC(String output)
	{
		ConnectionPlugin.writeTrace("Process the output " + output);

		// Example: "...\nTPF Toolkit return code = 4\n" gives 4. If the output ends right after
		// the number with no newline, 99 is returned.
		int index = output.indexOf(TPF_RETURN_TEXT);
		if (index < 0)
		{
			return TPF_error;
		}

		String subOutput = output.substring(index + TPF_RETURN_TEXT.length());
		index = subOutput.indexOf("\n"); //$NON-NLS-1$

		if (index < 0)
		{
			return TPF_error;
		}

		subOutput = subOutput.substring(0, index).trim();
		try
		{
			index = Integer.parseInt(subOutput);
		}
		catch (Exception e)
		{
			index = TPF_error;
		}
		return index;
	}

	/**
	 * Find tmp directory where command file should be generated.
	 * @return bool true if the actions completed without error. 
	 */
	public boolean initTempDir()
	{
		tempDir = null;
    	firstFile = firstResource.getBaseIRemoteFile();
    	// "Mounted" means the first file's subsystem has the system type "Local". In that case
    	// files are written through java.io instead of the remote subsystem.
    	isMounted = ((SubSystem)firstFile.getParentRemoteFileSubSystem()).getSystem().getSystemType().equals("Local"); //$NON-NLS-1$
    	
    	ConnectionPath projectRemoteWorkingDir = firstResource.getProjectWorkingDirectory();
    	if (projectRemoteWorkingDir != null)
    	{
    		tempDir = projectRemoteWorkingDir.getPath();
    	}
    	else
    	{
    		tempDir = actionEnvironment.tempDir;
    	}

    	if (isMounted && tempDir != null)
    	{
    		ConnectionPath tempCP = new ConnectionPath(tempDir, "", signonInfo.getHostname(), signonInfo.getUserid());
    		tempDirLocal = ConnectionManager.convertRemoteToLocal(tempCP);
    		
    		if (tempDirLocal == null)
    		{
            	// If the working directory has no local mapping, tempDir is cleared so the code
            	// falls back to the first file's parent directory below.
            	tempDir = null;
    		}
    	}
		if(tempDir == null)
		{
			tempDir = firstFile.getParent();
			if( isMounted)
			{
	            // If the file is in a mounted directory, use the tempDir for java.io.* API's. 
				tempDirLocal = tempDir;
				
				// Convert to the name format expected by the system. Suppose the mapped path 
				// of a local file system is already converted! 
				//
				try
				{
					tempDir = ConnectionManager.createConnectionPath(tempDir, 0).getPath();				
					// not windows system
					if(tempDir.endsWith("/") && tempDir.length() > 1) //$NON-NLS-1$
						tempDir = tempDir.substring(0, tempDir.length() -1);
				}
				catch (InvalidConnectionInformationException e)
				{
					// tempDir is not converted as a RemoteConnectionPath. So use it as it is.
					ConnectionPlugin.writeTrace(getClass().getName(), e.getMessage(), 20);
				}
			}
		}
		return true;
	}

	public boolean runUserExit()
	{
		// handle user defined variables
		userexit = engine.parse(userexit, new StructuredSelection(firstResource), this);

		WindowsCommandCenter center = WindowsCommandCenter.getInstance();
		// The user exit gets the quoted local log path as its argument. Example: exit "x.cmd" with
		// projectDir "C:\p" runs x.cmd "C:\p\LastCommand.log".
		final String userMessage = center.run(new StringBuffer(userexit).append(" \"").append(projectDir).append(RemoteScriptCommandAction.LOCAL_LOG_FILE_NAME).append("\"").toString()); //$NON-NLS-1$
		
		// The message is posted without waiting. The exit's return code is checked right away,
		// independent of that posting.
		Display.getDefault().asyncExec(new Runnable()
        {
			public void run()
            {
				((AbstractTPFPlugin)ConnectionPlugin.getDefault()).writeMsg(
						"TPFR6013", userMessage); //$NON-NLS-1$
		}
		});
		int rc = center.getLastRC();
		if (rc != 0)
		{
			return errorReturn("TPFR6145", new StringBuffer(userexit).append(" ").append(projectDir).append(RemoteScriptCommandAction.LOCAL_LOG_FILE_NAME).toString());
		}
		
		return true;
	}
	
	

	protected boolean processCmdHeader(IValidResource resource)
	{
		// Reset for each resource, unlike commandStringFooter, which processCmdFooter appends to.
		commandStringHeader = "";

		// process header vars and file
		if (command.commandHeaderVars != null && command.commandHeaderVars.length() > 0)
		{
			commandStringHeader += engine.getCommandString(command.commandHeaderVars, resource, this);
		}

		// check for header file and add it to command
		if (command.commandHeaderFile != null && command.commandHeaderFile != "")
		{
			if (!addFileToCommandString(command.commandHeaderFile, true))
			{
				return false;
			}
		}
		return true;
	}
	
	protected String getReturnCodeProcessCommand()
	{
		return TPF_RETURN_CODE_TEXT;
	}
	
	protected boolean processCmdFooter(IValidResource resource)
	{
		// The return-code text comes before the footer vars and file so that $? still holds the
		// status of the user's command. Any command placed before it would replace that status.
		commandStringFooter += getReturnCodeProcessCommand();

		// process footer vars and file
		if (command.commandFooterVars != null && command.commandFooterVars.length() > 0)
		{
			commandStringFooter += engine.getCommandString(command.commandFooterVars, resource, this);
		}

		// check for footer file and add it to command
		if (command.commandFooterFile != null && command.commandFooterFile != "")
		{
			if (!addFileToCommandString(command.commandFooterFile, false))
			{
				return false;
			}
		}
		return true;
	}
	


	/**
	 * We have to make sure close the log file(BufferedWriter.close() )while
	 * reporting error.
	 * 
	 * @param errorMessageID
	 * @param firstVariable
	 * @return always false to indicate an error occurred
	 */
	public boolean errorReturn(String errorMessageID, String firstVariable)
	{
		if(localLogWriter != null)
		{
			try
			{
				localLogWriter.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return super.errorReturn(errorMessageID, firstVariable);
	}

	protected String getOutputMessages()
	{
		return outputMessages;
	}
}
