package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.migration.wizards.ParseFilesForMigrationChangesOperation;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.OTRPACKcErrorsDetectedDialog;
import com.ibm.tpf.ztpf.sourcescan.events.api.ISourceScanEventListener;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.IgnoredErrorSearchInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.SourceScanRuleErrorsUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationResultsUtility;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This job performs a ztpf single source scan. When this job is run it should
 * have already determined which rules are applicable and files that parsing
 * should occur on. The results are placed in the error list.
 * 
 */
public class PerformSourceScanJob extends Job {
	/**
	 * Job title shown in the progress views; it is resolved once when the class loads and shared
	 * by every instance.
	 */
	private static final  String S_JOB_NAME = ActionResources
			.getString("PerformMigrationScanJob.jobName"); //$NON-NLS-1$
	
	private static final  String S_UPDATE_ERROR_LIST_STATUS = ActionResources
	.getString("PerformMigrationScanJob.updateErrorListStatus");
	
	/**
	 * Supplies the rules, files, results and group lookup for this run; it may be null, which
	 * run() only traces.
	 */
	IParseOperationInformation migrationOperationInfo;

	/**
	 * Upper bound on markers pushed into the Error List per result kind. Anything past it is
	 * written to files by handleTooManyResults.
	 */
	private static final int MAX_RESULTS = 5000;
	private static final String EXTRA_RESULT_FOLDER_NAME = "ExtraResults"; //$NON-NLS-1$
	private static final String EXTRA_RESULT_FILE_NAME = "extraScanResults"; //$NON-NLS-1$
	private static final String EXTRA_RESULT_FILENAME_IEL = "extraIgnoreScanResults"; //$NON-NLS-1$

	// list used to store all registered listeners.
	private static Vector<ISourceScanEventListener> scanEventListners = new Vector<ISourceScanEventListener>();

	/**
	 * This variable keeps track of the time that the update to the 
	 * Error List is started so that we can see how long the Error List
	 * update took.
	 */
	long timeBeforeErrorListUpdate = 0;

	/**
	 * This variable keeps track of time of the beginning of the
	 * download and scan of files 
	 */
	long timeBeforeSearchAndDownload = 0;
	/**
	 * Constructor - the operation information specifies things about how this
	 * parse should be performed.
	 */
	public PerformSourceScanJob(IParseOperationInformation migrationOperationInfo) {
		// The instance can be scheduled again, so one job may run more than once against the same
		// operation information.
		super(S_JOB_NAME);
		this.migrationOperationInfo = migrationOperationInfo;
	}

	/**
	 * The method which does the actual work for the job. The migrationOperation
	 * object that is in this job parses the files and generates errors for the
	 * applicable rules. Those errors need to be placed in the error list.
	 */
	protected IStatus run(IProgressMonitor monitor) {
		// Stays OK unless a cancel path below replaces it. An unexpected exception is traced and
		// the job returns an error status.
		IStatus result = Status.OK_STATUS;
		try {
			timeBeforeSearchAndDownload = System.currentTimeMillis();
			SourceScanPlugin.writeTrace(getClass().getName(), "zTPF Single Source Scan Job Started.", 300, Thread.currentThread()); //$NON-NLS-1$

			// we should have already determined which rules are applicable
			// and which files the parse should occur on.
			// the actual work of this job is to 
			// 1) Parse the specified files in the operation, 
			// 2) Run the applicable rules on the parsed files and
			// 3) Update the Error List with the results
			if (migrationOperationInfo == null) {
				SourceScanPlugin.writeTrace(getClass().getName(),
						"Could not start single source scan job because operation is null.", 20, Thread.currentThread()); //$NON-NLS-1$
			} else {
				//check to see if their are registered listeners to see if it is o.k. to run a scan.				
				boolean keepGoing = checkRegisteredListeners(this.migrationOperationInfo.getApplicableRules());
				// A single listener answering false stops the scan before any parsing happens.
				if (keepGoing) {
					// have the operation perform the parse and error
					// generation
					ParseFilesForMigrationChangesOperation migrationOperation = new ParseFilesForMigrationChangesOperation(migrationOperationInfo);
					try {												
						// Null rules count as zero, so the user sees the TPFS1005 message instead
						// of an empty scan.
						int ruleCount = migrationOperationInfo.getApplicableRules() == null ? 0 : migrationOperationInfo.getApplicableRules().length;
						if (ruleCount > 0) {
							// run the operation performing the parse
							migrationOperation.run(monitor);
										
							// These getters are read only after migrationOperation.run, because
							// the operation fills in the last scan result while it runs.
							ConnectionPath [] parsedFiles = migrationOperationInfo.getLastParsedFiles();
							
							MarkerInformation [] scanResults = migrationOperationInfo.getScanResults();	
							
							// Get the IAnnotationResults set from the parser and convert to marker information.								
							Vector<IAnnotationResult> annotationResults = migrationOperationInfo.getAnnotationResults();														
							String projectName = null;							
							if (scanResults != null) {
								// The project name comes from the first scan result only. It stays
								// null when there are no results, and the ignored-error conversion
								// still runs with that null.
								if (scanResults.length > 0 && scanResults[0] != null) {																	
									projectName = scanResults[0].getProjectName();									
								}
							}														
							MarkerInformation[] ignoreResults = IgnoredErrorSearchInformationProvider.convertIAnnotationResultToMarkerInformation(annotationResults, projectName);
							
							timeBeforeErrorListUpdate = System.currentTimeMillis();
						
							/*
							 * Because our filters allow the user to filter by group, we need to tag
							 * each result with the rule group.
							 */
							if (scanResults == null) {
								scanResults = new MarkerInformation[0];
							}
							for (int i = 0; i < scanResults.length; i++)
							{
								// Results are tagged before filtering and slicing, so every marker
								// written to the Error List or to an overflow file carries its
								// group.
								scanResults[i].setGroupID(migrationOperationInfo.getGroupID(scanResults[i].getErrorID()));
							}
							if (ignoreResults != null) {
								// there are ignore results to put into the Error List too
								
								
								for (int i = 0; i < ignoreResults.length; i++)
								{
									ignoreResults[i].setGroupID(migrationOperationInfo.getGroupID(ignoreResults[i].getErrorID()));
								}
							}

							//filter down ignore and enforce results to make sure they fall within the selected rules to display 
							MarkerInformation[] filteredScanResults = TPFMigrationMarkersUtility.filterErroneousResults(scanResults);
							// The unfiltered ignore results may be null here, and the null check
							// before slicing covers that case.
							MarkerInformation[] filteredIgnoreResults = TPFMigrationResultsUtility.filterIgnoreResults(
									migrationOperationInfo.getApplicableRules(), ignoreResults);
							
							// see if there are a lot of RELs in the enforce list, we have
							// to treat that scenario differently
							int numResults = filteredScanResults.length;
							

							// numResults was counted before slicing, so with 12000 results the
							// progress text reports 12000 even though only 5000 reach the Error
							// List.
							if (monitor != null) {
								// let the monitor know what we are doing
								String taskName = NLS.bind(S_UPDATE_ERROR_LIST_STATUS, 
										Integer.toString(numResults)); 
								monitor.subTask(taskName);
							}

							// if we have more than MAX_RESULTS enforce rels,
							// we need to weed those out
							if (numResults > MAX_RESULTS) {
								// handle slicing off the extra files and putting
								// them off to the side
								filteredScanResults = handleTooManyResults(filteredScanResults, MAX_RESULTS, true);
							}
							
							// Enforce markers go to the Error List before the ignored-error
							// markers are created.
							Vector results = TPFMigrationMarkersUtility.getMarkerAttributeMaps(filteredScanResults);
							
							// update the error list with the enforce results
							RemoteActionHelper.updateErrorList(results, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true); //$NON-NLS-1$

							// Now do ignore results: if we have more than
							// MAX_RESULTS IEL results, that's
							// entirely possible
							// we need to weed those out
							if (filteredIgnoreResults != null && filteredIgnoreResults.length > MAX_RESULTS) {
								
								// handle slicing off the extra files and putting them off to the side
								filteredIgnoreResults = handleTooManyResults(filteredIgnoreResults, MAX_RESULTS, false);
	
							}

							// create the markers for the IEL results
							IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(filteredIgnoreResults);

							// if no enforce results were found, write a
							// success message to the console, otherwise
							// show the Error List view

							if (results == null || results.isEmpty()) {
								// Success message when nothing is enforced; its substitution is
								// the number of files parsed.
								SystemMessage successMessage = SourceScanPlugin
										.getDefault().getPluginMessage(
												"TPFS1002"); //$NON-NLS-1$
								successMessage
										.makeSubstitution(new Integer(
												parsedFiles.length)
												.toString());
								final SystemMessage messageToShow = successMessage;
								
								TPFCommonConsole.write( messageToShow.getFullMessageID()+" - "+messageToShow.getLevelOneText()+"\n" + messageToShow.getLevelTwoText());
							}							
							
							else
							{
								// With enforce results the Error List view is brought up instead
								// of writing to the console.
								TPFCorePlugin.showErrorList();																				
							}
													
							// Handle the rule errors
							SourceScanRuleErrorsUtility.handleSourceScanErrors(this.migrationOperationInfo);

							// look and see if any error were found in the OTRPACKx
							// rule and see if there were non hfs/hfnf errors
							SourceScanRuleErrorsUtility.handleOTRPACKxError(this.migrationOperationInfo);
							// OTRPACKc gets its own check here, after the general OTRPACKx
							// handling above.
							HashSet<String> otrpackcErrors = this.migrationOperationInfo.getAllErrorsForRule("OTRPACKc"); //$NON-NLS-1$
							if (otrpackcErrors != null && otrpackcErrors.size() > 0) {
								// there are errors, but lets check to see if any non hfs/hfnf errors exist 
								boolean anyRealErrors = false;
								for (String err : otrpackcErrors) {
									if (err != null) {
										// Errors starting with "hfs" or "hfnf" alone never raise
										// the dialog, and null entries are skipped. One other
										// error is enough.
										if (!err.startsWith("hfs") && !err.startsWith("hfnf")) {
											anyRealErrors = true;
											break;
										}
									}
								}

								if (anyRealErrors) {

									final HashSet<String> finalErrors = otrpackcErrors; 
									// syncExec blocks this job thread until the user closes the
									// dialog, because the dialog has to run on the UI thread.
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
											// need to show a meaningful failure dialog if otrpackc error was found												
											OTRPACKcErrorsDetectedDialog dialog = new OTRPACKcErrorsDetectedDialog(TPFCorePlugin.getActiveWorkbenchShell(), finalErrors);
											dialog.setBlockOnOpen(true);
											int rc = dialog.open();
											if (rc == OTRPACKcErrorsDetectedDialog.I_SAVE_AND_RESCAN_ID) {												
												// The header file cache is cleared before the rerun
												// so the next scan reads the header files again.
												// Eclipse runs the job again once this run returns,
												// because schedule() is called while the job is
												// still running.
												HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
												schedule(); //re-run this job if user chose to continue working.
											}											
										}
									});							
								}
							}
						} else {

							// No applicable rules: the message is shown asynchronously so the job
							// finishes without waiting for the user.
							final SystemMessage successMessage = SourceScanPlugin
							.getDefault().getPluginMessage("TPFS1005"); //$NON-NLS-1$
							final SystemMessage messageToShow = successMessage;
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									// need to show failure dialog if
									// something went wrong
									SystemMessageDialog
											.show(
													SourceScanPlugin
															.getActiveWorkbenchShell(),
													messageToShow);
								}
							});
						}
						
						SourceScanPlugin
								.writeTrace(
										getClass().getName(),
										"Single Source Scan:  Finished populating the error list.", 150); //$NON-NLS-1$

					} catch (InvocationTargetException e) {
						SourceScanPlugin
								.writeTrace(
										getClass().getName(),
										"Scan Job Stopped: " + e.getMessage(), 275, Thread.currentThread()); //$NON-NLS-1$
						// A stopped parse is reported as cancelled rather than as an error.
						result = Status.CANCEL_STATUS;
					} catch (InterruptedException e) {
						SourceScanPlugin
								.writeTrace(
										getClass().getName(),
										"Scan Job Stopped: " + e.getMessage(), 275, Thread.currentThread()); //$NON-NLS-1$
						result = Status.CANCEL_STATUS;
					}
				} else {
					// don't run this operation
					result = Status.CANCEL_STATUS;
					// Listener veto: the job ends as cancelled.
					monitor.done();
				}
			}
			SourceScanPlugin.writeTrace(getClass().getName(), "zTPF Single Source Scan Job Finished",300, Thread.currentThread()); //$NON-NLS-1$
			
		} catch (Exception e) {
			e.printStackTrace();
			SourceScanPlugin.writeTrace(getClass().getName(),
					"Exception occurred while running source scan job.", 20, Thread.currentThread()); //$NON-NLS-1$
			result = new Status(IStatus.ERROR, SourceScanPlugin.getDefault().getBundle().getSymbolicName(), 0,
					"Exception occurred while running source scan job.", e); //$NON-NLS-1$
		}
		
		return result;
	}

	/**
	 * This method handles the scenario where there are a large number of
	 * results in the output. The first max results are kept, and the
	 * extraneous results are written to files in the plugin state location.
	 * A message is logged telling where to find those files.
	 * 
	 * @param bigList -
	 *            list of results which are the unweeded markers
	 * @param max -
	 *            the maximum number of markers to keep
	 * @param forREL -
	 *            true if this is being called to handle REL markers, false
	 *            if IEL markers.
	 * @return an array of markers which contains only <= max number of markers
	 */
	private MarkerInformation[] handleTooManyResults(
			MarkerInformation[] bigList, int max, boolean forREL) {

		// When the list is null or within max, it is returned unchanged.
		MarkerInformation[] smallList = bigList;
		if (bigList != null && bigList.length > max) {
			try {
				
				HashMap<String, Integer> ruleHitCount = new HashMap<String, Integer>();
				
				// we have more than could be put in the error list. The
				// results beyond max are written to a backup location

				// find the group that produced these results
				String groupID = migrationOperationInfo.getGroupID(bigList[0].getErrorID());
				GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(groupID);

				// create a place to put all these extra scan results

				IPath backupLocation = SourceScanPlugin.getDefault()
						.getStateLocation();

				backupLocation = backupLocation
						.append(EXTRA_RESULT_FOLDER_NAME);
				// The folder under the plugin state location is created on demand.
				backupLocation.toFile().mkdirs();

				// now must be split up and sent to multiple files, at most
				// max results in each one

				// holder array for subsets of results to be written
				Vector<MarkerInformation> extraResults = new Vector<MarkerInformation>();

				// first fill the list of results that are kept
				smallList = new MarkerInformation[max];
				// Hit counts include the kept markers as well as the overflow, so the summary
				// covers every result. Null entries and null error IDs are not counted.
				for (int i = 0; i < max; i++) {

					smallList[i] = bigList[i];
					
					// build up information about where the hits are on this rule
					
					// if parse results are coming from internal row of the markerInformation, they will have a null errorID
					if (bigList[i] != null && bigList[i].getErrorID() != null) {
						Integer existingCount = ruleHitCount.get(bigList[i].getErrorID());
						
						int newCount = 1;
						if (existingCount != null) {
							// this ruleID has a hit count already, increase it
							newCount = existingCount +1;							
						}
						ruleHitCount.put(bigList[i].getErrorID(), new Integer(newCount));
					}
					
				}

				int nextListCounter = 0;
				// Overflow starts right after the kept part and is cut into files of at most max
				// entries. Example: 12000 results with max 5000 keep 5000 and write
				// extraScanResults1.dat (5000) and extraScanResults2.dat (2000), so fileCount ends
				// at 2.
				int totalCounter = max;
				int fileCount = 0;
				// next go through the rest of the results, fill a file based on
				// value in max,
				// then write it out
				while (totalCounter < bigList.length) {
					// The same vector is reused for each file, so it is emptied first.
					extraResults.removeAllElements();
					// next list to be saved somewhere
					for (int i = totalCounter; i < bigList.length
							&& nextListCounter < max; i++) {
						totalCounter++;
						nextListCounter++;

						// add it to extraResults
						extraResults.addElement(bigList[i]);
						
						// build up information about where the hits are on this rule
						// if parse results are coming from internal row of the markerInformation, they will have a null errorID
						if (bigList[i] != null && bigList[i].getErrorID() != null) {
							Integer existingCount = ruleHitCount.get(bigList[i].getErrorID());
							
							int newCount = 1;
							if (existingCount != null) {
								// this ruleID has a hit count already, increase it
								newCount = existingCount +1;							
							}
							ruleHitCount.put(bigList[i].getErrorID(), new Integer(newCount));
						}
						
					}
					fileCount++;

					// save this list
					MarkerInformation[] nextExtraSet = new MarkerInformation[nextListCounter];
					nextExtraSet = extraResults
							.toArray(nextExtraSet);

					// name the file in the backup location

					IPath nextOutputFileLocation = null;
					if (forREL) {
						// REL and IEL overflow use different file names. Numbering restarts at 1
						// on each call, so the files from a previous call get the same names.
						nextOutputFileLocation = backupLocation
								.append(EXTRA_RESULT_FILE_NAME + fileCount
										+ ".dat"); //$NON-NLS-1$
					} else {
						nextOutputFileLocation = backupLocation
								.append(EXTRA_RESULT_FILENAME_IEL + fileCount
										+ ".dat"); //$NON-NLS-1$
					}

					if (nextOutputFileLocation != null) {
						// turn this location info into an output file
						ConnectionPath nextLocationCP = ConnectionManager
								.createConnectionPath(nextOutputFileLocation
										.toOSString(),
										ConnectionPath.IS_NOT_DIRECTORY);
						ISupportedBaseItem nextOutputFile = ConnectionManager
								.getBaseItemFromConnectionPath(nextLocationCP,
										false, false).getResult();
						// write the results out
						TPFMigrationEventsFileUtility.writeResultsToFile(
								nextExtraSet, group, nextOutputFile);
					}

					// The counter is reset so the next file again takes up to max entries.
					nextListCounter = 0; // reset for next set
				}
				
				// compile rule hit information to notify user
				Iterator<Map.Entry<String, Integer>> hitListIterator = ruleHitCount.entrySet().iterator();
				String hitSummary = new String();
				while (hitListIterator.hasNext()) {
					Map.Entry<String, Integer> nextEntry = hitListIterator.next();
					// One line per rule ID, in HashMap order, which is not guaranteed.
					hitSummary += String.format("\n%s : %d", nextEntry.getKey(), nextEntry.getValue()); //$NON-NLS-1$
				}

				// log a message explaining where to find files
				SystemMessage errorMsg = null;

				if (forREL) {
					errorMsg = SourceScanPlugin.getDefault()
							.getPluginMessage("TPFS2204");
				} else {
					errorMsg = SourceScanPlugin.getDefault()
					.getPluginMessage("TPFS2209");//$NON-NLS-1$
				}
				
				
				SourceScanPlugin 
					.writeTrace(
						getClass().getName(),
						NLS
							.bind("Scan of group ''{0}'' produced "+bigList.length+" results and the results were split amongst files.", group), 30, Thread.currentThread()); //$NON-NLS-1$
				
				if (errorMsg != null) {
					// The values are substituted in this order: group name, total results, max,
					// file count, folder, hit summary. The message texts depend on that order.
					String[] subVars = new String[] {
							group == null ? "null" : group.getName(), //$NON-NLS-1$
							new Integer(bigList.length).toString(),

							new Integer(max).toString(),
							new Integer(fileCount).toString(),

							backupLocation.toOSString(), hitSummary };

					errorMsg.makeSubstitution(subVars);
					SourceScanPlugin.getDefault().writeMsg(errorMsg);
				}
			} catch (InvalidConnectionInformationException e) {
				// If writing the overflow fails, the list is still cut to the first max entries so
				// the Error List limit holds.
				SourceScanPlugin
						.writeTrace(
								getClass().getName(),
								"Error occurred while dealing with excess scan results.  " + e.getMessage(), 225); //$NON-NLS-1$
				// hard break back
				smallList = new MarkerInformation[max];
				for (int i = 0; i < bigList.length && i < max; i++) {
					smallList[i] = bigList[i];
				}
			}
			
			
			catch (Exception e) {
				SourceScanPlugin
				.writeTrace(
						getClass().getName(),
						"Error occurred while dealing with excess scan results.  " + e.getMessage(), 225); //$NON-NLS-1$
				// hard break back
				smallList = new MarkerInformation[max];
				for (int i = 0; i < bigList.length && i < max; i++) {
					smallList[i] = bigList[i];
				}
			}
		}
		return smallList;
	}

	/**
	 * Method used to register an instance that should be notified when a SrcScan
	 * action is invoked.
	 * @param listener - the object to be called when a SrcScan is requested.
	 */
	public static void addScanListener(ISourceScanEventListener listener){
		// Null and equal listeners are ignored, so each listener is registered at most once. The
		// list is static and shared by every scan job.
		if((listener!=null)&&(!scanEventListners.contains(listener))){
			scanEventListners.addElement(listener);
		}
	}
	
	/**
	 * Method used to notify all the listeners that have previously registered.  Call the 
	 * sourceScanInvoked() method to determine if the scan should proceed or not.
	 * @param rules - source scan rules passed to the listeners to indicate which rules
	 * are to be used for the scan.
	 * @return boolean - if <code>true</code> then the scan should continue, else if <code>false</code> then the scan
	 * should stop.
	 */
	private static boolean checkRegisteredListeners(ISourceScanRule[] rules){
		// With no listeners registered the scan always proceeds. Listeners are asked in
		// registration order, and the first false ends the loop.
		boolean keepGoing = true;
		for(int i=0;i<scanEventListners.size();i++){
			keepGoing = scanEventListners.elementAt(i).sourceScanInvoked(rules);
			if(!keepGoing){
				break;
			}
		}
		return keepGoing;
	}
}
