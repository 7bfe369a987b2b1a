package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.actions.RemoteFileBuildAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.connectionmgr.errorlist.parser.DefaultEventFileParser;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.actions.IBuildAndLinkOptionBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Compile header and script parsing and processing is implemented in this class
 * 
 *
 */
public class TPFCompileAction extends RemoteFileBuildAction implements IBuildAndLinkOptionBuildingBlockAction {
	
	protected IRemoteFile currentFile = null;
	/**
	 * Passed as the action type of the event-file info built in processEventFile.
	 */
	protected int ACTION_TYPE = 1;
	protected StructuredSelection thisSelection;
	/**
	 * Holds one TPFActionFileInfo per compiled file, with its source and event file names. It is
	 * emptied at the start of each createCommandStrings run and read by processEventFile.
	 */
	protected Vector errorInfoList = new Vector();
	protected TPFFile currentTPFFile; 
	/**
	 * The leading space is part of the match, so stripping the variable also removes the separator
	 * before it.
	 */
	protected final static String SOURCE_FILE_VARIABLE1  = " &RN";
	protected String sourceFileName;	

	/**
	 * Default constructor.
	 */
	public TPFCompileAction() {
		super();
	}

	/**
	 * Builds one script entry per selected element and stops at the first element that fails.
	 * Entries already added for earlier elements are not rolled back here.
	 */
	public boolean createCommandStrings()
	{
		Iterator selectionIterator = selection.iterator();
		// Cleared first so event files from a previous run are not parsed again.
		errorInfoList.removeAllElements();
		// remove &RN from command_command before parsing
		removeSourceFileVariable();
		// command_command is trimmed once before any element is parsed. Every element's command
		// therefore lacks &RN, and addActionSpecificString appends the source name itself.
		while(selectionIterator.hasNext()) {
			Object currentSelection = selectionIterator.next();
			// Add the next command string to the script
			if (createCommandStringsForElement(currentSelection) == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Creates the script to execute for this action in the following steps:
	 *    1.  Set the current file from the selection, return false if the
	 *        element is not a TPFFile
	 *    2.  Initialize the temp directory, if there is none yet
	 *    3.  Processes the command header file and adds the change to the
	 *        run directory to the header
	 *    4.  Append the action-specific command string
	 *    5.  Check the length limit of the command
	 *    6.  Displays the command string to the console, if required
	 *    7.  Processes the command footer file
	 *    8.  Appends the command retrieving the TPF return code
	 *    9.  Combines the header, body and footer of the script into the
	 *        overall command string
	 *    10. Adds the contents of the command string to the script    
	 */
	protected boolean createCommandStringsForElement(Object currentSelection) {
		// Reset per element so one file's header, body and footer never carry into the next file's
		// script.
		commandString = "";   
		commandStringFooter = ""; 
		commandStringHeader = "";

		if (setCurrentFile(currentSelection) == false) {
			return false;
		}
						
		//if it's not a file, it's an unknown error
		if (currentFile == null) {
			return errorReturn("TPFR6041");
		}
		
		//if there isn't a temp dir yet, get one
		if (tempDir == null) 
		{
			// The temp dir is created once and reused for every element; event files and generated
			// temp scripts are placed in it.
			initTempDir();			
		}
		
		//process header file
		if (processCmdHeader(currentTPFFile) == false) {
			return errorReturn("TPFR6142", command.getCommandHeaderFile());
		}   
		commandStringHeader += "cd \"" + getRunDirectory() + "\"\n";

		// This also appends export lines to the header, so it must run after the header file is
		// processed and the cd is added.
		if (addActionSpecificString() == false) {
			return false;
		}			

		// Runs while commandString holds only the action-specific body, before the return-code
		// command, header and footer are added.
		if (!checkLengthLimit()) {
			return false;
		}

		// The console shows only the body, without header, footer or the return-code command.
		String commandStringForDisplay = new String(commandString);

		if (actionEnvironment.displayOutputInConsole) {
			writeCommandToConsole(commandStringForDisplay);
		}

		//process footer file
		if (processCmdFooter(currentTPFFile) == false)
		{
			return errorReturn("TPFR6142", command.getCommandFooterFile());
		}
		
		// Retrieve TPF Return Code command
		commandString += getRetrieveTPF_RC_Command();
		//build final string
		commandString = commandStringHeader + commandString + commandStringFooter;

		// create a new script on the remote host
		if (! addStringToCommandScript(commandString)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Get the run directory.
	 */
	protected String getRunDirectory() {
		// &R is resolved against the current file's selection, so the run directory follows the
		// file being processed.
		return engine.parse("&R", thisSelection, this);
	}

	/**
	 * Write command info to the console.
	 */
	protected void writeCommandToConsole(String commandStringForDisplay) {
		ConnectionPlugin.getDefault().writeMsg("TPFR6011", signonInfo.getHostname(), commandStringForDisplay);
	}
	
	/**
	 * Sets the currentFile variable to the selected element, if it is a valid 
	 * file selection
	 * @param currentSelection the current selection as an Object
	 * @return true if the IRemoteFile item was set successfully, otherwise
	 * returns false
	 */
	protected boolean setCurrentFile(Object currentSelection) {
		
		//get the current selection
		if (!(currentSelection instanceof TPFFile))
		{
			// An element that is not a TPFFile aborts the whole createCommandStrings run.
			return errorReturn("TPFR6041");
		}
		
		currentTPFFile = (TPFFile) currentSelection;
		// This is the selection that &R and the final parse of the command string resolve against.
		thisSelection = new StructuredSelection(currentTPFFile);

		currentFile = currentTPFFile.getBaseIRemoteFile();
		return true;
	}

	/**
	 * Determine the event file name for the current file, record it for
	 * later parsing and remove the old markers of the source file.
	 * @return the full path to the event file, or null if error occured.
	 */
	protected String prapareEventFile() {
		// Example: prog.c with tempDir /tmp/x gives /tmp/x/prog.c.evt.
		String currentFileName = currentFile.getName();
		String eventFileName = tempDir + "/" + currentFileName + ".evt";

		setSourceFileName();
		// The file is recorded even if the marker removal below fails.
		errorInfoList.add(new TPFActionFileInfo(sourceFileName,
				eventFileName));

		// delete the old markers of this file
		if (!RemoteActionHelper.removeOldMarkers(signonInfo
				.getHostname(), sourceFileName)) {
			return null;
		}

		return eventFileName;	
	}

	private void setSourceFileName() {
		String tempSourceFileName = currentFile.getAbsolutePath();		
		// if it's mounted, convert the local path to the remote one
		if (isMounted)
		{
			// A mounted file's absolute path is local. The host name on this path is used to
			// convert it to the remote path that markers and event info use.
			ConnectionPath connectionPath = new ConnectionPath("", "", signonInfo.getHostname(), ""); //$NON-NLS-1$ //$NON-NLS-2$
			tempSourceFileName = ConnectionManager.convertLocalToRemote(connectionPath, tempSourceFileName);			
		}
		sourceFileName = tempSourceFileName;
	}
	
	/**
	 * The compiler option that names the event file (GCC compiles use none).
	 */
	protected String getEventsFileOption(String eventFileName) {
		return "  -Wc,EVENTS'(" + eventFileName + ")'";
	}

	/**
	 * Appends the parsed compile command, including the event file option
	 * and the source file name, to the command string.
	 * @return true, or false if the resource has no build and link options
	 */

	protected boolean addActionSpecificString()
	{
		// A selection without a B/L option name that is not an AbstractTPFResource cannot
		// be compiled.
		if (getBuildAndLinkOptionsName() == null)
		{
			return errorReturn("TPFR6054");
		}
		
		String eventFileName = prapareEventFile();
		if (eventFileName == null)
		{
			return false;
		}
		// The file's own extension is exported as the C suffix for c89, c++ and cc, so the
		// compiler accepts this extension.
		commandStringHeader += "export _C89_CSUFFIX=" + currentFile.getExtension() + "\n"; 		 
		commandStringHeader += "export _CXX_CSUFFIX=" + currentFile.getExtension() + "\n"; 	 
		commandStringHeader += "export _CC_CSUFFIX=" + currentFile.getExtension() + "\n";

		TPFCorePlugin.writeTrace(this.getClass().getName(), "The original command string is " + command_command, 150);
		commandString += engine.parse(command_command, setCurrentSelection(), this);
		TPFCorePlugin.writeTrace(this.getClass().getName(), "The parsed command string is " + commandString, 150);
		// Example: with event file /tmp/x/prog.c.evt this appends "
		// -Wc,EVENTS'(/tmp/x/prog.c.evt)'" followed directly by the unescaped source name.
		commandString = commandString + getEventsFileOption(eventFileName) + getSourceFileNameWithoutEscape() + "\n";
		// The whole string is parsed a second time, so variables in the appended text or produced
		// by the first substitution are resolved too.
		commandString = engine.parse(commandString, thisSelection, this);
        TPFCorePlugin.writeTrace(this.getClass().getName(), "The final command string is " + commandString, 150);
		return true;
	}

	/**
	 * Create the TPFFileActionEventInfo, and call the parser to parse the event file.
	 * @return true
	 */
	public boolean processEventFile()
	{
		TPFFileActionEventInfo eventFileInfo = null;

		// One info object is reused; only fileInfo changes per iteration.
		eventFileInfo = new TPFFileActionEventInfo( signonInfo.getHostname(), signonInfo.getUserId(), ACTION_TYPE);
		
		for(int i=0; i<errorInfoList.size(); ++i)
		{	
			eventFileInfo.fileInfo = ((TPFActionFileInfo) errorInfoList.get(i));
			DefaultEventFileParser parser = RemoteActionHelper.processEventFile(eventFileInfo, remoteFileSubSystem);
			
			// A null parser does not stop the loop. A parser reporting an error does, and the
			// remaining event files stay unparsed.
			if ((parser != null) && parser.errorOccurred())
				break; // stop the parsing on the first error
		}
		
		// Returns true even when parsing reported errors.
		return true;
	}	

	protected SubstitutionEngine createSubstitutionEngine() {
		return TPFCorePlugin.getEngine();
	}

	protected StructuredSelection setCurrentSelection()
	{
		return new StructuredSelection(currentTPFFile);
	}
	
	/**
	 *  Remove the &RN variable from command_command.
	 */
	protected void removeSourceFileVariable()
	{
		// At most one trailing occurrence is removed, either the quoted or the bare form. Example:
		// "c89 -c '&RN'" becomes "c89 -c".
		if (command_command.endsWith(" '&RN'")) //$NON-NLS-1$
		{
			command_command = command_command.substring(0, command_command.length() - " '&RN'".length());
		}
		// remove &RN
		else if (command_command.endsWith(SOURCE_FILE_VARIABLE1))
		{			
			command_command = command_command.substring(0, command_command.length()
					- SOURCE_FILE_VARIABLE1.length());
		}
	}

	/**
	 * The name of the build and link options this action runs with: the menu's choice, else the
	 * resource's current options (the default options where it has none). With no B/L options
	 * chosen from the menu, the resource's are stored on the menu event, and subclasses and
	 * getCurrentBuildAndLinkOptionsName read them from there.
	 * @return the name, or null for a selection without one that is not an AbstractTPFResource
	 */
	protected String getBuildAndLinkOptionsName()
	{
		if (menuEvent.getBuildAndLinkOptionsBuildingBlockOptionName() == null && firstResource instanceof AbstractTPFResource)
		{
			// there was no particular menu selection for B/L options for this command
			// so get the default B/L options for this resource type
			BuildAndLinkOptionsBuildingBlockObject currBL = ((AbstractTPFResource)firstResource).getCurrentBuildAndLinkOptions();
			if (currBL == null) currBL = TargetSystemUtil.getDefaultBuildAndLinkOptions();
			menuEvent.setBuildAndLinkOptionsBuildingBlockOptionName(currBL.getName());
		}
		return menuEvent.getBuildAndLinkOptionsBuildingBlockOptionName();
	}

	/**
	 * If this compile has build and link options, it returns the name of the B/L 
	 * options setting, otherwise return an empty string.
	 * @return name of the menu event B/L options setting, or empty string if none.
	 */
	@Override
	public String getCurrentBuildAndLinkOptionsName()
	{
		// When a menu event exists but has no option name, this returns null, not "".
		if (menuEvent != null)
			return menuEvent.getBuildAndLinkOptionsBuildingBlockOptionName();
		else
			return ""; //$NON-NLS-1$
	}
	
	protected String getSourceFileNameWithoutEscape()
	{
		return getSourceFileNameWithoutEscape(thisSelection);
	}	
	
}
