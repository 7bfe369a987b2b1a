package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.CommandOutputDialogDelegate;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.util.HostNameComparor;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;

/**
 * Base class for actions that run commands on a remote TPF system by
 * copying a generated script to the remote system and running it.
 */

public class RemoteScriptCommandAction extends AbstractRemoteAction 
{
	//firstFile holds the first file of multiple selective resources.
	private IRemoteFile 	firstFile = null;

	protected String 		projectDir;

	/**
	 * Despite its name, this writer produces the command script that is later copied to the remote
	 * host and run there. It is not a log.
	 */
	protected BufferedWriter localLogWriter = null;
	protected String tempDir = null;
	protected String cmdScriptFileName;
	/**
	 * run() uses this default. execute() replaces it with a unique "\\Command<millis>.log" name.
	 * The first character is dropped with substring(1) when the remote and mounted names are
	 * built.
	 */
	protected String local_log_file_name = "LastCommand.log"; //$NON-NLS-1$
	protected boolean isMounted = false;
	protected String tempDirLocal = null;
	protected String outputMessages = ""; //$NON-NLS-1$
	
	/**
	 * Constructor.
	 * @param select - the selection specified by the user.
	 */

	public RemoteScriptCommandAction(StructuredSelection select,
									Command cmd,
									ISubstitutionEngine sEngine,
									String exiturl,
									String timeIntervalFlag,
									boolean collectLog,
									boolean showOutputInDialog,
									boolean showAcknowledgmentWindow)
	{
		super(
			select,
			cmd,
			sEngine,
			exiturl,
			timeIntervalFlag,
			collectLog,
			showOutputInDialog,
			showAcknowledgmentWindow);
		// Appended after the commands. It stores the exit status of the last command in COMMAND_RC
		// and echoes it, so the return code shows up in outputMessages.
		setRetrieveTPF_RC_Command("\nCOMMAND_RC=$?\necho Remote command return code = $COMMAND_RC\n");		 //$NON-NLS-1$
		isScriptFileGenerated = false;
	}

	/**
	 * Runs the complete action sequence.
	 */

	@Override
	public void run()
	{
		// The order matters. The script file is opened, filled with header, commands and footer,
		// and then closed. Only after that can the user exit read it and the file be sent and run.
		// Each step reports its own error before returning false.
		ConnectionPlugin.writeTrace("Enter ConnectionPlugin.writeTraceremote script command action "); //$NON-NLS-1$
		if(!validateSelection())
			return;

		if(!initProjectFolder())
			return;

		if(!initSignOnInfo(firstResource))
			return;

		initActionEnvironment();

		if(!initTempDir())
			return;
		if(!openLogFileWriter())
			return;

		if(!processHeader())
			return;

		if(!createCommandStrings())
			return;

		if(!processFooter())
			return;

		if(!closeLogFileWriter())
			return;

		if( userexit != null &&
			userexit.trim().length() > 0 &&
 			!runUserExit())				/* user exit call ?*/
			return;

		if(!sendCommandScript())
			return;

		if(!runRemoteScript())
			return;

		if(!removeRemoteScript())
			return;

		if(!processEventFile())
			return;
	}


	/**
	 * Close the local log file writer.
	 */

	protected boolean closeLogFileWriter()
	{
		try
		{
			// Closing flushes the BufferedWriter. Without it, the user exit and sendCommandScript
			// would see a truncated script.
			localLogWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Failed to close the local log file "); //$NON-NLS-1$
			return errorReturn("TPFR6144", //$NON-NLS-1$
							   "TPFPROJ\\LastCommand.log"); //$NON-NLS-1$
		}
		return true;
	}

	/**
	 * Process the footer file and footer variables.
	 */

	protected boolean processFooter()
	{
		if ( command.getFooterVars() != null &&
			command.getFooterVars().length() > 0)
			{
				String  exportFooterVars =
					engine.getCommandString(command.getFooterVars(),
											firstResource,
											this);
				addStringToCommandScript(exportFooterVars);
			}

		if ( command.getFooterFile() != null &&
			 command.getFooterFile() != ""
		   )
			 if ( !addFileToCommandScript(command.getFooterFile()) )
			 	return false;
		return true;
	}


	/**
	 * Process the header file and header variables.
	 */

	protected boolean processHeader()
	{
		// "&TENV &RWD" is always expanded first, so every script starts with those values ahead of
		// any configured header variables.
		String exportHeaderVars =
			engine.getCommandString("&TENV &RWD", //$NON-NLS-1$
									firstResource,
									this);

		if ( command.getHeaderVars() != null &&
			 command.getHeaderVars().length() > 0
           )
			 exportHeaderVars = exportHeaderVars + engine.
			 						getCommandString(command.getHeaderVars(),
			 									     firstResource,
													 this);

		addStringToCommandScript(exportHeaderVars);

		if ( command.getHeaderFile() != null &&
			 command.getHeaderFile() != ""
		   )
			 if ( !addFileToCommandScript(command.getHeaderFile()) )
			 	return false;
		return true;
	}


	/**
	 * Open the local log file writer
	 */

	protected  boolean openLogFileWriter()
	{
		String localCmdScriptFileName = projectDir+local_log_file_name;
		try
		{
			localLogWriter = new BufferedWriter(new FileWriter(localCmdScriptFileName));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Can't open the log file in the project directory " + //$NON-NLS-1$
										"to write. "); //$NON-NLS-1$
			return  errorReturn("TPFR6144", //$NON-NLS-1$
							   	"TPFPROJ\\LastCommand.log"); //$NON-NLS-1$
		}
		return true;
	}

	/**
	 * General method for adding a string to the command script.
	 */

	@Override
	protected boolean addStringToCommandScript(String commandString)
	{
		try
		{
			localLogWriter.write(commandString,
								 0,
								 commandString.length());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Failed to add command string to the log file"); //$NON-NLS-1$
			return            errorReturn("TPFR6144", //$NON-NLS-1$
							   	"TPFPROJ\\LastCommand.log"); //$NON-NLS-1$
		}
		return true;
	}
	
	/**
	 * General method for obtaining a handle on a file in the share folder.
	 * 
	 * @param sourceFileName
	 * @return null if the file in the share folder can't be obtained and
	 *         errorReturn has already been called.   Otherwise the File
	 *         variable holds a valid object referencing the share folder file
	 *         that can be read.  
	 */

	private File findTPFSHAREFile(String sourceFileName)
	{
		ConnectionPath share_file_location;
		share_file_location = getTPFShareFolder();
		// getTPFShareFolder falls back to the project directory. It is null only when that
		// fallback has no directory either.
		if (share_file_location == null)
			return unableToFindFile(sourceFileName);
		// The filter narrows the share folder path to the one requested file before it is located.
		share_file_location.setFilter(sourceFileName);
		LocateBaseFileOrFolderResult find_result = 
			ConnectionManager.getBaseItemFromConnectionPath(share_file_location, false, false);
		ISupportedBaseItem f = find_result.getResult();
		if (f == null || !f.canRead())
			return unableToFindFile(share_file_location.toString());
		// The file is read through its local replica, so share files on a remote connection are
		// read from the local copy.
		IFile localFile = f.getLocalReplica();
		if (localFile == null)
			return unableToFindFile(share_file_location.toString());
		File readable_file = localFile.getLocation().toFile();
		if (readable_file == null || !readable_file.exists())
			return unableToFindFile(share_file_location.toString());
		return readable_file;
	}
	
	/**
	 * A simple shortcut to make it less cumbersome to handle an error condition
	 * (inside findTPFSHAREFile) when the file could not be obtained.
	 * 
	 * @param fileName
	 * @return null always.
	 */
	
	private File unableToFindFile(String fileName){
		errorReturn("TPFR6141", fileName); //$NON-NLS-1$
		return null;
	}

	/**
	 * Method for adding a file to command script.
	 */

	protected boolean addFileToCommandScript(String sourceFileName)
	{
		File readable_file = findTPFSHAREFile(sourceFileName);
		if (readable_file == null) {
			return false;
		}
		return writeToFile(readable_file, localLogWriter);
	}
	
	/**
	 * Adds the file to command string to be processed.
	 * 
	 * @param sourceFileName the name of the file to added in.
	 * @param isHeader true if it is the header file.
	 * @return true if the file has been added.
	 */
	
	protected boolean addFileToCommandString(String sourceFileName, boolean isHeader){
		
		File readable_file = findTPFSHAREFile(sourceFileName);
		if (readable_file == null) {
			return false;
		}
		return addFileToCommand(readable_file, isHeader);
	}

	/**
	 * Overridden version of the errorReturn from AbstractRemoteAction.  Closes
	 * the local log writer when caught in an error return state. 
	 */
	
	@Override
	public boolean errorReturn(String errorMessage)
	{
		// A failure at any step leaves the script writer open, so it is closed here before the
		// error is reported. Closing an already closed BufferedWriter has no effect.
		if (localLogWriter != null) {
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

	/*
	 * Sets the project directory to the TPFPROJ directory obtained from the ConnectionManager class.
	 */

	protected boolean initProjectFolder()
	{
		projectDir = ConnectionManager.getTPFPROJDir();
		return true;
	}
	
	/*
	 * Method to obtain the TPFSHARE folder, falling back to the project directory.
	 * 
	 */
	
	private ConnectionPath getTPFShareFolder()
	{
		ConnectionPath share_folder = null;
		try
		{
			share_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
		}
		catch (EnvironmentVariableException e)
		{
			ConnectionPlugin.writeTrace(this.getClass().getName(), 
					"Can't get TPFSHARE directory to run Remote Command Scrip Actions.  "+e.getMessage(), 40, Thread.currentThread()); //$NON-NLS-1$
			initProjectFolder();
			if(projectDir!=null){
				share_folder = new ConnectionPath(projectDir, "", "Local",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return share_folder;
	}


	/**
	 * Method to remove the remote command script.
	 */

	public boolean removeRemoteScript()
	{
		// In mounted mode the "remote" temp directory is reachable locally, so the script is
		// deleted with java.io.File. The result of delete() is not checked.
		if(isMounted){
			File cmdScriptFile = new File(tempDirLocal + "\\"  + signonInfo.getUserId() +  //$NON-NLS-1$
					local_log_file_name.substring(1)); //name without the leading "\"
			cmdScriptFile.delete();
			return true;
		}

		try
		{
			IRemoteFile cmdScriptFile = remoteFileSubSystem.getRemoteFileObject(cmdScriptFileName, null);
			if(cmdScriptFile!=null)
			{
				ConnectionPlugin.writeTrace("removing the command script file " + cmdScriptFileName); //$NON-NLS-1$
				remoteFileSubSystem.delete(cmdScriptFile, null);
			}
			return true;
		}
		catch (SystemMessageException e1)
		{
			e1.printStackTrace();
			ConnectionPlugin.writeTrace("Failed removing the command script file " + cmdScriptFileName); //$NON-NLS-1$
			return errorReturn("TPFR6045"); //$NON-NLS-1$
		}

	}

	//should be overwritten by individual action classes
	public boolean processEventFile()
	{
		return true;
	}

	/**
	 * Method to copy the command to run to remote host.
	 */

	protected boolean sendCommandScript()
	{
	    // With no subsystem and no mount, there is no way to deliver the script. This returns
	    // false without reporting an error.
	    if(remoteFileSubSystem==null&&!isMounted)
	    	return false;

		// For example, user id "u1" and local name "\\Command123.log" give the remote script name
		// "u1Command123.log" under tempDir.
		cmdScriptFileName = ConnectionPath.appendPaths(tempDir,
				signonInfo.getUserId() + local_log_file_name.substring(1));
		String localLogFileName = projectDir + local_log_file_name;
	    File local_log_file = new File(localLogFileName);

		// In mounted mode the script is copied line by line into tempDirLocal instead of being
		// transferred through the subsystem.
		if(isMounted){
			BufferedWriter fileWriter = null;
			try
			{
				fileWriter = new BufferedWriter(new FileWriter(tempDirLocal + "\\"  + signonInfo.getUserId() +  //$NON-NLS-1$
										local_log_file_name.substring(1))); //name without the leading "\"
				if (local_log_file != null && local_log_file.exists()) {
					if (!writeToFile(local_log_file, fileWriter)) {
						fileWriter.close();
						return false;
					}
				} else {
					fileWriter.close();
					return false;
				}
				fileWriter.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 	errorReturn("TPFR6144", cmdScriptFileName); //$NON-NLS-1$
			}
	    	removeLocalLogFile(local_log_file);
			return true;
		}


		try
		{
			ConnectionManager.copyLocalFileToRemote(remoteFileSubSystem,
													projectDir+local_log_file_name,
													null,
													cmdScriptFileName,
													new NullProgressMonitor());
		}
		catch (Exception e3)
		{
	    	// The local script is removed whether or not the copy succeeded, unless the menu event
	    	// asks to keep it.
	    	removeLocalLogFile(local_log_file);
			return errorReturn("TPFR6150", cmdScriptFileName); //$NON-NLS-1$
		}
    	removeLocalLogFile(local_log_file);
	    return true;
	}

	public void removeLocalLogFile(File local_log_file){
		// The local file is kept when the menu event requests it. Otherwise it is deleted.
		if (menuEvent != null && menuEvent.isKeepLocalLogFile()){
			return;
		}
		local_log_file.delete();
	}
	
	protected boolean writeToFile(File inputFile, BufferedWriter fileWriter) {
		
		try
		{
			BufferedReader fileReader = new BufferedReader(new FileReader(inputFile));

			String headerFileText = fileReader.readLine();
			while(headerFileText!=null)
			{
				// readLine strips the line terminator, so every line is rewritten ending in "\n".
				// CRLF files therefore become LF for the remote shell, and the last line always
				// ends with a newline.
				fileWriter.write(headerFileText + "\n", 0, headerFileText.length() + 1); //$NON-NLS-1$
				headerFileText = fileReader.readLine();
			}
			fileReader.close();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			String file_name = inputFile == null ? "null" : inputFile.getAbsolutePath(); //$NON-NLS-1$
			return 	errorReturn("TPFR6144", file_name); //$NON-NLS-1$
		}

		return true;
	}
	
	/**
	 * This appends to commandStringHeader or commandStringFooter rather than replacing them.
	 * Resetting is left to the callers.
	 */
	protected boolean addFileToCommand(File inputFile, boolean isHeader) {
		
		try
		{
			BufferedReader fileReader = new BufferedReader(new FileReader(inputFile));
			String fileTextLine = fileReader.readLine();
			while(fileTextLine != null)
			{
				if (isHeader) {
					commandStringHeader = commandStringHeader + fileTextLine + "\n";  //$NON-NLS-1$
				}
				else {
					commandStringFooter = commandStringFooter + fileTextLine + "\n";  //$NON-NLS-1$
				}
				fileTextLine = fileReader.readLine();
			}
			fileReader.close();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			String file_name = inputFile == null ? "null" : inputFile.getAbsolutePath(); //$NON-NLS-1$
			return 	errorReturn("TPFR6144", file_name); //$NON-NLS-1$
		}

		return true;
	}

	@Override
	public boolean runRemoteScript()
	{
		return runRemoteScript(null);
	}
	protected void runActualCommand()
	{
		if(isSSHAccess())
		{
			// The path is quoted so that spaces in directory names survive.
			outputMessages = sshClient.run("\""+cmdScriptFileName + "\"",  //$NON-NLS-1$ //$NON-NLS-2$
									actionEnvironment.displayOutputInConsole) ; 
		}
		else
		{
			// Over REXEC, stderr is redirected to stdout so error output also ends up in
			// outputMessages.
			outputMessages = rexecClient.run("\"" + cmdScriptFileName + "\" 2>&1", //$NON-NLS-1$ //$NON-NLS-2$
									actionEnvironment.displayOutputInConsole,
									signonInfo);
		}
	}
	/**
	 * Method to run the command as a remote process.
	 */

	@Override
	public boolean runRemoteScript(SystemSignonInformation signonInfo)
	{
	    String logonInfo = ""; //$NON-NLS-1$
	    if (isSSHAccess())
	    {
	        initSSHClient();
			// The copied script must be made executable before runActualCommand can invoke it by
			// path. The output of this first call is also where sign-on problems are detected.
			logonInfo = sshClient.run("chmod +x \"" + cmdScriptFileName + "\"",  //$NON-NLS-1$ //$NON-NLS-2$
										actionEnvironment.displayOutputInConsole) ;
		}
	    else
	    {
	        initREXECClient();
			logonInfo = rexecClient.run("chmod +x \"" + cmdScriptFileName + "\"",  //$NON-NLS-1$ //$NON-NLS-2$
										actionEnvironment.displayOutputInConsole,
										signonInfo);
	    }
	    
	    if (progressMonitor != null && progressMonitor.isCanceled())
	    {
	        return false;
	    }
	    
	    if(logonInfo=="Password authentication failed") //$NON-NLS-1$
	    	return false;
	    
	    // Output containing EZYRD11E is treated as a sign-on failure. The message is shown, and
	    // the wrong sign-on handling decides the result.
	    if (logonInfo.indexOf("EZYRD11E")>=0) //$NON-NLS-1$
	    {
	      errorReturn("TPFR6001"); //$NON-NLS-1$
	      return processWrongSignOnInfo();
	    }
		if(signonInfo!=null)
		{
			// Supplied sign-on information is stored on a z/OS host. The no-argument overload
			// passes null, so nothing is stored in that case.
			if(remoteFileSubSystem!=null&&remoteFileSubSystem.getHost() instanceof IzOSSystem)
				((IzOSSystem)remoteFileSubSystem.getHost()).setPasswordInformation(signonInfo);
		}

		// Cleanup stays flagged while the script runs. If the user cancels after the run, the
		// method returns before the flag is cleared.
		setCleaupIsNeeded(true);
	
	    setCommandToRun(cmdScriptFileName);
	
	    runActualCommand();
	    
	    // The output dialog is shown before the cancellation check.
	    if(showOutputInDialog || showAcknowledgmentDialog)
	      CommandOutputDialogDelegate.getInstance(this).showDialog();
	    if (progressMonitor != null && progressMonitor.isCanceled())
	    {
	        return false;
	    }
	    setCleaupIsNeeded(false);
		setReturningRC(outputMessages);
	    if (writeCommandOutputToWorkspaceLog() && outputMessages != null){
	    	logOutputMessages(outputMessages);
	    }
		return true;
	}
	
	/**
	 * This method writes a timestamp, the action class name and the command outputMessages
	 * to the MakeTPFCommandsOutput.log file that can be found in the local metadata directory (.metadata).
	 */
	private void logOutputMessages(String outputMessages){
		String fullPathOfLogFile = "";  //$NON-NLS-1$
		try{
			//Full path and name of the log file...
			IPath workspace = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
			if(workspace!=null){
				fullPathOfLogFile = workspace.
						append(".metadata").	//$NON-NLS-1$
					    append("MakeTPFCommandsOutput.log").toOSString();	//$NON-NLS-1$
				// The log is opened for appending. Each call adds a blank line, a timestamp with
				// the class name, and then the output.
				BufferedWriter wtr = new BufferedWriter(new FileWriter(fullPathOfLogFile,true));//open for appending
				wtr.append("\r\n"); //Separate file blocks //$NON-NLS-1$
				wtr.append(Calendar.getInstance().getTime().toString());
				wtr.append("\t").append(this.getClass().getName()).append("\r\n"); //block header //$NON-NLS-1$ //$NON-NLS-2$
				wtr.append(outputMessages);
				wtr.close();
			}
		}
		catch(Exception e){
			if(fullPathOfLogFile == null){
				fullPathOfLogFile = "NULL";  //$NON-NLS-1$
			}
			ConnectionPlugin.writeTrace(this.getClass().getName(), 
					"Error logging output of hidden command "+this.getClass().getName()+ //$NON-NLS-1$
					" to file: "+fullPathOfLogFile+": "+e.getMessage(),  //$NON-NLS-1$ //$NON-NLS-2$
					40);
		}
	}

	public boolean initTempDir()
	{
		tempDir = null;

		// Temp directory priority is as follows. First comes the project working directory on the
		// same host, then the environment's temp directory. In mounted mode a local mapping must
		// also exist, and if none does, the parent folder of the first file is used.
		ConnectionPath projectRemoteWorkingDir = firstResource.getProjectWorkingDirectory();
		if(projectRemoteWorkingDir!=null&&HostNameComparor.isSameHostName(projectRemoteWorkingDir.getRemoteSystemName(), signonInfo.getHostname())){
		    /*
		     * Always use project as the temp dir on the same host as the remote
		     * connection if as one has been declared for the 1st resource.
		     * Remember resources on different hostname will have different values
		     * than the 1st resource.  For now we will fall thru to the TEMP dir.
		     */
			tempDir = projectRemoteWorkingDir.getPath();
		}
		else {
		    tempDir = actionEnvironment.tempDir;
		}

		//if it is mouted mode
		if(isMounted&&tempDir!=null) {
			ConnectionPath tempCP = new ConnectionPath(tempDir, "", signonInfo.getHostname(), signonInfo.getUserId()); //$NON-NLS-1$
			tempDirLocal = ConnectionManager.convertRemoteToLocal(tempCP);
			if(tempDirLocal==null) tempDir = null;
		}
		if(tempDir==null){
			if(firstFile==null)
				return errorReturn("TPFR6158", signonInfo.getHostname() + "/" + signonInfo.getUserId()); //$NON-NLS-1$ //$NON-NLS-2$
			// In mounted mode this parent path is local. It is kept as tempDirLocal and converted
			// to its remote path below.
			tempDir = firstFile.getParentPath();
			if(isMounted){
				tempDirLocal = tempDir;
				try
				{
					tempDir = ConnectionManager.createConnectionPath(tempDir, ConnectionPath.IS_DIRECTORY).getPath();
					//change /a/b/ to /a/b
					if(tempDir.endsWith("/") && tempDir.length() > 1) { //$NON-NLS-1$
						tempDir = tempDir.substring(0, tempDir.length() - 1);
					}
				}
				catch (InvalidConnectionInformationException e)
				{					
					ConnectionPlugin.writeTrace(this.getClass().getName(),  
							e.getMessage(), 20); 	
					e.printStackTrace();
					return errorReturn("TPFR6158", signonInfo.getHostname() + "/" + signonInfo.getUserId()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return true;
	}

	/**
	 * Method to process the user_exit call.
	 */

	public boolean runUserExit()
	{
		// userexit is overwritten with its substituted form, so a second call would parse already
		// substituted text.
		userexit  =
			engine.parseForLocalWithoutInsertEscapeChar(userexit, new StructuredSelection(firstResource), this);
		WindowsCommandCenter center = WindowsCommandCenter.getInstance();
		// The local script path is passed quoted, as one argument, to the user exit.
		final String userMessage = center.run(userexit + " \"" + projectDir+local_log_file_name + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		// The message is posted to the UI thread asynchronously, because this may run off that
		// thread.
		Display.getDefault().asyncExec(new Runnable(){
			@Override
			public void run() {
				ConnectionPlugin.getDefault().writeMsg("TPFR6013", userMessage);  //$NON-NLS-1$
			}			
		});
		
		int rc = center.getLastRC();
		
		// A nonzero return code from the user exit stops the action before anything is sent.
		if (rc != 0)
		{
			return errorReturn("TPFR6145", userexit + " " + projectDir+local_log_file_name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return true;
	}
	
	/**
	 * @see com.ibm.tpf.connectionmgr.actions.AbstractRemoteAction.processCmdHeader(IValidResource resource)
	 * 
	 * This method will generate the header and then if specified, it will parse any blsvars within the header
	 * and add them to the header string for the specified resource.
	 * 
	 */
	@Override
	protected boolean processCmdHeader(IValidResource resource)
	{
		// The header is rebuilt from empty for each resource.
		commandStringHeader = ""; //$NON-NLS-1$
		if ( command.getCommandHeaderVars() != null &&
	       command.getCommandHeaderVars().length() > 0)
			commandStringHeader = commandStringHeader +  engine.getCommandString(command.getCommandHeaderVars(),
				                                             resource,
				                                             this);
	
		if ( command.getCommandHeaderFile() != null &&
	       command.getCommandHeaderFile() != ""
	     )
		 if ( !addFileToCommandString(command.getCommandHeaderFile(), true))
		    return false;
	
		return true;
	}
	
	/**
	 * @see com.ibm.tpf.connectionmgr.actions.AbstractRemoteAction.processCmdFooter()
	 */
	@Override
	protected boolean processCmdFooter(IValidResource resource)
	{
		if ( command.getCommandFooterVars() != null &&
			 command.getCommandFooterVars().length() > 0)
	
			commandStringFooter = commandStringFooter +  engine.getCommandString(command.getCommandFooterVars(),
																			   resource,
																			   this);
		if ( command.getCommandFooterFile() != null &&
			 command.getCommandFooterFile() != ""
		   )
			if ( !addFileToCommandString(command.getCommandFooterFile(), false))
				return false;
	
		return true;
	}
	
	/**
	 * Closes the local log file writer, then calls the method defined in AbstractRemoteAction.
	 */
	@Override
	public boolean errorReturn(String errorMessageID, String firstVariable)
	{
		if (localLogWriter != null) {
			try
			{
				localLogWriter.close();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
		return super.errorReturn(errorMessageID, firstVariable);
	}
	
	public String getOutputMessages()
	{
		return outputMessages;
	}
	
	@Override
	protected void firstInitial()
	{
		// firstFile must be set before checkMountedMode, which dereferences it.
		setFirstFile(firstResource.getBaseIRemoteFile());
		checkMountedMode();
		super.firstInitial();
	}
	
	protected void checkMountedMode(){
		// The action counts as mounted when the first file's host has a local system type.
		isMounted = firstFile.getParentRemoteFileSubSystem().getHost().
						   getSystemType().isLocal();
	}
	
	protected void setFirstFile(IRemoteFile file){
		firstFile = file;
	}
	
	protected IRemoteFile getFirstFile(){
		return firstFile;
	}
	
	/**
	 * This should be mirror of normal running of action as defined in the run() method.
	 */
	@Override
	public IStatus execute()
	{
		// A timestamped name gives each execute() run its own local and remote script file.
		local_log_file_name = "\\Command" + (new Date()).getTime() + ".log";  //$NON-NLS-1$    //$NON-NLS-2$
		// This mirrors run(), but checks for cancellation after each step and cleans up what
		// exists at that point. Progress units total 76.
		if(!initProjectFolder() || progressMonitor.isCanceled())
			return action_status_Cancel;
		progressMonitor.worked(1);

		if(!initSignOnInfo(firstResource) || progressMonitor.isCanceled())
			return action_status_Cancel;
		progressMonitor.worked(5);

		initActionEnvironment();

		if(!initTempDir() || progressMonitor.isCanceled()) 
			return action_status_Cancel;
		progressMonitor.worked(3);
		
		// When opening fails, there is no writer to close and no file to remove.
		if(!openLogFileWriter()) 
			return action_status_Cancel;
		progressMonitor.worked(2);
	
		// From here until the writer is closed, failures close it and delete the partial script.
		if(!processHeader() || progressMonitor.isCanceled()) 
			return closeLogFileAndReturn();
		progressMonitor.worked(1);
		
		if(!createCommandStrings() || progressMonitor.isCanceled()) 
			return closeLogFileAndReturn();
		progressMonitor.worked(5);
		
		if(!processFooter() || progressMonitor.isCanceled()) 
			return closeLogFileAndReturn();
		progressMonitor.worked(1);
		
		if(!closeLogFileWriter() || progressMonitor.isCanceled()) 
		{
			removeLocalLogFile(new File(projectDir + local_log_file_name));
			return action_status_Cancel;
		}
		progressMonitor.worked(1);
	
		if( userexit != null &&
			userexit.trim().length() > 0 &&
 			(!runUserExit() ||			/* user exit call ?*/
 			progressMonitor.isCanceled()))
		{
			removeLocalLogFile(new File(projectDir + local_log_file_name));
			return action_status_Cancel;
		}
		
		progressMonitor.worked(5);
	
		// sendCommandScript already removes the local script itself, on both success and failure.
		if(!sendCommandScript() || progressMonitor.isCanceled()) 
			return action_status_Cancel;
		progressMonitor.worked(1);
	
		if(!runRemoteScript() || progressMonitor.isCanceled()) 
		{
			// The remote script is removed even when the run failed or was canceled.
			removeRemoteScript();
			return action_status_Cancel;
		}
		progressMonitor.worked(50);
		
		if(!removeRemoteScript() || progressMonitor.isCanceled()) 
			return action_status_Cancel;
		progressMonitor.worked(1);
	
		if(!processEventFile() || progressMonitor.isCanceled()) 
			return action_status_Cancel;
		
		progressMonitor.done();
		
		// These run only after every step has succeeded.
		updateUserID();
		processCustomEventFile();
		
		return action_status_OK;
	}
	/**
	 * Allows to easily close the log file and remove the associated .log file.
	 * @return action_status_Cancel.
	 */
	protected IStatus closeLogFileAndReturn() {
		// The result of closing is ignored, because this path always reports cancellation.
		closeLogFileWriter();
		removeLocalLogFile(new File(projectDir + local_log_file_name));
		return action_status_Cancel;
	}
	
	/*
	 * Default implementation returns false.
	 */
	protected boolean writeCommandOutputToWorkspaceLog(){
		// Subclasses return true to have command output appended to the workspace log.
		return false;
	}
}
