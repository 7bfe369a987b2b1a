package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.connectionmgr.errorlist.parser.DefaultEventFileParser;
import com.ibm.tpf.connectionmgr.parser.Entry;
import com.ibm.tpf.connectionmgr.parser.MessageParser;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.builders.TPFFileBuildAction;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileGenerator;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This is the base class for making a TPF file via the ported makefiles
 */
public class TPFMakefileAction extends TPFFileBuildAction implements IMakeTPFOptionBuildingBlockAction {

	// maketpf events file directory
	protected static final String MAKETPF_EVENTS_FILE_DIR = ".eventsfiles"; // $NON-NLS-1$

	// maketpf export statements
	protected static final String MAKETPF_CONFIG_FILE_EXPORT_STATEMENT = "export TPF_CFG="; //$NON-NLS-1$
	protected static final String MAKETPF_CONTROL_FILE_EXPORT_STATEMENT = "export MAKETPF_PRJ_CNTL="; //$NON-NLS-1$
	protected static final String MAKETPF_EVENTS_FILE_LOC_EXPORT_STATEMENT = "export MAKETPF_EVENTS_DIR="; //$NON-NLS-1$
	/**
	 * Goes into the header together with MAKETPF_EVENTS_DIR, not into the command itself.
	 */
	protected static final String MAKETPF_TOOLKIT_PROCESSING_EXPORT_STATEMENT = "export MAKETPF_TOOLKIT_PROCESSING=YES"; //$NON-NLS-1$

	// maketpf message parser settings
	protected static final String DEFAULT_MESSAGE_ID_FOR_GCC = "GCC"; //$NON-NLS-1$

	// maketpf message ID that announces a build output target
	protected static final String MAKETPF_BUILD_OUTPUT_TARGET_MSG_ID = "MTPF0001T"; //$NON-NLS-1$

	// maketpf message IDs for link errors and warnings
	protected static final String MAKETPF_BUILD_LINK_ERROR_ID = "MTPF0032E"; //$NON-NLS-1$
	protected static final String MAKETPF_BUILD_LINK_UNRESOLVED_REFS_ERROR_ID = "MTPF0039E"; //$NON-NLS-1$
	protected static final String MAKETPF_BUILD_LINK_DEF_ENTRY_POINT_ERROR_ID = "MTPF0048E"; //$NON-NLS-1$
	protected static final String MAKETPF_BUILD_LINK_VERIFY_WARNING_ID = "MTPF1004W"; //$NON-NLS-1$
	
	// maketpf id for the .err file name
	protected static final String MAKETPF_BUILD_ERR_FILE_ID = "MTPF1111W"; //$NON-NLS-1$

	// maketpf command strings
	protected static final String SOURCE_FILENAME_ONLY_VAR = "&N"; //$NON-NLS-1$

	// maketpf message parser
	private static MessageParser parser = null;

	// holds the maketpf build target value
	private String target = ""; //$NON-NLS-1$

	// true if the external cfg file is used
	private boolean externalConfigFile;

	// true if the target environment maketpf options should be merged with the external cfg file
	private boolean mergeWithTargEnvVars;

	/**
	 * default constructor
	 */
	public TPFMakefileAction()
	{
		// The parser is static and shared by all instances. If TPFSHARE cannot be resolved it
		// stays null, and the next constructor tries again.
		try {
			if (parser == null) {
				parser = new MessageParser(TPFEnvVarResolver.getTPFSHAREEnvVar());
			}
		} catch (EnvironmentVariableException e) {
			parser = null;
		}
	}

	/**
	 * Add the command that builds the TPF source
	 */
	protected boolean addActionSpecificString() {

		// prepare for the maketpf.cfg file
		if (prepareTempConfigFile()) {

			// generate the export statements
			ConnectionPath remoteWorkingDir = currentTPFFile.getRemoteWorkingDir();
			// Without a remote working directory, no export statements are added.
			if (remoteWorkingDir != null) {

				if(isExistingProjectControlFileRequired()) {
					// generate the export maketpf project control file export statement
					ConnectionPath controlFile = null;
					try
					{
						controlFile = TPFProjectUtil.getProjectTPFMakeControlFile(currentTPFFile.getParentTPFContainer());
					}
					catch (SystemMessageException e)
					{
						return errorReturn(e.getSystemMessage());
					}
					// The control file export goes into commandString, while the toolkit and
					// events exports below go into commandStringHeader.
					commandString += MAKETPF_CONTROL_FILE_EXPORT_STATEMENT + controlFile.getAbsoluteName() + "\n"; //$NON-NLS-1$
				}
				
				// export the event processing for toolkit events 
				commandStringHeader += MAKETPF_TOOLKIT_PROCESSING_EXPORT_STATEMENT + "\n"; //$NON-NLS-1$

				// export for the location to put the events files
				commandStringHeader += MAKETPF_EVENTS_FILE_LOC_EXPORT_STATEMENT + getEventsFileDir() + "\n"; //$NON-NLS-1$
			}

			// parse the command
			substituteVariables();

			// append the maketpf build target
			if (target != null) {
				// The target is appended after the substituted command, so it ends up as the last
				// argument. After init it is "", which adds only a trailing space.
				commandString += " " + target; //$NON-NLS-1$
			}

		}
		else {
			return false;
		}

		return true;

	}

	/**
	 * Indicates if an existing project control file is required
	 * 
	 * @return true if an existing project control file is required, false otherwise
	 */
	protected boolean isExistingProjectControlFileRequired() {
		// Subclasses that return false skip both the control file export and the PRJSTUB
		// statement.
		return true;
	}

	/**
	 * Creates the temporary config file
	 * 
	 * @return true on success, false otherwise
	 */
	protected boolean prepareTempConfigFile()
	{
		
		// prepare for maketpf config file
		ConnectionPath remoteWorkingDir = currentTPFFile.getRemoteWorkingDir();
		if (remoteWorkingDir != null) {
			
			// parse the project configuration file
			ConnectionPath configFile = null;
			try
			{
				configFile = TPFProjectUtil.getMakeTPFConfigFile(currentTPFFile.getParentTPFContainer());
			}
			catch (SystemMessageException e)
			{
				return errorReturn(e.getSystemMessage());
			}
			TPFMakeConfigurationFileContentObject configFileObj = new TPFMakeConfigurationFileContentObject(configFile);
			boolean parseResult = configFileObj.parse();

			// determine which maketpf options building block to use
			MakeTPFOptionsBuildingBlockObject maketpfOptionsObj = null;
			// A building block named on the menu event overrides the file's current maketpf
			// options.
			if (menuEvent.getMakeTPFOptionsBuildingBlockName() != null
				&& menuEvent.getMakeTPFOptionsBuildingBlockName().length() > 0) {
				maketpfOptionsObj = TargetSystemsManager.getInstance().getMaketpfOptions(menuEvent.getMakeTPFOptionsBuildingBlockName());
			}
			else {
				maketpfOptionsObj = currentTPFFile.getCurrentMakeTPFOptions();
			}

			//Check if use external config file
			TPFContainer project = currentTPFFile.getParentTPFContainer();
			ProjectPersistenceManager manager = project.getPersistenceManager();
			IDObject idObj = new IDObject();
			idObj.setProj(true);
			idObj.setPropertyID("com.ibm.tpf.core.make.config"); //$NON-NLS-1$
			// The stored selection is a Vector of Vectors. The first item of element 0 names the
			// chosen config file option, and the first item of element 1 holds the merge setting.
			// When the property is missing or not a Vector, both flags keep their current values,
			// which are false on a new instance.
			Object selection = manager.get(idObj, "TPF_Make_Config_Config_File_Selection"); //$NON-NLS-1$
			if ((selection != null) && (selection instanceof Vector)) {
				Vector selectionVector = (Vector) selection;
				if (!selectionVector.isEmpty()) {
					Object firstSelection = selectionVector.elementAt(0);
					if ((firstSelection != null) && (firstSelection instanceof Vector)) {
						Vector firstSelectionItems = (Vector) firstSelection;
						// The inner vector must hold at least one item, otherwise elementAt(0)
						// throws.
						if (firstSelectionItems.elementAt(0).toString().equals("TPF_Make_Config_Use_Ext_Config_File")) { //$NON-NLS-1$
							// then external config file is checked
							if (selectionVector.elementAt(0) != null) {
								externalConfigFile = true;
							} 
						}
						else {
							// else build-in config file is checked
							externalConfigFile = false;
						}
					}
				}
					
				// If the second entry names the merge check, merging is off. Any other value turns
				// merging on, and so does having no second entry.
				if (selectionVector.size() > 1) {
					Object secondSelection = selectionVector.elementAt(1);
					if ((secondSelection != null) && (secondSelection instanceof Vector)) {
						Vector secondSelectionItems = (Vector) secondSelection;
						if (secondSelectionItems.elementAt(0).toString().equals("TPF_Make_Config_Ext_Config_Merge_Check")) { //$NON-NLS-1$
							// then merging with the target environment is turned off
							if (secondSelectionItems.elementAt(0) != null) {
								mergeWithTargEnvVars = false;
							} 
						}
						else {
							mergeWithTargEnvVars = true;
						}
					}
				} else {
					// set the default value
					mergeWithTargEnvVars = true;
				}
			} 
		
			// Target environment options are merged for the built-in config file, and for an
			// external file only when merging is on. They are skipped only for an external file
			// used without merging.
			if (maketpfOptionsObj != null && ((mergeWithTargEnvVars && externalConfigFile) || !externalConfigFile)){
				// add the maketpf options from this file to the config file object
				SystemMessage msg = addTargetEnvironmentMakeTPFOptionsToConfigFile(configFileObj, maketpfOptionsObj, parseResult);
				if (msg != null) {
					return errorReturn(msg);
				}
			}
			
			// The maketpf.cfg file is created in the remote working directory
			ConnectionPath tempConfigFile = new ConnectionPath(currentTPFFile.getRemoteWorkingDir());
			if (tempConfigFile == null) {
				tempConfigFile = new ConnectionPath(configFile);
			}
			// Setting the filter makes the path name maketpf.cfg inside the remote working
			// directory.
			tempConfigFile.setFilter("maketpf.cfg"); //$NON-NLS-1$
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(tempConfigFile, false, false); 
			
			if (result != null && result.getResult() != null) {
				// update the configuration and generate
				TPFFile tempFile = new TPFFile(result.getResult());
				tempFile.setParentFilter(currentTPFFile.getParentFilter());
				tempFile.setParentTPFContainer(currentTPFFile.getParentTPFContainer());
				
				// Copy the user's own configuration file to the maketpf build configuration
				// when an external configuration file is used without merging
				if (!mergeWithTargEnvVars && externalConfigFile) {
				    LocateBaseFileOrFolderResult src = null;
				    LocateBaseFileOrFolderResult dest = null;
				    if (configFile != null) {
				    	src = ConnectionManager.getBaseItemFromConnectionPath(configFile, false, true);
				    }
				    if (tempConfigFile != null) {
				        dest= ConnectionManager.getBaseItemFromConnectionPath(tempConfigFile, true, true);
				    }
					
				    ISupportedBaseItem srcFile = null;
					ISupportedBaseItem destFolder = null;
					if (src != null) {
						srcFile = src.getResult();
					}
						
					if (dest != null) {
						destFolder = dest.getResult();
					}
						
					if (destFolder != null && srcFile != null) {
						// copy the external configuration file as "maketpf.cfg"
						destFolder.pasteCopyOf(srcFile, "maketpf.cfg", true); //$NON-NLS-1$
					}
						
				} else {
					TPFMakeConfigurationFileGenerator configFileGenerator = new TPFMakeConfigurationFileGenerator(configFileObj);
					if(isExistingProjectControlFileRequired()) {
						// The PRJSTUB statement only matters when a project control file is
						// exported.
						configFileGenerator.setGeneratePRJSTUBStatement(TPFMakeUtil.isProjectStubRequired(currentTPFFile.getParentTPFContainer()));
					}
					configFileGenerator.generate(currentTPFFile.getParentTPFContainer(), tempFile, false);
				}
				// From here on, currentTPFFile is the generated maketpf.cfg file, so
				// addActionSpecificString reads the remote working directory and getEventsFileDir
				// from this file rather than the selected source.
				currentTPFFile = tempFile;

			}
			
			commandString += MAKETPF_CONFIG_FILE_EXPORT_STATEMENT + tempConfigFile.getAbsoluteName() + "\n"; //$NON-NLS-1$

		}
		else {
			// Without a remote working directory, TPFC4106 is reported with the container path.
			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4106"); //$NON-NLS-1$
			msg.makeSubstitution(TPFProjectUtil.getTPFContainerPath(currentTPFFile.getParentTPFContainer()));
			return errorReturn(msg);
		}
		
		return true;
	}

	/**
	 * Substitute the variables in the maketpf action
	 */
	protected void substituteVariables()
	{
		// This runs after the export statements have been appended, so they come before the
		// command text.
		commandString += engine.parseForLocalWithoutInsertEscapeChar(command_command, thisSelection, this);
	}

	/**
	 * Add the selected maketpf options building block to the TPF make configuration file content object
	 * 
	 * @param configFileObj - The TPF make configuration file content object to add the selected
	 * maketpf options building block information to
	 * @param maketpfOptionsObj - The selected maketpf options building block information
	 * @param parseResult the parseResult from the TPFMakeConfigurationFileContentObject.parse() method 
	 * 
	 * @return SystemMessage error message returned if unable to add the selected maketpf options building block to the TPF make
	 * configuration file content object 
	 */
	protected SystemMessage addTargetEnvironmentMakeTPFOptionsToConfigFile(TPFMakeConfigurationFileContentObject configFileObj,
											  	            			   MakeTPFOptionsBuildingBlockObject maketpfOptionsObj,
											  			    			   boolean parseResult)
	{
		configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj,
																parseResult,
																menuEvent.getTargetEnvironmentName(),
																false,
																null);

		// This implementation always returns null, so prepareTempConfigFile only stops here when
		// an override returns a message.
		return null;
	}

    /**
     * Process the build output messages and populate the error list
     * @return the result of the superclass events file processing
     */
    public boolean processEventFile()
    {
		
    	String outputMessages = getOutputMessages();
    	
    	boolean errorListPopulated = false;
    	
    	if (outputMessages != null) {
    		try {
			
    			// get old markers from error list
    			Vector linkErrFiles = new Vector();
    			Vector linkMarkers = new Vector();
    			try {
    				// linkErrFiles and linkMarkers are parallel: index i of each describes the
    				// same marker, because both adds happen together. A marker for "/a/b/seg1.err"
    				// is keyed as "seg1".
    				IMarker[] markers = RemoteActionHelper.getAllMarkersInErrorList("com.ibm.tpf.connectionmgr.TPFLinkMarker"); //$NON-NLS-1$ 
    				if (markers != null) {
    					for (int i = 0 ; i < markers.length ; i++) {
    						IMarker curMarker = markers[i];
    						if (curMarker != null) {
    							String absoluteFileName = curMarker.getAttribute("sourceFileName", ""); //$NON-NLS-1$ //$NON-NLS-2$
    							if (absoluteFileName != null) {
    								String fileName = ConnectionPath.getFileNameOnly(absoluteFileName);
    								if (fileName != null) {
    									String nameNoExt = ConnectionPath.getFileNameWithNoExtension(fileName);
    									if (nameNoExt != null) {
    										linkErrFiles.add(nameNoExt);
    										linkMarkers.add(curMarker);
    									}
    								}
    							}
    						}
    					}
    				}
    			} catch (Exception e) {
    				// A failure while collecting markers does not stop output processing. The two
    				// vectors stay the same size, so the link branch below can still pair them by
    				// index.
    				e.printStackTrace();
    			}
    			
    			BufferedReader reader = new BufferedReader(new StringReader(outputMessages));
			
    			String currentLine = reader.readLine();
    			String lastErrorFileLine = ""; //$NON-NLS-1$
			
    			// track the parsed source files so duplicates are not parsed again
    			HashSet parsedFiles = new HashSet();
			
    			// process all lines
    			while (currentLine != null) {
				
    				if (!currentLine.equals("") && currentLine.trim().startsWith(MAKETPF_BUILD_OUTPUT_TARGET_MSG_ID)) { //$NON-NLS-1$
				
    					// remove the message ID
    					currentLine = currentLine.substring(MAKETPF_BUILD_OUTPUT_TARGET_MSG_ID.length() + 1);
    					// currentLine no longer holds the 9-character ID or the one character
    					// after it; for "MTPF0001T x", 9 + 1 = 10 characters were removed.
    					MakeOutputFileInfo fileInfo = new MakeOutputFileInfo(currentLine);
				
    					// only parse if not previously parsed and we are dealing with compile objects
    					if (!parsedFiles.contains(fileInfo.getSourceFile()) && fileInfo.isCompileOrASM() ) {
					
    						parsedFiles.add(fileInfo.getSourceFile());
					
    						// remove old errors
    						RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), fileInfo.getSourceFile());
					
    						// process C errors
    						if (!fileInfo.isASMSource()) {
						
    							// read in error information for current object
    							StringBuffer messagesForCurrSourceSegment = new StringBuffer();
							
    							// read processing info for the current object
    							for (currentLine = reader.readLine();
    								 currentLine != null && !currentLine.trim().startsWith(MAKETPF_BUILD_OUTPUT_TARGET_MSG_ID);
    								 currentLine = reader.readLine()) {
    								// Empty lines are dropped. The loop stops on the next
    								// MTPF0001T line or at end of output, so that line is not
    								// lost.
    								if (currentLine.length() > 0) {
    									messagesForCurrSourceSegment.append(currentLine);
    									messagesForCurrSourceSegment.append("\n"); //$NON-NLS-1$
    								}
    							}
						
    							// When the shared parser could not be created, C messages are not
    							// added to the error list.
    							if (parser != null && parser.parse(signonInfo.getHostname(),
    															   signonInfo.getUserId(),
    															   messagesForCurrSourceSegment.toString(),
    															   DEFAULT_MESSAGE_ID_FOR_GCC,		// default message ID
    															   fileInfo.getSourceFile())) {   // source file
    								errorListPopulated = true;
    							}

    							// the current line already holds the next unprocessed line
    							continue;
						
    						}
    						// process ASM errors
    						else {
    							if (processEventsFileForASMSourceSegment(fileInfo.getSourceFile(),
																		 fileInfo.getEventsFile())) {
    								errorListPopulated = true;
    							}
    						}
				
    					} else if (fileInfo != null && fileInfo.isLink() && fileInfo.getTarget() != null 
    						&& linkErrFiles != null && linkMarkers != null && !linkErrFiles.isEmpty() 
    							&& linkErrFiles.size() == linkMarkers.size())	{
    						// remove old LINK errors from error list

    						try {
    							String target = fileInfo.getTarget();
    							String targetFileName = ConnectionPath.getFileNameOnly(target);
    							if (targetFileName != null) {
    								String targetNoExt = ConnectionPath.getFileNameWithNoExtension(targetFileName);
    								if (targetNoExt != null ) {
    									Vector toRemove = new Vector();
    									for (int i = 0 ; i < linkErrFiles.size() ; i++) {
    										if (targetNoExt.equals((String)linkErrFiles.elementAt(i))) {
    											toRemove.add(linkMarkers.elementAt(i));
    										}
    										if (!toRemove.isEmpty()) {
    											RemoteActionHelper.removeMarkers(toRemove);
    										}
    									}
    								}
    							}
    						} catch (Exception e) {
    							e.printStackTrace();
    						}

    					}
    				} else if (currentLine.startsWith(MAKETPF_BUILD_LINK_ERROR_ID) || 
    						currentLine.startsWith(MAKETPF_BUILD_LINK_UNRESOLVED_REFS_ERROR_ID) ||
							currentLine.startsWith(MAKETPF_BUILD_LINK_DEF_ENTRY_POINT_ERROR_ID) ||
							currentLine.startsWith(MAKETPF_BUILD_LINK_VERIFY_WARNING_ID)) {
    					// A link message is only reported when an MTPF1111W line came before it;
    					// clearing lastErrorFileLine below means only the first link message after
    					// each such line is reported.
    					if (lastErrorFileLine != null && lastErrorFileLine.startsWith(MAKETPF_BUILD_ERR_FILE_ID)) {
    						int errFileIndex = lastErrorFileLine.indexOf("Error File:"); //$NON-NLS-1$
    						String errFilePath = lastErrorFileLine.substring(errFileIndex + "Error File:".length()); //$NON-NLS-1$

    						Entry entry = new Entry();
    						entry.setHostname(signonInfo.getHostname().trim());
    						entry.setUserID(signonInfo.getUserId());
    						// The message text starts after the 9-character ID and two more
    						// characters, so the first 11 characters are dropped.
    						entry.setMessage(currentLine.substring(11));
    						// MTPF1004W is reported as a warning; the other link IDs are reported
    						// as errors.
    						int sev = IMarker.SEVERITY_ERROR;
    						if (currentLine.startsWith(MAKETPF_BUILD_LINK_VERIFY_WARNING_ID)) {
    							sev = IMarker.SEVERITY_WARNING;
    						}
    						entry.setSeverity(sev);
    						// The message ID is the first 9 characters, for example "MTPF0032E".
    						entry.setMsgID(currentLine.substring(0, 9));
    						entry.setLocation(errFilePath.trim());
    						entry.setSourceFileName(errFilePath.trim());
    						// The message refers to the whole .err file, so it is placed on line
    						// 1.
    						entry.setLineNumber(1);
    						Vector entries = new Vector();
    						entries.add(entry);
    						// Old markers for this .err file are removed before the new entry is
    						// added.
    						RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), errFilePath);
    						RemoteActionHelper.addToErrorList(entries, "com.ibm.tpf.connectionmgr.TPFLinkMarker");  //$NON-NLS-1$
    						errorListPopulated = true;
    						lastErrorFileLine = ""; //$NON-NLS-1$
    					}
    				} else if (currentLine.startsWith(MAKETPF_BUILD_ERR_FILE_ID)) {
    					// Remember the .err file line for the link message that follows it.
    					lastErrorFileLine = currentLine;
    				}

    				// Reached by every branch except the C branch, which has already read ahead.
    				currentLine = reader.readLine();
			
    			}
			
    		} catch (IOException e) {
			
    			// should not happen, but if it does, then we should not bother displaying it	
			
    		}
		
    	}

    	if (errorListPopulated) {
    		TPFCorePlugin.showErrorList();
    	}

    	// The superclass processing runs whether or not any messages were found.
    	return super.processEventFile();
    }

	/**
	 * Process the ASM events file for the given source segement
	 * 
	 * @param sourceSegmentName - The name of the source segment to process data for
	 * @param eventsFileName - The fully qualifed name of the events file for the given source segment
	 * 
	 * @return true if error list should be updated, false otherwise
	 */
	private boolean processEventsFileForASMSourceSegment(String sourceSegmentName, String eventsFileName) {
		
		boolean updateErrorList = false;

		// process the assembler events file
		TPFFileActionEventInfo eventFileInfo = new TPFFileActionEventInfo(signonInfo.getHostname(),
																		  signonInfo.getUserId(),
																		  2);
		eventFileInfo.fileInfo = new TPFActionFileInfo(sourceSegmentName, eventsFileName);
		DefaultEventFileParser parser = RemoteActionHelper.processEventFile(eventFileInfo, remoteFileSubSystem);
		if (parser != null) {
			// Returns true only if the events file produced messages; a null parser gives false.
			updateErrorList = parser.anyMessages();
		}
		
		return updateErrorList;
		
	}

	/**
	 * Returns maketpf build target location of the TPF build action
	 * 
	 * @return target - The maketpf build target location
	 */
	public String getTarget()
	{
		return target;
	}

	/**
	 * Sets the maketpf build target location of the TPF build action
	 * 
	 * @param value - The maketpf build target location
	 */
	public void setTarget(String value)
	{
		this.target = value;
	}

	/**
	 * Initialize the TPF build action
	 * 
	 * @return true if the action was successfully initialized, false otherwise
	 */
	public boolean init()
	{
		// initialize the target
		target = ""; //$NON-NLS-1$
		// The target is reset on every init, so a value from an earlier run is not reused.
		return super.init();
	}

	/**
	 * Left empty on purpose, so the source file variable is not removed from the command.
	 */
	protected void removeSourceFileVariable()
	{
	}

	/**
	 * Determines if the temp file is used or not
	 * 
	 * @return always true
	 */
	protected boolean checkKeepTmpFile()
	{
		return true;
	}

	/**
	 * Returns the selected maketpf options name
	 * 
	 * @return name of the selected maketpf options 
	 */
	public String getCurrentMakeTPFOptionName() {
		String name = ""; //$NON-NLS-1$
		
		if (menuEvent != null) {
			// This may be null if the menu event has no building block name.
			name = menuEvent.getMakeTPFOptionsBuildingBlockName();
		}
		return name;
		
	}

	protected String getRunDirectory() {
		String rwd = ""; //$NON-NLS-1$
		try {
			// If the remote working directory cannot be read, for example when it is null, the
			// local location is used instead.
			rwd = currentTPFFile.getRemoteWorkingDir().getAbsoluteName();
		}catch (Exception e) {
			rwd = currentTPFFile.getLocation().toString();
		}
		return rwd;
       }
	
	/**
	 * Returns the maketpf events file directory.
	 * @return The events file directory under the remote working directory if the
	 * current file and its remote working directory are set, otherwise the relative
	 * events file directory name
	 */
	protected String getEventsFileDir() {
		
		// initial setting
		String eventsFileDir = MAKETPF_EVENTS_FILE_DIR;
		
		// check if the current file is set
		if (currentTPFFile != null) {
			// get the remote working directory
			ConnectionPath rwd = currentTPFFile.getRemoteWorkingDir();
			// The result is absolute under the remote working directory. Without one it is the
			// relative ".eventsfiles".
			if (rwd != null) {
				// use the remote working directory
				eventsFileDir = ConnectionPath.appendPaths(rwd.getPath(), MAKETPF_EVENTS_FILE_DIR);
			}
		}

		return eventsFileDir;
	}
	
}
