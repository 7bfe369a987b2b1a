package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PasteIntoRunnable;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.joblog.TPFJCLInfo;
import com.ibm.tpf.core.joblog.TPFJobStatus;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.preferences.TPFtoolPreferencePage;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Submission of a JCL file.
 */
public class TPFJCLSubmitAction extends TPFFileBuildAction implements ITPFConstants, ITPFtoolAction {

	private String userJCLExit;
	private StructuredSelection thisSelection;
	private String userID;
	private String hostName;
	private String JCLFileLocalName;
	private String lineText;
	private String cardJOBLIB;
	private String cardJobStart;
	private String configFileContents;
	private String cardJobComplete;
	private String jobName = "";
	private String JCLoutputFileName;
	private BufferedReader JCLFileReader;
	private BufferedWriter JCLFileWriter;
	private String workstationIPAddress;
	/**
	 * These flags keep JOBLIB insertion and job naming to once per deck. processJCLConfig and
	 * processJCLFile reset them.
	 */
	private boolean doneJOBLIB = false; 
	private boolean doneJOBName = false;

	private static final int POSITION_JCL_FILE = 0;
	private static final int POSITION_REMOTE_TARGET = 1;
	private static final int POSITION_USER_ID = 2;
	private static final int POSITION_PASSWORD = 3;
	
	//when a JCL file is copied over from other location for JCL submission, if there's a file with the same name, it will be 
	//renamed temporarily and restored later.
	private ISupportedBaseItem renamedFile = null;
	private String originalName = null;
	
	/**
	 * constructor
	 */
	public TPFJCLSubmitAction () 
	{
		
	}

	/**
	 * addActionSpecificString
	 */
	protected boolean addActionSpecificString()
	{

		// init location information to use in performing the JCL submit
		if (init(currentTPFFile) == false) 
		{
			// init may fail after opening one or both streams, so they are closed here.
			// processJCLFile closes them itself on success.
			try
			{
				if (JCLFileReader != null) JCLFileReader.close();
				if (JCLFileWriter != null) JCLFileWriter.close();
			}
			catch (Exception e)
			{
				ConnectionPlugin.writeTrace("Exception closing streams: e = " + e.getMessage());
			}
			return false;
		}
		
		/* process the jcl file
		 * parse the JOB statement
		 * check for JOBLIB
		 * add new card for BBSOUT
		 */
		if (processJCLFile() == false)
		{
			try
			{
				if (JCLFileReader != null) JCLFileReader.close();
				if (JCLFileWriter != null) JCLFileWriter.close();
			}
			catch (Exception e)
			{
				ConnectionPlugin.writeTrace("Exception closing streams: e = " + e.getMessage());
			}
			return false;
		}

		//jes submit
		String jclFileName = this.getSourceFileNameWithoutEscape();
		// The final character of the source name is removed before building the submit command.
		// Names of one character or less are used as they are.
		if (jclFileName.length() > 1) {
			jclFileName = jclFileName.substring(0,jclFileName.length() - 1).trim();
		}
		String	commandString = this.commandString;
		// The command names the rewritten copy, whose name is the source name plus "s", and closes
		// the quote around it.
		this.commandString = commandString + engine.parse(command_command + " " + jclFileName, this.thisSelection,this) + "s'";
		
		// check for user exit
		if (checkJCLExit())
		{
			if (runJCLUserExit() == false) 
			{
				return false;
			}
		}

		// put down modified JCL file
		if (isMounted == false) 
		{
			if (moveTempJCLFile() == false)
			{
				return false;
			}
		}

		// update JCL log file
		if (updateJCLLog() == false)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * updateJCLLog
	 */
	private boolean updateJCLLog()
	{
		
		String currentJCLFileName = currentFile.getAbsolutePath();
		
		// handle UNIX mount points in the event we are building from a UNIX file system
		if (isMounted)
		{
			try
			{
				// Mounted paths are recorded in connection-path form. If conversion fails, the
				// local path is kept and the error is only traced.
				currentJCLFileName = 
					ConnectionManager.createConnectionPath(currentJCLFileName,ConnectionPath.IS_DIRECTORY).getPath();
			}
			catch (InvalidConnectionInformationException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						e.getMessage(),20,Thread.currentThread());
			}
		}
		
		TPFJCLInfo jclInfo = new TPFJCLInfo(0, currentJCLFileName, hostName, jobName, "", 0, 
									new Date(), JCLoutputFileName, userID);
		jclInfo.jclRemoteFile = currentFile;
		TPFJobStatus.addNewRecordToJCLLog(jclInfo);
		
		//show the job log
		TPFCorePlugin.showJobLog();
		
		return true;
	}

	/**
	 * moveTempJCLFile
	 */
	private boolean moveTempJCLFile()
	{
		// save down modified JCL file
		IRemoteFileSubSystem currentRemoteFileSubSystem = 
									currentFile.getParentRemoteFileSubSystem();
        String JCLFileName = currentFile.getAbsolutePath();
        try {


        	TPFCorePlugin.writeTrace(getClass().getName(),
        			"Copy JCLs file from local to remote site " + JCLFileName + "s",
        			100);
        	
			// The local "s" copy is uploaded beside the remote original, under the "s" name the
			// submit command uses.
			ConnectionManager.copyLocalFileToRemote(currentRemoteFileSubSystem,
														JCLFileLocalName + "s",
														null,
														JCLFileName + "s",
														null);
		}
		catch (Exception e) 
        {
			return this.errorReturn("TPFR6150", cmdScriptFileName);
		}
			
		// delete temp JCL file when done executing
	    if (isMounted == false)
	    {
			ConnectionManager.deleteTempFile(JCLFileLocalName  + "s");  
	    	
			TPFCorePlugin.writeTrace(getClass().getName(),
					"JCL file has been moved over to host successfully as " + JCLFileName + "s",
					100);
	    }
	    
	    return true;
	}
	
	/**
	 * processJCLFile
	 */
	private boolean processJCLFile ()
	{
		doneJOBName = false;
		try
		{
			lineText = JCLFileReader.readLine();

			while (lineText != null)
			{
				if ((lineText.indexOf(" JOB ") > 0) && (lineText.charAt(2) != '*')) 
				{
					// Only the first JOB card is handled here. Later ones get variable
					// substitution only.
					if (processJOBCard() == false) return false;
				} 
				else if ((lineText.indexOf("JOBLIB") > 0) && (lineText.charAt(2) != '*')) 
				{
					if (processJOBLIBCard() == false) return false;
				} 
				else if ((lineText.indexOf(" EXEC ") > 0) && (lineText.charAt(2) != '*')) 
				{
					// When no JOBLIB card came before the first EXEC, the configured JOBLIB and
					// job-start cards are put in front of that EXEC card.
					if (processEXECCard() == false) return false;
				}
				if (lineText.startsWith("//*") == false )
				{
					lineText = parse(lineText);
				}
				// The count includes the added newline, so the whole line is written.
				JCLFileWriter.write(lineText + "\n", 0, lineText.length() + 1);

				//get the next line
				lineText = JCLFileReader.readLine();
			}

			// The configured completion cards, including the generated BBSOUT DD, always follow
			// the last line of the deck.
			JCLFileWriter.write(cardJobComplete);
			
			JCLFileReader.close();
			JCLFileWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Failed processing JCL file");
			return this.errorReturn("TPFR6207");
		}

		return true;
	}

	/**
	 * processEXECCard
	 */
	private boolean processEXECCard()
	{
		if (!doneJOBLIB) {
			lineText = cardJOBLIB + cardJobStart + lineText;
			setdoneJOBLIB(true);
		}
		return true;
	}
	
	/**
	 * processJOBLIBCard
	 */
	private boolean processJOBLIBCard()
	{
		if (!doneJOBLIB) {
			// Every "JOBLIB" on the line becomes six blanks, so the columns do not move. The card
			// loses its DD name and follows the configured JOBLIB card, which in JCL adds its data
			// sets to the same concatenation. The job-start cards are not added on this path.
			lineText = parseVariable(lineText, "JOBLIB", "      ");
			lineText = cardJOBLIB + lineText;
			setdoneJOBLIB(true);
		}
		return true;
	}
	
	private void setdoneJOBLIB(boolean flag) {
		doneJOBLIB = flag;
	}
	
	/**
	 * processJOBCard
	 */
	private boolean processJOBCard()
	{
		if (doneJOBName) return true;
		if (generateJobID() == false) return false;
		return true;
	}

	/**
	 * init
	 */
	private boolean init(TPFFile aTPFFile)
	{	
		//get current selection
		this.thisSelection = new StructuredSelection(aTPFFile);

		//get host name
		if ((signonInfo.getUserId() == null)  || (signonInfo.getUserId().length() < 1))
		{
			// With no user ID the user is prompted. A cancelled prompt leaves signonInfo null and
			// stops the submit.
			signonInfo = 
					TPFPasswordManager.promptForPassword(signonInfo.getHostname(),
															"",
															PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
		}
		if (signonInfo == null)
		{
			return false;
		}
		
		userID = signonInfo.getUserId().toUpperCase();
		
		hostName = ConnectionManager.addDomainToHostName(signonInfo.getHostname());

		//retrieve temp JCL file from host
		if (isMounted)
		{
			JCLFileLocalName = currentFile.getAbsolutePath();
			try
			{
				JCLFileReader = new BufferedReader(new FileReader(JCLFileLocalName));
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
				ConnectionPlugin.writeTrace("Failed opening JCL file on mounted drive");
				return this.errorReturn("TPFR6208");
			}
		}
		else
		{		
				IFile originalJCLFile = ConnectionManager.downloadRemoteFile(currentFile);
				if (originalJCLFile == null) {
					return this.errorReturn("TPFR6208");
				}
				
				JCLFileLocalName = originalJCLFile.getLocation().toOSString();
				
				//refresh resource now
				try {
				originalJCLFile.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
				} catch (Exception e) {e.printStackTrace();}
				
				try
				{
					JCLFileReader = new BufferedReader(new InputStreamReader(originalJCLFile.getContents()));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return this.errorReturn("TPFR6208");
				}

		}
		
		//open output file for putting completed JCL file in
		try
		{
			// The rewritten deck goes to a sibling file with "s" appended. The user exit, the
			// upload and the submit command all use this name.
			JCLFileWriter = new BufferedWriter(new FileWriter(JCLFileLocalName + "s"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return this.errorReturn("TPFR6208");
		}

		IPAddressManager IPMgr = IPAddressManager.getInstance();
		workstationIPAddress = IPMgr.getCachedLocalIPAddress();
		
		// no cached local IP address, so let the user select or enter one in a preference dialog
		if (workstationIPAddress == null)
		{
			// syncExec blocks this thread until the dialog closes, so the address is known before
			// processJCLConfig substitutes %server%.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

					final IPreferencePage page = new TPFtoolPreferencePage(
							TPFCoreAccessor
									.getString("TPFJCLSubmitAction.Select_or_enter_local_IP_address_21"));

					final IPreferenceNode targetNode = new PreferenceNode(
							"TempID", page);

					final PreferenceManager manager = new PreferenceManager();
					manager.addToRoot(targetNode);

					final PreferenceDialog dialog = new PreferenceDialog(
							shell, manager);

					final boolean result[] = new boolean[1];
					BusyIndicator.showWhile(null, new Runnable() {
						public void run() {
							dialog.create();
							dialog.setMessage(targetNode.getLabelText());
							int retCode = dialog.open();
							// Any other close leaves the address unset and
							// cancels the submission.
							result[0] = retCode == Window.OK;
						}
					});

					if (result[0])
						workstationIPAddress = IPMgr.getCachedLocalIPAddress();
					else
						workstationIPAddress = null;
				}
			});
		}
		if (workstationIPAddress == null)
		{
			// the user did not select or set an IP address manually, so cancel the submission
			return false;
		}
		
		//process JCL config file in project directory
		return processJCLConfig();
	}
	
	/**
	 * processJCLConfig -- gets the text needing to be inserted into the JCL deck
	 * from the bbsjcl.cfg configuration file in the project directory
	 */
	private boolean processJCLConfig()
	{
		
		// Reset for each submission so the JOBLIB insertion happens at most once per deck.
		doneJOBLIB = false;
		
		//attempt to read the lines to be inserted in the file
		String JCLConfigFileName = projectDir + File.separator + "bbsjcl.cfg";
		
		File JCLConfigFile = new File(JCLConfigFileName);
		if (JCLConfigFile.exists() == false)
		{
			return this.errorReturn("TPFR6049");
		}
		
		if (readJCLConfigFile(JCLConfigFile) == false)
		{
			return false;
		}
		
		//process the JOBLIB card
		if (processConfigJOBLIBCard() == false) return false;
		
		//process the start of the JOB card
		if (processConfigJOBStartCard() == false) return false;

		//process the rest of the JOB card
		if (processConfigJobCompleteCard() == false) return false;

		return true;
	}

	/**
	 * processConfigJOBLIBCard
	 */
	private boolean processConfigJOBLIBCard()
	{
		String partNumber = ",0]";
		String partOfConfig = readPartOfConfigFile(partNumber);
		
		if (partOfConfig == null)
		{
			return false;
		}
		
		//parse this card into the real data
		partOfConfig = parse(partOfConfig);
		if (partOfConfig == null) 
		{
			return false;
		}
		
		setcardJOBLIB(partOfConfig);
		
		return true;
		
	}
	
	private void setcardJOBLIB(String data) {
		cardJOBLIB = data;
	}

	/**
	 * processConfigJOBStartCard
	 */
	private boolean processConfigJOBStartCard()
	{
		String partNumber = ",1]";
		String partOfConfig = readPartOfConfigFile(partNumber);

		if (partOfConfig == null)
		{
			return false;
		}

		//parse this card into the real data
		partOfConfig = parse(partOfConfig);
		if (partOfConfig == null) 
		{
			return false;
		}
		setcardJobStart(partOfConfig);

		return true;
	}

	private void setcardJobStart(String data) {
		cardJobStart = data;
	}
	
	/**
	 * processConfigJobCompleteCard
	 */
	private boolean processConfigJobCompleteCard()
	{
		String partNumber = ",2]";
		String partOfConfig = readPartOfConfigFile(partNumber);

		if (partOfConfig == null)
		{
			return false;
		}

		//parse this card into the real data
		partOfConfig = parse(partOfConfig);
		if (partOfConfig == null) 
		{
			return false;
		}
		
		partOfConfig = processBBSOUT(partOfConfig);
		if (partOfConfig == null) 
		{
			return false;
		}

		setcardJobComplete(partOfConfig);

		return true;
	}
	
	private void setcardJobComplete(String data) {
		cardJobComplete = data;
	}
	
	/**
	 * processBBSOUT
	 * returns the processed configuration information that will be added to the JCL deck that's sent to the host
	 */
	private String processBBSOUT(String inputString)
	{
		
		String firstPart;
		String secondPart;
		
		//first we need to find where "//BBSOUT" starts
		int startPoint = inputString.indexOf("//BBSOUT");
		
		// if //BBSOUT was not found
		if (startPoint == -1 )
		{
			// error message
			this.errorReturn("TPFR6050");
			
			// return null
			return null;
		}
		
		firstPart = inputString.substring(0,startPoint);

		
		//then we need to find where the end of the //BBSOUT line is
		int endPoint = inputString.indexOf("\n",startPoint);

		// if nothing is found							
		if (endPoint == -1 )
		{
			// error message
			this.errorReturn("TPFR6050");
			
			// return null
			return null;
		}

		// The second part starts at the newline, so replacing the "//BBSOUT" line keeps the line
		// break after it.
		secondPart = inputString.substring(endPoint);
	
		//now get a name for this JCL out file
		JCLoutputFileName = tempDir + "/" + userID + "." + String.valueOf((new Date()).getTime()) + ".out";
		String lineBBSOUT = "//BBSOUT DD   PATH='" 	+ JCLoutputFileName + "'," ;
		
	
		//check the length of this line before using in the stuff
		lineBBSOUT = lengthCheck(lineBBSOUT);


		
		//and build the string
		inputString = firstPart + lineBBSOUT + secondPart;
		
		
		return inputString;
		
	}
	
	/**
	 * length check ensures that the line is at most 71 characters and breaks out into multiple lines if necessary
	 */
	protected String lengthCheck(String lineText) {

		if (lineText.length() > 71) {
			String splitLineText = "";
			while ((lineText.length() > 71) && (lineText.startsWith("//*") == false)) {
				// A 72- or 73-character line is cut at 69 instead of 71, so the continuation
				// carries 3 or 4 characters rather than 1 or 2.
				if (lineText.length() < 74) {
					splitLineText = splitLineText + lineText.substring(0, 69) + "\n";
					lineText = "//             " + lineText.substring(69);
				}
				else {
					splitLineText = splitLineText + lineText.substring(0, 71) + "\n";
					lineText = "//             " + lineText.substring(71);
				}
			}
			lineText = splitLineText + lineText;
		}
		return lineText;
	}

	
	/**
	 * parse
	 */
	protected String parse(String inputString)
	{
		inputString = parseVariable(inputString, "%userid%", userID);
		inputString = parseVariable(inputString, "%jobid%", String.valueOf(getJobID()));
		inputString = parseVariable(inputString, "%server%", workstationIPAddress);  
		inputString = parseVariable(inputString, "%port%", getJobListServerPort());
		return inputString;
	}

	/**
	 * parseVariable
	 */
	private String parseVariable(String inputString, String variableString, String variableValue)
	{
		while (inputString.indexOf(variableString) > -1)
		{
			int startPoint = inputString.indexOf(variableString);
			// Every occurrence is replaced. A replacement value that itself contains the variable
			// text would keep this loop from ending.
			inputString = inputString.substring(0,startPoint) + variableValue + inputString.substring(startPoint + variableString.length());
		}
		
		return inputString;
	}
	
	/**
	 * readPartOfConfigFile
	 */
	private String readPartOfConfigFile(String partNumber) {
		
		String upperCaseConfigFileContents = configFileContents.toUpperCase();
		int nameLength = 0;
		// the part before the first dot; a name with no dot (localhost) has no shorter form
		String shortName = hostName.indexOf(".") < 0 ? hostName : hostName.substring(0,hostName.indexOf("."));
		
		// Section headers look like "[HOST,n]". They are matched without regard to case, first
		// with the full host name and then with the part before its first dot.
		int startPoint = upperCaseConfigFileContents.indexOf("[" + hostName.toUpperCase() + partNumber);
		if (startPoint == -1)
		{
			startPoint = 
				upperCaseConfigFileContents.indexOf("[" + shortName.toUpperCase() 
																						+ partNumber);
			if (startPoint == -1)
			{
				this.errorReturn("TPFR6154", hostName);
				return null;
			}
			// The skip is the header length plus one for the newline that readJCLConfigFile put
			// after it. The header is the name plus "[", ",", the digit and "]", which is name +
			// 4. For host "H1.D" the header "[H1.D,0]" is 8 characters, so the content starts 9
			// characters in.
			nameLength = shortName.length() + 5;
		}
		else
		{
			//get the length
			nameLength = hostName.length() + 5;
		}

		int endPoint;

		// A section ends at the next copy of its own header, so each section sits between two
		// identical header lines. A header that appears only once gives TPFR6154.
		endPoint = 
			upperCaseConfigFileContents.indexOf("[" + hostName.toUpperCase() + partNumber, 
															startPoint + nameLength + 1);

		if (endPoint == -1)
		{
			endPoint = 
				upperCaseConfigFileContents.indexOf( 
						"[" + shortName.toUpperCase() + partNumber, 
																			startPoint + nameLength + 1);
			if (endPoint == -1)
			{
				this.errorReturn("TPFR6154", hostName);
				return null;
			}
		}
		
		// Indices found in the uppercased copy are applied to the original text, so card content
		// keeps its case. This relies on uppercasing not changing the length.
		return configFileContents.substring(startPoint + nameLength, endPoint);
		
	}
	
	
	/**
	 * readJCLConfigFile
	 */
	private boolean readJCLConfigFile(File JCLConfigFile)
	{
		BufferedReader JCLConfigFileReader = null;
		configFileContents = "";

		try
		{
			JCLConfigFileReader = new BufferedReader(new FileReader(JCLConfigFile));
			
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			ConnectionPlugin.writeTrace("Failed opening the JCL configuration file in project directory");
			return this.errorReturn("TPFR6049");
		}
		
		try
		{
			String confLineText = JCLConfigFileReader.readLine();
			while (confLineText != null )
			{
				// Blank lines and lines starting with '#' are dropped. Every kept line ends with
				// "\n", which the header skip in readPartOfConfigFile and the BBSOUT line search
				// rely on.
				if (confLineText.length() != 0 && confLineText.charAt(0) != '#')
				{
					configFileContents = configFileContents + confLineText + "\n";
				}

				confLineText = JCLConfigFileReader.readLine();
			}
			
			JCLConfigFileReader.close();
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return this.errorReturn("TPFR6210");
		}
		
		return true;
	}
	
	
	/**
	 * checkJCLExit
	 */
	private boolean checkJCLExit()
	{
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.userExit");
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object exit_program = pMgr.get(obj,"User_Var_Exit_Text_JCLEXIT");
		Object exit_parameters;
		if (exit_program != null) {
			if (!(exit_program instanceof String)) {
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						"JCL User exit name is not a string.",
						20,Thread.currentThread());
			} else {
				userJCLExit = (String)exit_program;
				// embed in quotes if there is no leading quote, and there are embedded blanks or percent characters
				if (! userJCLExit.startsWith("\"") && (userJCLExit.indexOf(" ") >= 0 || userJCLExit.indexOf("%") >= 0)) {
					userJCLExit = '"' + userJCLExit + '"';
				}
				exit_parameters = pMgr.get(obj,"User_Var_Exit_Text_JCLEXIT_ARGS");
				if (exit_parameters != null && (exit_parameters instanceof String)) {
					String s_exit_parameters = (String)exit_parameters;
					s_exit_parameters = engine.parse(s_exit_parameters,new StructuredSelection(firstResource),this);
					userJCLExit = userJCLExit + " " + s_exit_parameters;
				}
				// True only when the exit name is a String. A non-string value is traced and
				// ignored.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * runJCLUserExit
	 */
	public boolean runJCLUserExit()
	{
		String userMessage;
		WindowsCommandCenter center = WindowsCommandCenter.getInstance();
		userMessage=center.run(userJCLExit + " " + this.JCLFileLocalName + "s");
		final String userMessageInner = userMessage;
		// The message is written on the UI thread without waiting. The return code is checked as
		// soon as the command finishes.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ConnectionPlugin.getDefault().writeMsg("TPFR6013",userMessageInner);
			}
		});
		int rc = center.getLastRC();
		if (rc != 0) {
			return this.errorReturn("TPFR6145",userJCLExit + " " + this.JCLFileLocalName + "s");
		} else {
			return true;
		}
	}
	
	/**
	 * removeTempBuildFile
	 */
	protected void removeTempBuildFile()
	{
		// do nothing because we need the file for later processing
	
	}

	/**
	 * generateJobID will attempt to parse the JCL file to find a %userid% special tag
	 * and use the user ID as the prefix for the job name that is created
	 */
	private boolean generateJobID() {
		if ((lineText.indexOf("%userid+%") > 0) && (userID != null) && (userID.length() > 0))
		{
			char c_map[] = {'Z','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y'};
			int n_JobID = TPFJobStatus.getJobIndex();
			// The job index modulo 26 picks the suffix letter: 0 gives 'Z', 1 gives 'A', and 27
			// gives 'A' again. User ID "ABC" with index 27 names the job "ABCA".
			n_JobID = n_JobID - (n_JobID / 26) *26;
			jobName = userID + c_map[n_JobID];
			// 9 is the length of "%userid+%". The job index is advanced only when this tag is
			// used.
			lineText = lineText.substring(0,lineText.indexOf("%userid+%")) + jobName + lineText.substring(lineText.indexOf("%userid+%")+9);
			TPFJobStatus.increaseJobIndex();
		}
		else if ((lineText.indexOf("%userid%") > 0) && (lineText.indexOf("%userid%") < lineText.indexOf(" JOB")) && (userID != ""))
		{
			jobName = userID;
			// 8 is the length of "%userid%". Text between the tag and " JOB" is appended to the
			// user ID, so "//%userid%X JOB" with user ID "ABC" gives job name "ABCX".
			jobName = jobName + lineText.substring(lineText.indexOf("%userid%")+8,lineText.indexOf(" JOB")).trim();
			lineText = lineText.substring(0,lineText.indexOf("%userid%")) + jobName + " " + lineText.substring(lineText.indexOf(" JOB")).trim();
		}
		else
		{
			// With no tag, the job name is the card text between "//" and " JOB".
			jobName = lineText.substring(2, lineText.indexOf(" JOB")).trim();
		}
		
		// set flag to be sure we don't need to parse JOB card again
		doneJOBName = true;
		
		return true;
	}
	
	/**
	 * getJobID -- returns the job log ID on this workstation
	 */
	private int getJobID()
	{
		return TPFJobStatus.getNextJobID();
	}
	
	/**
	 * getJobListServerPort -- returns server port for job list monitoring
	 */
	private String getJobListServerPort()
	{
		return String.valueOf(TPFJobStatus.serverPort);
	}

	/**
	 * processEventFile -- always returns true for a JCL submit
	 */
	public boolean processEventFile()
	{
		return true;
	}

	/**
	 * getCmdLineParams -- returns the set of valid options for the action
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{		
		// Pattern string validator for FILE option
	    BrowseValidator jclFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
	    jclFileValidator.setAllowEnvironementVariables(true);
	    jclFileValidator.setAllowSubstitutionVariables(true);
	    
	    // Pattern string validator for REMOTE_LOC option
	    BrowseValidator remoteLocValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
	    remoteLocValidator.setRemoteObjectOnly(true);
	    remoteLocValidator.setAllowEnvironementVariables(true);
	    remoteLocValidator.setAllowSubstitutionVariables(true);
	    
	    // Create USERID and PASSWORD options that could be used in all command line requests 
		AbstractCmdLineOption[] password = new AbstractCmdLineOption[]{
				new StringOption(USERID_TAG_U, 
							TPFtoolCmdResources.getString("userID.name"), 
							TPFtoolCmdResources.getString("download.userid.des"),
							false,
							false,
							null,
							false),
				new StringOption(PASSWORD_TAG_W, 
							TPFtoolCmdResources.getString("password.name"),
							TPFtoolCmdResources.getString("download.password.des"),
							true,
							false,
							"",
							false)
		};
	    
	    // create option set, the first is JCL submit and the second is REMOTE_LOC
	    CmdLineOptionSet defaultSet = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
						new PathOption(FILE_TAG_I, // i -- input -- jcl file 
										TPFtoolCmdResources.getString("submitJCL.file.name"), // input jcl file name
										TPFtoolCmdResources.getString("submitJCL.file.des"), false,
										false,
										jclFileValidator),
						new PathOption(TPFtoolCmdResources.getString("submitJCL.remoteLoc.tag"),
										TPFtoolCmdResources.getString("submitJCL.remoteLoc.name"),
										TPFtoolCmdResources.getString("submitJCL.remoteLoc.des"),
										true,
										false,
										remoteLocValidator)
		},
				false, 3);
	    		
		// The order of adding fixes the option positions that the POSITION_ constants in
		// runWithEvent depend on.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(defaultSet);
		bundle.add(new CmdLineOptionSet(password,true));
		return bundle;
	}

	/**
	 * Run with a new local tool command event handler that may specify a remote path.
	 */
	public void runWithEvent(Event e)
	{		
		//If it's a TPFtoolCmdEvent, then we handle it differently,
		//otherwise run the supper with the given event.
		if (e instanceof TPFtoolCmdEvent)
		{			
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"TPFJCLSubmitAction.runWithEvent() begins. Event is TPFtoolCmdEvent.",100);
			
			TPFtoolCmdEvent tpftoolEvent = (TPFtoolCmdEvent)e;
			
			AbstractCmdLineOption[] params = tpftoolEvent.params;
			
			//For TPFJCLSubmitAction, the values of the path options are processed ConnectionPaths.
			//
			//The first ConnectionPath object is the submitted JCL file path; and it's either
			//a local path or a path to a remote file (unix or TPF).
			//
			//If second ConnectionPath object is included, it should be:
			//  if the the first one is local path, then it represents the remote location where the 
			//  JCL file/the dependent files get up-loaded to.
			//  if the first one is not local, then it'll be the same as the first path (minus the
			//  file name). If it's not the same, it may cause errors.
		
			//Always use the SystemPassword specified on command line; otherwise use the one
			// previously given on the command line. 
			//If the password is not specified, but there is a userid specified, then look for
			//previously known passwords. 
			String userID = null;
			// These positions follow the bundle order from getCmdLineParams: JCL file and remote
			// location first, then user ID and password.
			if (params[POSITION_USER_ID].hasValue())
				userID = (String)params[POSITION_USER_ID].getValue();
			
			if (params[POSITION_JCL_FILE].hasValue())
			{
				ConnectionPath JCLfilePath = (ConnectionPath)params[POSITION_JCL_FILE].getValue();
				ConnectionPath remotePath=null;
				String remoteSysName=null;
				if (params[POSITION_REMOTE_TARGET].hasValue())
				{
					remotePath = (ConnectionPath)params[POSITION_REMOTE_TARGET].getValue();
				}

				// first check on the JCL file specified
				if (JCLfilePath.isLocal())
				{
					//JCLfile specified is local; that mean the remote location is required to submit JCL.
					if (remotePath==null)
					{
						tpftoolEvent.reply.customizeReply(-1, 
							"submitJCL.msg.remoteDirRequired", //$NON-NLS-1$
							null ); //$NON-NLS-1$  						
						TPFCorePlugin.writeTrace(this.getClass().getName(),
								"Error: JCLfilePath is local, but no remotePath is specified.",150);
						return;
					}
					else
					{
						//remote system name comes from the JCL target. 
						//UserID should be specified on command line, or it's invalid. 
						remoteSysName=remotePath.getRemoteSystemName();
						remotePath.setUserID(userID);
						TPFCorePlugin.writeTrace(this.getClass().getName(),
								"JCLfilePath is local, and the specified remotePath = '" + 
								remotePath.toString()+"'.",150);						
					}
				}
				else
				{
					//JCLfile specified is already under a remote/mounted system.
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"JCLfilePath is remote/mounted. If RemotePath is specified, use the RemotePath as the target destination.",
							150);

					//The same as the JCLfilePath by default, if RemotePath is not specified.
					if(remotePath!=null)
					{
						remoteSysName=remotePath.getRemoteSystemName();
						remotePath.setUserID(userID);
					}
					else
					{			
						remoteSysName=JCLfilePath.getRemoteSystemName();
						JCLfilePath.setUserID(userID);					
					}
				}
				
				//Temporarily set or update the password if both userID and password is specified on command line. 
				SystemSignonInformation persistedInfo=null;
				SystemSignonInformation tempInfo=null;
				if (userID!=null && params[POSITION_PASSWORD].hasValue())
				{
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"Temporarily save password for the JCL submission. ",
							150);
																						
					String password = (String)params[POSITION_PASSWORD].getValue();
					
					//Check and see if this password is known, and always update the password in memory. 
					boolean OK=TPFPasswordManager.setCachedPassword(remoteSysName,userID, password, null);
					
					if (!OK)
					{
						//It's OK if failed to find the 'cached' one. The save and set here is always 'transient'.
						//We need to find persisted info, if it exists.
						persistedInfo=TPFPasswordManager.findKnownPassword(remoteSysName, userID);
					
						//Save & set the temporarily 'persisted' password to avoid a pop-up later.
						tempInfo=new SystemSignonInformation(remoteSysName,userID,ConnectionManagerConstants.ZOS_SYSTEM);
						tempInfo.setPassword(password);
						 TPFPasswordManager.setCachedPassword(tempInfo);
					}
				}
				
				//Run submit JCL
				submitJCL(JCLfilePath,remotePath,tpftoolEvent);
				
				//Restore the previous password, if one exists. Uses transient setting. 
				if (persistedInfo!=null)
				{
					TPFPasswordManager.setCachedPassword(persistedInfo);
				}
				//Remove a previous temporarily set password. Uses transient update/removal.
				else if (tempInfo!=null)
				{
					TPFPasswordManager.removePassword(tempInfo);
				}
			}
			else
			{
				// no JCL file specified, but it is required.
				tpftoolEvent.reply.customizeReply(-1, 
						//error.generalMissing=No value has been specified for option {0}.
						"error.generalMissing",  //$NON-NLS-1$
						new String[]{TPFtoolCmdResources.getString("submitJCL.file.name")}); //$NON-NLS-1$ //$NON-NLS-2$  				
			}
		}//if the tpftoolCmdEvent
		else
		{
			super.runWithEvent(e);
		}
	}//public void runWithEvent(Event tpftoolEvent)

	
	/**
	 * The main body of JCL submit.
	 * 
	 * 1) The 'local' JCL file could be the same as the 'remote' JCL file 
	 * 2) The local jcl file need to be copied to the remote location for processing; 
	 *    the copy could be done by the same user or a different user; if the target
	 *    file already exists, it is renamed temporarily and restored afterwards.
	 */
	private boolean submitJCL(ConnectionPath JCLfilePath, ConnectionPath remotePath,
				TPFtoolCmdEvent tpftoolEvent)
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),
				"TPFJCLSubmitAction.submitJCL() begins. ",100);

		IRemoteFileBaseItem JCLfileInProperLocation = null;
		boolean isJCLFileCopied = false;
		
		if (JCLfilePath==null)
		{
			//pre-screened in runWithEvent, but should handle it anyway just in case.
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"JCLfile specified is null.",20);			
			if (tpftoolEvent!=null)
				tpftoolEvent.reply.customizeReply(-2, //generalFail			
													"submitJCL.msg.unexpectedErrors", //$NON-NLS-1$
													null ); //$NON-NLS-1$
			return false;
		}
		else if (JCLfilePath.isLocal() && remotePath==null)
		{
			//remote location is required, but not specified, so we can't to the operation.
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"The remotePath that's required for local JCLSubmit is not specified.",20);			
			if (tpftoolEvent!=null)
				tpftoolEvent.reply.customizeReply(-1,
													"submitJCL.msg.remoteDirRequired", //$NON-NLS-1$
													null ); //$NON-NLS-1$  				
			return false;
		}
		
		// A copy is needed only when a remote location is given and differs from the JCL file in
		// host or folder. A remote JCL file without one is submitted in place.
		if (needToCopyJCLToSubmitLocation(JCLfilePath, remotePath))
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Have to copy the JCL file to the remote location specified.",100);			
			JCLfileInProperLocation = copyJCLFileToSubmitLocation(JCLfilePath,remotePath);
			isJCLFileCopied=true;
		}
		else
		{
			//just get the one from JCLfilePath
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Do not have to copy the JCL file to the remote location.",150);									
			
			LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(JCLfilePath,false,true);
			
			IRemoteFile JCLfile = find_result.getConnectedResult();		
			 
			JCLfileInProperLocation = new IRemoteFileBaseItem(JCLfile);
			
			String userIDInput = JCLfilePath.getUserId();
			if (userIDInput != null && userIDInput.length()>0)
			{
				JCLfileInProperLocation.setUserID(userIDInput);
			}
		}
		
		//Now ready to submit this JCL pointed by the ConnectionPath JCLfileInProperLocation.
		
		if (JCLfileInProperLocation!=null)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Create a structured selection and run the actual JCL Submit.",150);									

			TPFFile tpfFile = new TPFFile(JCLfileInProperLocation);
            tpfFile.setParentFilterString(JCLfileInProperLocation.getConnectionPath());
            tpftoolEvent.setSelection(new StructuredSelection(tpfFile));
                                    
            // The base action runs its edit, upload and submit steps on the selection set just
            // above.
            super.runWithEvent(tpftoolEvent);
			
			tpftoolEvent.reply.setRC(tpftoolEvent.getReturnCode());
			
			//Need to clean up the renamed original, and remove a JCL file that's copied over from another location 
			if (isJCLFileCopied)
			{
				cleanUpAfterJCLSubmit(JCLfileInProperLocation);
			}
			return true;		
		}
		else
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Failed to get the IRemotefile for the JCLfile specified.",20);									
			if (isJCLFileCopied)
			{
				cleanUpAfterJCLSubmit(null);
			}
			tpftoolEvent.reply.customizeReply(-2, //generalFail			
											"submitJCL.msg.unexpectedErrors", //$NON-NLS-1$
											null ); //$NON-NLS-1$   
			return false;
		}
	}
	
	//see if we need to copy the local JCL file first
	private boolean needToCopyJCLToSubmitLocation(ConnectionPath JCLfilePath, ConnectionPath remotePath)
	{
		boolean copyRequired=false;
		
		if (remotePath!=null)
		{
			//check system name
			if (ConnectionPath.isSameHostName(
					JCLfilePath.getRemoteSystemName(),remotePath.getRemoteSystemName()))
			{
				//check directory/folder
				if (ConnectionPath.isSameFolder(JCLfilePath.getPath(),remotePath.getPath()))
				{
					copyRequired=false; //both name and folder are the same.
				}
				else
				{
					//System the same, but folder different
					copyRequired=true;
				}
			}
			else
			{
				//System name is not the same.
				copyRequired=true;
			}
 		}	
		return copyRequired;
	}
	
	//copy the JCL file from the local to remote for JCL submit operation
	//
	//we were here because: (1) Remote location is required for local JCL file; 
	//(2) The remote location is also required for a remote here. 
	private IRemoteFileBaseItem copyJCLFileToSubmitLocation(ConnectionPath JCLfilePath, ConnectionPath remotePath)
	{				
		IRemoteFileBaseItem JCLFileToSubmit = null;
		
		if (JCLfilePath==null || remotePath==null)
		{
			//pre-screened in runWithEvent, but should handle it anyway just in case.
			return null;
		}

		//To submit a JCL file, the target should be a folder/directory that's got all the dependencies
		LocateBaseFileOrFolderResult desResult = 
			ConnectionManager.getBaseItemFromConnectionPath(remotePath,true,true);

		LocateBaseFileOrFolderResult srcResult = 
			ConnectionManager.getBaseItemFromConnectionPath(JCLfilePath,false,true);

		if (desResult==null || srcResult==null)
		{
			//remote location can not be resolved by system name/folder, or;
			//the JCL file can't be resolved by the the connection path.
			return null;
		}

		ISupportedBaseItem desFolder = 
			desResult.getResult();
		ISupportedBaseItem srcJCLfile = 
			srcResult.getResult();
				
		if (desFolder!=null && srcJCLfile!=null)
		{
			ISupportedBaseItem remoteJCLfile = desFolder.getChildFile(srcJCLfile.getName());
			
			//If a file with the same name exists at the remote location, then it's renamed,
			//after the remote JCL submit it's renamed back to the original name. 
			renamedFile = null; 
			originalName = null;
			if (remoteJCLfile!=null)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						"an existing JCL file is already there, rename it and save the original name so that we can restore it later)",150);									
				
				String uniqueName = BrowseAreaComposite.getUniqueNameForCopyOfFile(remoteJCLfile, false) ;
				
				renamedFile = remoteJCLfile;
				// Cleared so the paste below always runs after a rename.
				remoteJCLfile = null;
				
				renamedFile.rename(uniqueName);   
				
				originalName = srcJCLfile.getName();
				
			}
			
			if (remoteJCLfile==null || remoteJCLfile.exists()==false)
			{
				PasteIntoRunnable pasteRunnable = new PasteIntoRunnable(desFolder,srcJCLfile);
				TPFToolActionUtility.runTPFToolRunnable(pasteRunnable);
				Object result = pasteRunnable.getResult();
				
				if (result!=null)
				{
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"The JCL file is successfully copied over to the remotePath.",275);									

					remoteJCLfile = desFolder.getChildFile(srcJCLfile.getName());
				}
			}
			
			// Only remote items are returned. Any other result, or a failed paste, gives null, and
			// the submit then reports an unexpected error.
			if (remoteJCLfile instanceof IRemoteFileBaseItem)
			{
				JCLFileToSubmit = (IRemoteFileBaseItem)remoteJCLfile;
				
				//overwrite the UserID
				JCLFileToSubmit.setUserID(remotePath.getUserId());
			}
		}
		
		//done
		return JCLFileToSubmit;
	}
	
	//clean up if a JCL file is copied over
	private void cleanUpAfterJCLSubmit(ISupportedBaseItem tempCopiedJCLfile)
	{
		if (tempCopiedJCLfile!=null)
		{
			// The copy is deleted before the rename back, so the original name is free again when
			// it is restored.
			tempCopiedJCLfile.delete();
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"For cleanup, the temporarily JCL file that's copied over is deleted since JCL submission is finished. ",
					275);									
		}
		
		//restore original name if an existing file was renamed
		if (renamedFile!=null && originalName!=null)
		{
			renamedFile.rename(this.originalName);
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"The temporarily renamed remote JCL file is restored to its original name. ",
					275);									
		}
	}

}
