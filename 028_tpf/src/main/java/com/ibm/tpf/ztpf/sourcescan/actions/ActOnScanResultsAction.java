package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.sourcescan.util.ReadMigrationEventsFileResult;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Command-line tool action. It reads a migration results file, then either lists the problems as
 * markers or auto-fixes them.
 */
public class ActOnScanResultsAction extends Action implements ITPFtoolAction 
{
	
	
	// The position of options in the command line option array configured in method getCmdLineParams()
	private static final int POSITION_RESULTS_FILE = 0;	// relative path of the results file from a host option
	private static final int POSITION_ACTION_NAME = 1;  // action to be performed
	private static final int POSITION_INCLUDE_POTENTIAL = 2;
	private static final int POSITION_USER_ID = 3;		// the user ID for downloading a remote file containing the relative path
	private static final int POSITION_PW = 4;			// the password for downloading a remote file containing the relative path
	private static final int NUM_POSITIONS = 5;
	
	private static final String S_ACTION_ADD_MARKERS = TPFtoolCmdResources.getString("sourceScanAction.listProblems.name");
	private static final String S_ACTION_FIX_ERRORS = TPFtoolCmdResources.getString("sourceScanAction.fixProblems.name");
	/**
	 * The order of this array defines the enumeration values: 1 selects listing markers and 2
	 * selects fixing problems.
	 */
	private static final String[] S_ALL_ACTIONS = {S_ACTION_ADD_MARKERS, S_ACTION_FIX_ERRORS};
	
	public CmdLineOptionBundle getCmdLineParams()
	{
		// the order of option is IMPORTANT !!!
		// the results file must be a file
		BrowseValidator resultsFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		resultsFileValidator.setAllowEnvironementVariables(true);
		AbstractCmdLineOption[] params = 
			new AbstractCmdLineOption[NUM_POSITIONS];
		
		params[POSITION_RESULTS_FILE] = new PathOption(FILE_TAG_I, // option -i
		TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
		TPFtoolCmdResources.getString("sourceScanAction.file.des"), // $NON-NLS-1$
		false, // value is required
		false, // no need for a host
		resultsFileValidator);

		params[POSITION_ACTION_NAME] = new EnumerationOption(ACTION_TAG_A, // option -a
		TPFtoolCmdResources.getString("sourceScanAction.action.des"), // $NON-NLS-1$
		false, // not a view
		S_ALL_ACTIONS,
		true, // value is required
		1);
		
		params[POSITION_INCLUDE_POTENTIAL] = new BooleanOption(PROJECT_TAG_P,
		TPFtoolCmdResources.getString("sourceScanAction.action.potential"), //$NON-NLS-1$
		true, // value is required
		false);
		
		AbstractCmdLineOption[] password = {	
			new StringOption(USERID_TAG_U,
			TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
			TPFtoolCmdResources.getString("download.userid.des"), //$NON-NLS-1$
			false, // value is required
			false, // not shown in view
			null, // no default value
			false), // not mandatory
		
			new StringOption(PASSWORD_TAG_W, // not -p, not mandatory
			TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
			TPFtoolCmdResources.getString("download.password.des"), //$NON-NLS-1$
			true, // value is not required
			false, // not shown in view
			"", // default value: empty string
			false) // not mandatory
		};
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet(params, false, 3));
		bundle.add(new CmdLineOptionSet(password, true)); // one and only one of the options is needed
		return bundle;
	}
	
	// this method runs in a work thread setup by the caller
	public void runWithEvent(Event event)
	{
		if (event != null && (event instanceof TPFtoolCmdEvent))
		{
			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
			Reply reply = new Reply(-1);
			AbstractCmdLineOption[] tpftoolParameters = tool_event.params;
						
			ConnectionPath resultsFile = null;
			String actionName = null;
			
			if (tpftoolParameters[POSITION_RESULTS_FILE].hasValue())
			{
				Object value = tpftoolParameters[POSITION_RESULTS_FILE].getValue();
				if (value instanceof ConnectionPath)
				{
					resultsFile = (ConnectionPath)value;
					
					if (tpftoolParameters[POSITION_ACTION_NAME].hasValue() &&
						(tpftoolParameters[POSITION_ACTION_NAME] instanceof EnumerationOption))
					{
						EnumerationOption enumOption = 
							(EnumerationOption)tpftoolParameters[POSITION_ACTION_NAME];
						
						// NOTE - the enumeration returns the value not the index
						Object actionInteger = enumOption.getValue();
						if (actionInteger instanceof Integer)
						{
							int actionInt = ((Integer)actionInteger).intValue();
							
							// subtract one to get the array index from the enumeration value
							int arrayIndex = actionInt - 1;
							if (arrayIndex >= 0 && arrayIndex < S_ALL_ACTIONS.length)
							{
								actionName = S_ALL_ACTIONS[arrayIndex];
								
								BooleanOption potentialOption = (BooleanOption)tpftoolParameters[POSITION_INCLUDE_POTENTIAL];
								boolean fixPotential = ((Boolean)potentialOption.getValue()).booleanValue();
								
								reply = doPerformAction(resultsFile, actionName, fixPotential);
							}
						}
					}
				}
			}
			tool_event.reply = reply;
		}
	}
	
	
	/**
	 * Return codes: -1 when the file is absent or the action is unknown, -2 when the file has no
	 * error maps, -3 when auto-fix gives no result, 0 for success, 1 when some problems were left,
	 * and 2 when overlapped problems need a re-scan.
	 */
	private Reply doPerformAction(ConnectionPath resultsFile, String actionName, boolean fixPotential)
	{
		Reply reply = new Reply(-1);
		
		if (resultsFile != null)
		{
			// A null result from the lookup is treated the same as a file that does not exist.
			ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(resultsFile, false, true).getResult();
			
			if (baseFile != null && baseFile.exists())
			{
				// read the results of the migration scan and process them
				ReadMigrationEventsFileResult readResult = TPFMigrationEventsFileUtility.readMigrationResultsFile(baseFile);
								
				Vector errorMaps = readResult.getErrorAttributeMaps();
				Vector ignoreErrorMaps = readResult.getIgnoreErrorAttributeMaps();
				if (errorMaps != null)
				{
				    if (S_ACTION_ADD_MARKERS.equals(actionName))
				    {
				    	// first remove the existing markers from the files
				    	ConnectionPath[] affectedFiles = readResult.getIncludedFiles();
				    	
				    	// When listing, failing to remove old markers is only traced, and new
				    	// markers are still added. The fix path lets the same failure propagate.
				    	try
				    	{
					    	TPFMigrationMarkersUtility.removeMarkersFromFiles(affectedFiles);
				    	}
				    	catch(Exception e)
				    	{
				    		e.printStackTrace();
				    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
				    									"Error removing old markers from files.", //$NON-NLS-1$
				    									30, 
				    									Thread.currentThread());
				    	}
				    	
				    	// now add the markers from the bad files
						RemoteActionHelper.updateErrorList(errorMaps, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
						
						// also add the mask markers to those ignored files
						RemoteActionHelper.updateErrorList(ignoreErrorMaps, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask", true); //$NON-NLS-1$
						
						reply.setRC(0);
						SystemMessage infoMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6548"); //$NON-NLS-1$
						infoMsg.makeSubstitution(String.valueOf(errorMaps.size()), baseFile);
						reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(infoMsg));
				    }
				    
				    else if (S_ACTION_FIX_ERRORS.equals(actionName))
				    {
				    	int numMaps = errorMaps.size();
				    	ConnectionPath[] affectedFiles = readResult.getIncludedFiles();
				    	
				    	// start by cleaning up any existing problems
				    	TPFMigrationMarkersUtility.removeMarkersFromFiles(affectedFiles);
				    	
				    	// add the markers to the files which need them
						RemoteActionHelper.updateErrorList(errorMaps, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
				    	
						// Markers are read back from the files after they are added, so the fix
						// works on the markers just created for the included files.
						IMarker[] applicableMarkers = getAllApplicableMarkers(affectedFiles);
						
						int numMarkers = applicableMarkers == null ? 0 : applicableMarkers.length;
						
						// perform the action						
					    PerformActionRunnable actionRunnable = new PerformActionRunnable(applicableMarkers, fixPotential);
						TPFToolActionUtility.runTPFToolRunnable(actionRunnable);
						
						AutoCorrectMigrationProblemsResult results = actionRunnable.getResult();
						
						// check for null results
						if (results == null)
						{
							reply.setRC(-3);
							SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6641"); //$NON-NLS-1$
							errorMsg.makeSubstitution(new Object[] {baseFile});
							reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
							
							
							// in the case of null results we are in trouble so just remove all the markers
							TPFMigrationMarkersUtility.removeMarkersFromFiles(affectedFiles);
							
							// some error messages were printed to console we don't want so clear it
							TPFCommonConsole.clear();
							return reply;
						}	
						
						// get the count of ignored problems
						int numIgnored = results.getNonRepairableProblems().length + results.getNonRepairableOverlappedProblems().length +
										 results.getNonRepairedPotentialProblems().length + results.getBadLocationProblems().size();
						
						// count the results we got from the auto fix operation
						int resultsAttempted = results.getNumberOfFixesAttempted();
						
						// make sure we got the number of markers we expected
						if (numMaps != numMarkers)
						{
							// log that we do not have all the markers
							SourceScanPlugin.writeTrace(this.getClass().getName(), 
														"Markers are missing.", //$NON-NLS-1$ 
							        					30, 
							        					Thread.currentThread());
						}
						
						// make sure we got the number of results we expected
						if (resultsAttempted < numMarkers)
						{
							// log that we do not have all the results
							SourceScanPlugin.writeTrace(this.getClass().getName(), 
														"Results are missing.", //$NON-NLS-1$ 
														20, 
														Thread.currentThread());
						}
						
						// Overlapped problems take priority (RC 2), other left-over problems give
						// RC 1, and none gives RC 0.
						if (numIgnored > 0)
						{
							reply.setRC(1);
							
							// some functions were ignored so we need to report that to the user
							SystemMessage resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6551"); 					
							
							// The bad-location message replaces TPFC6551 but takes the same eight
							// substitutions.
							if (!results.getBadLocationProblems().isEmpty())
							{
								// report that some markers are bad locations
								resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6639");	
							}	
							
							resultMsg.makeSubstitution(
									new Object[] { String.valueOf(numMaps),
												   resultsFile,
												   String.valueOf(results.getFixedErrorCount()),
												   String.valueOf(results.getFixedWarningCount()),
												   String.valueOf(results.getNonRepairableProblems().length),
												   String.valueOf(results.getNonRepairableOverlappedProblems().length),
												   String.valueOf(results.getNonRepairedPotentialProblems().length),
												   String.valueOf(results.getBadLocationProblems().size()) });
							
							if (results.getNonRepairableOverlappedProblems().length > 0)
							{
								reply.setRC(2);
								
								// in this case we need to tell user to re-scan to see results
								SystemMessage overlapMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6599");
								overlapMsg.makeSubstitution(String.valueOf(results.getNonRepairableOverlappedProblems().length));
								
								String message2 = AbstractTPFPlugin.extractTextFrom(resultMsg);
								// The two messages are joined on separate lines in one reply text.
								message2 += "\n" + AbstractTPFPlugin.extractTextFrom(overlapMsg);
								
								reply.setErrorMsg(message2);
							}
							else
							{
								reply.setRC(1);
								
								reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultMsg));
							}
						}
						else
						{
							reply.setRC(0);
							
							SystemMessage resultMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6550"); 
							resultMsg.makeSubstitution(String.valueOf(resultsAttempted), resultsFile.getAbsoluteName());

							reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultMsg));
						}
				    }
				}
				else
				{
					// Null error maps mean the file could not be read, so the reader's message is
					// passed on.
					reply.setRC(-2);
					reply.setErrorMsg(readResult.getErrorMsg());
				}
			}
		}
		return reply;
	}
	


	/**
	 * Collects only migration markers, not mask markers, from all files into one array. Null input
	 * gives an empty array, and the result is never null.
	 */
	private IMarker[] getAllApplicableMarkers(ConnectionPath[] files)
	{
		Vector allMarkers = new Vector();
		
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				IMarker[] resultsForFile = RemoteActionHelper.getAllMarkersForFile(files[i], "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
				if (resultsForFile != null && resultsForFile.length > 0)
				{
					for (int j = 0; j < resultsForFile.length; j++)
					{
						allMarkers.addElement(resultsForFile[j]);
					}
				}
			}
		}
		
		IMarker[] applicableMarkers = new IMarker[allMarkers.size()];
		applicableMarkers = (IMarker[])allMarkers.toArray(applicableMarkers);
		
		return applicableMarkers;
	}
}
