package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.services.files.RemoteFolderNotEmptyException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds a remote assemble command script for the selected files, copies it
 * to the remote host, runs it there and processes the resulting event files.
 */
public class RemoteAssembleAction extends SystemBaseAction
{
	// the remote directory of the selected file
	protected String uncPath = null;

	// the name of the file named in the pop up menu.
	protected String fileName = null;
	protected ISelection selection;

	// a list to accumulate error information
	protected Vector errorInfoList = new Vector();

	protected IRemoteFileSubSystem remoteFileSubSystem;
	protected int ACTION_TYPE = 2;
	IPreferenceStore preferenceStore =  TPFCorePlugin.getDefault().getPreferenceStore();

	public RemoteAssembleAction(String text, Shell parent)
	{
		super(text, parent);
		
	}

	/**
	 * Writes the header file and then one "as" command per selected file into LastCommand.log
	 * under TPFPROJ. The script is copied next to the last selected file, run there and deleted,
	 * and each file's event file is then processed. Returns false at the first step that fails.
	 */
	public boolean run(ISelection sel) 
	{
		// Cleared so that event files from an earlier run of this action are not processed again.
		errorInfoList.clear();
		setSelection(sel);  
		Object firstSelection = getFirstSelection();

		if (firstSelection == null)
		{
			return false;
		}
		// Only the first item is checked here; the loop below stops at the first item that is not
		// an IRemoteFile.
		if (!(firstSelection instanceof IRemoteFile))
		{
			AbstractTPFPlugin.logError("This action can only be performed on a file");
			return false;
		}

		String projectDir = ConnectionManager.getTPFPROJDir();
		String extraBbsName = "bbshtpf.bbs";
		ConnectionPath sharedDir = null;
		try
		{
			sharedDir = TPFEnvVarResolver.getTPFSHAREEnvVar();
		}
		catch (EnvironmentVariableException e1)
		{
			// Without TPFSHARE the header file is looked up in TPFPROJ instead.
			AbstractTPFPlugin.logError("No value found for TPFSHARE, can't locate '" + extraBbsName + "' there, using TPFPROJ instead." + e1.getMessage());
			try
			{
				sharedDir = ConnectionManager.createConnectionPath(projectDir, ConnectionPath.IS_DIRECTORY);
			}
			catch (InvalidConnectionInformationException e)
			{
				AbstractTPFPlugin.logError(NLS.bind("Can't create a connection path for the TPFPROJ directory {0}.", projectDir));
				// Last fallback: the directory alone, with the remaining path fields left empty.
				sharedDir = new ConnectionPath(projectDir, "", "", "");
			}
		}
		
		// This is the same object as sharedDir, not a copy, so setFilter also changes sharedDir.
		ConnectionPath headerFileName = sharedDir;
		headerFileName.setFilter(extraBbsName);
		
		String localCmdScriptFileName = projectDir + "/LastCommand.log";
		BufferedWriter localLogWriter;

		// Get the local path of the header file
		try
		{
			File readable_header_file = ConnectionManager.getReadableLocation(headerFileName);
			if (readable_header_file == null || !readable_header_file.exists())
			{
				AbstractTPFPlugin.logError("Failed in getting the header file in the project directory ! \nPlease check that the header file " + headerFileName + " exists. ");
				return false;
			}

			BufferedReader headerFile = new BufferedReader(new FileReader(readable_header_file));

			localLogWriter = new BufferedWriter(new FileWriter(localCmdScriptFileName));

			String headerFileText = headerFile.readLine();

			while (headerFileText != null)
			{
				// A newline is appended to each line, so the length written is one more than the
				// line's length.
				localLogWriter.write(headerFileText + "\n", 0, headerFileText.length() + 1);
				headerFileText = headerFile.readLine();
			}

		}
		catch (Exception e)
		{
			AbstractTPFPlugin.logError("Failed in either reading from the header file \n  or writing to the script file or writing to the local log file. ");
			return false;
		}

		IRemoteFile parentFolder = ((IRemoteFile) firstSelection).getParentRemoteFile();
		remoteFileSubSystem = parentFolder.getParentRemoteFileSubSystem();

		// Connection errors are only logged; the second isConnected check decides whether to go
		// on.
		if (!remoteFileSubSystem.isConnected())
		{
			try 
			{
				ConnectionManagerHelper.connectToSubSystem(remoteFileSubSystem);
			}
			catch (Exception e)
			{
				AbstractTPFPlugin.logError("Failed connecting to the file subsystem " + remoteFileSubSystem.getName() + "on the connection " + remoteFileSubSystem.getHost().getHostName());
			}
			if (!remoteFileSubSystem.isConnected())
			{
				AbstractTPFPlugin.logError("The remote host is not connected yet! ");
				return false;
			}
		}

		try
		{
			// Each file adds one line. fileName and uncPath are overwritten per file, so after the
			// loop they hold the last file, whose folder receives the script.
			while (firstSelection instanceof IRemoteFile)
			{
				IRemoteFile selectedFile = (IRemoteFile) firstSelection;
				addFileToCommandScript(localLogWriter, selectedFile);

				firstSelection = getNextSelection();
				if (firstSelection == null){
					break;
				}
			}
			// The counts 13 and 29 are the exact lengths of these literals and must change with
			// the text, or the output is cut short. $? holds the exit code of the last "as"
			// command only.
			localLogWriter.write("\nVATPF_RC=$?\n", 0, 13);
			localLogWriter.write("echo return code = $VATPF_RC\n", 0, 29);
			localLogWriter.close();
		}
		catch (Exception e)
		{
			AbstractTPFPlugin.logError("Failed in constructing the command string \n  or writing it to the local log file. ");
			return false;
		}

		// The name is returned even when the copy failed; the failure has already been shown in a
		// dialog.
		String cmdScriptFileName = sendCmdScript(localCmdScriptFileName);
		if (!runRemoteScript(cmdScriptFileName))
		{
			return false;
		}

		// The script is deleted only after it has run. The event files are processed after that,
		// and only if the delete did not throw.
		IRemoteFile cmdScriptFile = null;
		try 
		{
			cmdScriptFile = remoteFileSubSystem.getRemoteFileObject(cmdScriptFileName, null);
			if (cmdScriptFile != null)
			{
				AbstractTPFPlugin.logError("remove the command script file " + cmdScriptFileName);
				remoteFileSubSystem.delete(cmdScriptFile, null);
			}

			processEventFile();
		}
		catch (SystemMessageException e)
		{
			e.printStackTrace();
		}
		// The error list is shown even when the delete or the event processing threw.
		ConnectionPlugin.showErrorList();
		
		return true;
	}

	/**
	 * Make errors and warnings from the error output and process as the user's
	 * preference
	 */
	protected void processEventFile() throws SystemMessageException, RemoteFileSecurityException, RemoteFileIOException, RemoteFolderNotEmptyException
	{
		// parse the errors and warnings from the event file
		String userID = "";
		// One event info object is reused for every file; only its fileInfo is replaced per entry.
		IHost system = remoteFileSubSystem.getHost();
		userID = system.getDefaultUserId();

		// process messages per user's choice
		TPFFileActionEventInfo eventFileInfo = new TPFFileActionEventInfo(remoteFileSubSystem.getHost().getHostName(),userID,ACTION_TYPE);

		for (int i = 0; i < errorInfoList.size(); i++)
		{
			eventFileInfo.fileInfo = (TPFActionFileInfo) errorInfoList.get(i);
			RemoteActionHelper.processEventFile(eventFileInfo, remoteFileSubSystem);
		}

	}

	/**
	 * Send a Local script to the remote host in the given directory.
	 */
	public String sendCmdScript(String localCmdScriptFileName)
	{
		// The remote name is uncPath + "/" + userId + ".LastCommand.log", e.g.
		// "/u/src/USER1.LastCommand.log". uncPath must already be set by prepareEventInfo.
		String userId = remoteFileSubSystem.getHost().getDefaultUserId();
		String cmdScriptFileName = uncPath +"/" + userId + ".LastCommand.log";
		try
		{
			ConnectionManager.copyLocalFileToRemote(remoteFileSubSystem, localCmdScriptFileName, null, cmdScriptFileName, null);
		}
		catch (RemoteFileIOException e)
		{
			SystemMessageDialog dlg = new SystemMessageDialog(getShell(), e.getSystemMessage());
			dlg.open();
		}
		catch (SystemMessageException e)
		{
			SystemMessageDialog dlg = new SystemMessageDialog(getShell(), e.getSystemMessage());
			dlg.open();
		}
		return cmdScriptFileName;
	}

	/**
	 * Runs the newly copied script file 
	 */
	public boolean runRemoteScript(String cmdScriptFileName)
	{
		// Waits until the script has ended, as the z/OS actions do, so that the script is not
		// deleted before it runs and its event files exist when they are processed.
		try
		{
			return new zOSActionUtil(shell).runRemoteScript(remoteFileSubSystem.getRemoteFileObject(cmdScriptFileName, null), remoteFileSubSystem, cmdScriptFileName);
		}
		catch (SystemMessageException e)
		{
			AbstractTPFPlugin.logError("Failed running the script file on the remote host.");
			return false;
		}
	}

	/**
	 * Creates the remote command string
	 * 
	 * @param localLogWriter
	 *            The writer used to store the remote command
	 * @param selectedFile
	 *            The file on which the action will be launched
	 * @exception CoreException
	 *                Is thrown whenever a resource does not exist
	 * @exception IOException
	 *                Is thrown when the local log file does not exist
	 */
	public void addFileToCommandScript(BufferedWriter localLogWriter, IRemoteFile selectedFile) throws CoreException, IOException
	{
		// Must run first: it sets fileName and uncPath, which the command line below uses.
		String eventFileName = prepareEventInfo(selectedFile);

		// extract the properties of the file
		String properties = extractProperties(selectedFile);

		// Example: as -o "/u/src/a.o" -e '/u/src/a.asm.evt' '/u/src/a.asm'
		String commandString = "as " + properties + " -e '" + eventFileName + "' '"+ uncPath + "/" + fileName + "'\n";

		localLogWriter.write(commandString, 0, commandString.length());
	}

	/**
	 * Records the event file information for the selected file
	 * 
	 * @param selectedFile
	 *            The file where the action will be launched
	 * @return The name of the event file
	 */
	protected String prepareEventInfo(IRemoteFile selectedFile)
	{
		// remove the old msg markers if necessary
		RemoteActionHelper.removeOldMarkers(remoteFileSubSystem.getHost().getHostName(),selectedFile.getAbsolutePath());

		// These fields are left holding the last file handled and are read later by sendCmdScript.
		fileName = selectedFile.getName();
		uncPath = selectedFile.getParentRemoteFile().getAbsolutePath();
		// The event file is the source path plus ".evt", e.g. /u/src/a.asm.evt.
		String eventFileName = uncPath + "/" + fileName + ".evt";
		errorInfoList.add(new TPFActionFileInfo(uncPath + "/" + fileName,eventFileName));
		return eventFileName;
	}

	/**
	 * Extracts the properties of the file
	 * 
	 * @param selectedFile
	 *            The file where the action will be launched
	 */
	protected String extractProperties(IRemoteFile selectedFile)
	{
		// The assemble settings are looked up per host name under this property ID.
		IDObject obj = new IDObject();
		obj.setHostname(selectedFile.getParentRemoteFileSubSystem().getHost().getHostName());		
		obj.setPropertyID("com.ibm.tpf.core.assemble");
		SystemPersistenceManager pMgr = SystemPersistenceManager.getInstance();

		String properties = "";
		
		// figure out the output file
		String item = (String)pMgr.get(obj,"Assemble_Text_Output_Filename");
		if (item == null)
		{
			// The default expands to the file path without its extension plus ".o".
			item = "&RX.o";
		}
		if (item.startsWith("&"))
		{
			item = substitute(item, selectedFile);
		}
		properties += "-o " + "\"" + item + "\"";

		// get the search paths, if any
		item = (String)pMgr.get(obj,"Assemble_Text_Search_Path");

		// Each colon-separated entry becomes its own -I option, e.g. "a:b" gives " -I a -I b". An
		// empty entry, as from a trailing colon, gives " -I " with no directory.
		if (item != null) {
			// format: dir1:dir2:dir3
			int startPosition = 0; 
			int currentPosition = item.indexOf(":", startPosition);
			
			while (currentPosition > -1)
			{
				properties += " -I " + item.substring(startPosition, currentPosition);
				startPosition = currentPosition + 1;
				currentPosition = item.indexOf(":", startPosition);
			}
			properties += " -I " + item.substring(startPosition, item.length());
		}

		// look for listings button, and generate if selected
		boolean booleanValue = false;

		// Listings are on only when the stored vector contains "Assemble_Button_List_Filename".
		Object list = pMgr.get(obj,"Assemble_Buttons_Listings", true, false);
		if(list != null)
		{
			Vector listVector= (Vector)list;
			for ( int i = 0; i< listVector.size();i++)
			{
				String name = (String)listVector.elementAt(i);
				if (name.equals("Assemble_Button_List_Filename"))
				{
					booleanValue = true;
					break;
				}
			}
		}

		if (booleanValue)
		{
			// figure out list file name
			item = (String)pMgr.get(obj,"Assemble_Text_List_Filename");
			// "&RX.lst" applies only when no list filename is stored.
			if (item == null)
			{
				item = "&RX.lst";
			}
			if (item.startsWith("&"))
			{
				item = substitute(item, selectedFile);
			}

			properties += " --listfn=" + "\"" + item + "\"";
		}

		// look for other options
		item = (String)pMgr.get(obj,"Assemble_Text_Other_Opt"); 
		
		if (item != null)
		{
			// Appended verbatim, after all generated options.
			properties += " " + item;
		}		

		return properties;
	}

	/**
	 * Only the "&RX" prefix is replaced. The rest is appended to the absolute path with everything
	 * from its last dot removed: "&RX.o" on /u/src/a.asm gives /u/src/a.o. Other strings are
	 * returned unchanged. A path with no dot makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	String substitute(String inputString, IRemoteFile selectedFile) {

		String returnString = inputString;

		if (inputString.startsWith("&RX")) {
			returnString = inputString.substring(3);

			String absolutionFileName = selectedFile.getAbsolutePath();
			returnString = absolutionFileName.substring(0, absolutionFileName
					.lastIndexOf("."))
					+ returnString;
		}

		return returnString;
	}

}
