package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SingleSourceAndIgnoredErrors;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.OTRPACKcErrorsDetectedDialog;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/** 
 * This class uses the Source Scan engine to search for single source migration problems in a single source file.
 */ 
public class SingleFileSourceScanUtilities
{

    //-------------------------------------------------------
    // Public methods
    //-------------------------------------------------------

    /**
     * This static method parses the source files found in a specific migration group and updates the error lists with any 
     * single source errors found.
     * @param file The path to the base item for which the specific migration was executed.
     * @param project The TPF Project (TPF Container) to which the source file belongs.
     * @param group The GroupModelObject that contains the specific migration that was executed.
     * @param monitor If a progress bar should be shown, use a monitor, otherwise pass null.
     * @param scanType The type of scan to be performed should be one of the single source scan types from the SourceScanTypeEnum.
     */
    public static void parseFileAndUpdateErrorLists(String file, 
		                                            TPFContainer project, 
		                                            GroupModelObject group, 
                                                    DynamicTaskProgressMonitorManager monitor,
		                                            SourceScanTypeEnum scanType) {
        // Wraps the single group so the collection overload does all the work. A null group
        // becomes a null element rather than an empty collection.
        Collection<GroupModelObject> groups = new Vector<GroupModelObject>();
        groups.add(group);
        parseFileAndUpdateErrorLists(file, project, groups, monitor, scanType);
    }

    /**
     * This static method parses the source files found in a specific migration group and updates the error lists with any 
     * single source errors found.
     * @param file The path to the base item for which the specific migration was executed.
     * @param project The TPF Project (TPF Container) to which the source file belongs.
     * @param groups The collection of GroupModelObject(s) that contains the specific migrations that were executed.
     * @param monitor If a progress bar should be shown, use a monitor, otherwise pass null.
     * @param scanType The type of scan to be performed ie single source, ignored search, or both.
     */
    public static void parseFileAndUpdateErrorLists(String file, 
                                                    TPFContainer project, 
                                                    Collection<GroupModelObject> groups, 
                                                    DynamicTaskProgressMonitorManager monitor,
                                                    SourceScanTypeEnum scanType) {

        ISupportedBaseItem baseFileItem = null;
        ConnectionPath filePath;

        // Returns before any connection lookup, so existing markers on the file are left as they
        // are.
        if (scanType == SourceScanTypeEnum.NO_SCAN) {
        	return;
        }
        
        try {
    	    // convert the file name passed in to a base item
        	filePath = ConnectionManager.createConnectionPath(file, ConnectionPath.IS_NOT_DIRECTORY);
            baseFileItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false).getResult();

            // If the path or the base item cannot be resolved, return without removing or adding
            // any markers.
            if (filePath == null || baseFileItem == null) {
            	return;
            }

        	//scan the single file with the passed in groups, always performing both scans
            SingleSourceAndIgnoredErrors fullResult = SingleFileSourceScanUtilities.scanSingleFile(baseFileItem, 
            																					   project,
                                                                                                  groups,
                                                                                                  monitor,
                                                                                                  SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
            // The scan above always runs both scans, whatever scanType is; scanType only decides
            // which marker lists below are refreshed. A null result means the parse failed or was
            // cancelled, and the old markers are then kept.
            if (fullResult == null) { // result was not created due to errors.
                return;
            }

            //check if we need to update the single source list
            boolean singleSourceScanPerformed = (scanType == SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY ||
                                                 scanType == SourceScanTypeEnum.BOTH_SCANS ||
                                                 scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
               
            //update the single source list
            if (singleSourceScanPerformed) {
                //remove the old single source markers
                RemoteActionHelper.removeOldMarkers(filePath.getRemoteSystemName(), 
                		                            filePath.getAbsoluteName(),
                                                    "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
                // The old markers were removed before this check, so a null or empty result leaves
                // the file with no single source markers.
                MarkerInformation[] singleSourceResults = fullResult.getSingleSourceErrors();
                if (singleSourceResults != null && singleSourceResults.length > 0) {    
                    RemoteActionHelper.updateErrorList(TPFMigrationMarkersUtility.getMarkerAttributeMaps(singleSourceResults), 
                                                    											"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
                }
            }

            //check if we need to update the ignored search error list
            boolean ignoredErrorScanPerformed = (scanType == SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY ||
                                                 scanType == SourceScanTypeEnum.BOTH_SCANS ||
                                                 scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);

            //update the ignored search error list
            if (ignoredErrorScanPerformed) {
                //remove the old ignored search markers
                RemoteActionHelper.removeOldMarkers(filePath.getRemoteSystemName(), 
                		                            filePath.getAbsoluteName(),
                                                    "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
                // As with the single source list, the old mask markers are already gone, so no
                // ignored errors means none remain on the file.
                if (fullResult.getIgnoredErrors() != null && fullResult.getIgnoredErrors().length > 0) {
                    IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(fullResult.getIgnoredErrors());
                }
            }
            
            //report allocator and RIS rule errors to the console
            SourceScanRuleErrorsUtility.handleSourceScanErrors(fullResult);

            //check if OTRPACKc failure occurred
            HashSet<String> otrpackcErrors = fullResult.getAllErrorsForRule("OTRPACKc");
            // Only the OTRPACKc rule can open the rescan dialog; errors from other rules never do.
            if (otrpackcErrors != null && otrpackcErrors.size() > 0) {
            	boolean anyRealErrors = false;
            	//go thru the errors to check if there are any real ones (not starting with "hfs" or "hfnf")
            	Iterator<String> i = otrpackcErrors.iterator();
            	for(;i.hasNext();) {
            		String err = i.next();
	            	// Entries starting with "hfs" or "hfnf", and null entries, do not count. The
	            	// dialog opens only if at least one other entry exists, and then it is given
	            	// the full set, prefixed entries included.
	            	if (err!= null && !err.startsWith("hfs") && !err.startsWith("hfnf")) {
	            		anyRealErrors = true;
	            		break;
	            	}
            	}
            	
            	if (anyRealErrors) {
	                //show the errors to the user and allow a rescan
            		final HashSet<String> finalOTRPACKcErrors = otrpackcErrors;
	                // The dialog must be created on the display thread. syncExec blocks this
	                // thread until the dialog is closed and the rescan, if any, has finished.
	                Display.getDefault().syncExec(new Runnable()
	                {
	                    public void run()
	                    {
	                        //show the OTRPACKc errors dialog
	                        OTRPACKcErrorsDetectedDialog dialog = new OTRPACKcErrorsDetectedDialog(TPFCorePlugin.getActiveWorkbenchShell(), finalOTRPACKcErrors);
	                        dialog.setBlockOnOpen(true);
	                        int rc = dialog.open();
	                        
	                        // Only return code 516 triggers a rescan. The header file AST cache is
	                        // cleared first so the rescan re-reads header files instead of reusing
	                        // cached trees. The rescan runs inside this runnable on the display
	                        // thread with the same arguments, and it can open the dialog again,
	                        // nesting further rescans.
	                        if (rc == OTRPACKcErrorsDetectedDialog.I_SAVE_AND_RESCAN_ID) {
	                            //clear header files AST cache
	                            HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
	                            //the user wants to rescan the files so call parse file one more time
	                            parseFileAndUpdateErrorLists(file, project, groups, monitor, scanType);
	                        }
	                    }
	                });
        	}
                            
            } //end check for OTRPACKc error

        } catch (InvalidConnectionInformationException e) {
            // The failure is written to the trace at level 40 and swallowed. The caller gets no
            // signal, and markers may already have been removed.
            SourceScanPlugin.writeTrace(SingleFileSourceScanUtilities.class.getName(),
                "Error parsing single file: " + e.getMessage(), 40);
        } catch (Exception e) {
            SourceScanPlugin.writeTrace(SingleFileSourceScanUtilities.class.getName(),
                "Error parsing single file: " + e.getMessage(), 40);
        }
    }
    
    /**
     * This static method parses the source file with the given groups and returns the single source errors found.
     * No markers are added to the system.
     * @param file The base item to scan.
     * @param project The TPF Project (TPF Container) to which the source file belongs.
     * @param groupsToScan The groups whose rules are used for the scan.
     * @param monitor The monitor progress bar used by the GUI to allow the customer the ability to stop the scan.
     * @param scanType The type of scan to be performed ie single source, ignored search, or both.
     * @return a SingleSourceAndIgnoredErrors object containing the single source errors found and ignored search results,
     * or null if the scan produced no result.
     */
    public static SingleSourceAndIgnoredErrors scanSingleFile(ISupportedBaseItem file, 
		                                                		TPFContainer project, 
		                                                		Collection<GroupModelObject> groupsToScan, 
                                                                DynamicTaskProgressMonitorManager monitor,
		                                                		SourceScanTypeEnum scanType) {
        SingleSourceAndIgnoredErrors result = null;
        MarkerInformation[] singleSourceResults = null;
        MarkerInformation[] ignoredResults = null;
        EntireScanResult fullResult = null;

        // Each step below depends on fullResult. If parseFile throws, fullResult stays null and
        // the method returns null.
        try {
            //parse the file with the given scan type
            fullResult = ProjectSingleSourceScanInformationProvider.parseFile(monitor, file, project, groupsToScan, scanType);
            
            //get the matching records
            HashMap<String, RuleGroupPair> ruleGroupPairs = ProjectSingleSourceScanInformationProvider.getGroupedRules(groupsToScan);
            ISourceScanRule[] applicableRules = ProjectSingleSourceScanInformationProvider.getUniqueRules(ruleGroupPairs);

            //get rule object and add the precondition stubs
            //the stubs removal is taken care of in RuleList.removeUnmatchedRulesAndPreconditions
            RuleList ruleList = new RuleList(applicableRules);
            ruleList.addPreconditionStubs();

            //create marker information objects
            singleSourceResults = TPFMigrationResultsUtility.getMatchedRules(fullResult);
            
            //determine if any precondition stub rules need to be removed
            singleSourceResults = ruleList.removeUnmatchedRulesAndPreconditions(singleSourceResults);
            
            singleSourceResults = TPFMigrationMarkersUtility.filterErroneousResults(singleSourceResults);

            //associate the groups which ran the rules to each error
            SingleFileSourceScanUtilities.associateGroupWithError(ruleGroupPairs, singleSourceResults);

            //associate the project name with each error
            String projectName = ""; //$NON-NLS-1$
            // With no project the empty name is still stored on every error, because only a null
            // name is skipped.
            if (project != null) {
                projectName = project.getName();
            }
            SingleFileSourceScanUtilities.associateProjectNameWithError(projectName, singleSourceResults);

            //convert the annotations into MarkerInformation objects
            Vector<IAnnotationResult> allAnnotations = fullResult.getAllFileAnnotations();
            // The ignored results get the same project name and group association as the single
            // source results.
            MarkerInformation[] tmpIgnoredResults = IgnoredErrorSearchInformationProvider.convertIAnnotationResultToMarkerInformation(allAnnotations, projectName);

            //associate the groups and project names with each error
            SingleFileSourceScanUtilities.associateGroupWithError(ruleGroupPairs, tmpIgnoredResults);
            SingleFileSourceScanUtilities.associateProjectNameWithError(projectName, tmpIgnoredResults);
                        
            //filter out the ignored search errors not requested by the user
            ignoredResults = TPFMigrationResultsUtility.filterIgnoreResults(applicableRules, tmpIgnoredResults);
            
        } catch (Exception e) {
            SourceScanPlugin.writeTrace(SingleFileSourceScanUtilities.class.getName(),
                "Error parsing single file: " + e.getMessage(), 40);
        } catch (OperationCancelledByUserException e) {
			// A cancellation is printed rather than traced. If it happens before parseFile
			// returns, null is returned, as for a failure.
			e.printStackTrace();
		}

        //create the resulting object for sorting and filtering
        if (fullResult != null) {
            // Built whenever parseFile returned, even if a later step threw. In that case the
            // error arrays hold whatever was assigned before the failure, possibly null.
            result = new SingleSourceAndIgnoredErrors();
            result.setSingleSourceErrors(singleSourceResults);
            result.setIgnoredErrors(ignoredResults);
            result.setErrorsByRule(fullResult.getAllErrorsByRule());
        }
                    
        return result;    
    }
    
    /**
     * Takes MarkerInformation[] and associates the group name with each error if there is one.
     * @param groupingInfo the mapping information between the rule id and its containing group id.
     * @param errors The error information to which the group id will be added, if found.
     */
    private static void associateGroupWithError(HashMap<String, RuleGroupPair> groupingInfo, MarkerInformation[] errors) {
        // A null map or array is a no-op. Errors whose rule ID is not in the map, or whose pair
        // has no group ID, keep their current group ID.
        if (groupingInfo == null || errors == null)
        	return;
    	
        //loop through the errors and grab the rule id found
        for(int i = 0; i < errors.length; i++)
        {
        	if(errors[i]==  null)
        		continue;
        	String ruleID = errors[i].getErrorID();
        	
        	// The error ID is used directly as the rule ID key into the grouping map.
        	RuleGroupPair ruleGroupPair = groupingInfo.get(ruleID);
        	if(ruleGroupPair == null)
        		continue;
        	
        	String groupID = ruleGroupPair.getGroupID();
        	if(groupID == null)
        		continue;
        	
        	errors[i].setGroupID(groupID);
        }        
    }
    
    /**
     * Takes MarkerInformation[] and associates the project name with the errors.
     * @param projectName the name of the project that the errors occurred in.
     * @param errors the errors which the project name is to be added to.
     */
    private static void associateProjectNameWithError(String projectName, MarkerInformation[] errors) {
        // Only a null name is skipped; an empty name is still set on each non-null error.
        if (projectName == null || errors == null)
            	return;
        
        for(int i = 0; i < errors.length; i++) {
            if (errors[i] != null) {
                errors[i].setProjectName(projectName);
            }
        }
            
    }
    

}
