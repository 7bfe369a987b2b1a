package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.IterationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfirmAutoCorrectActionDialog;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectBackupManager;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.sourcescan.util.ErrorListSelectionDetails;
import com.ibm.tpf.ztpf.sourcescan.util.FileUpdateManager;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.util.ReParseChangedFileForAutoCorrectJob;
import com.ibm.tpf.ztpf.sourcescan.util.ReParseChangedFileJob;
import com.ibm.tpf.ztpf.sourcescan.util.RuleList;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationResultsUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * Auto-corrects migration markers selected in the error list, iterating over overlapped problems
 * until a pass fixes no more.
 */
public class QuickFixMigrationAction implements IObjectActionDelegate {

	ISelection selection = null;
    zOSErrorListView errorList = null;
    
    private SystemMessage SM_UNRESOLVABLE = SourceScanPlugin.getDefault().getPluginMessage("TPFS1101");
    private SystemMessage SM_WARN_POTENTIAL_IGNORE = SourceScanPlugin.getDefault().getPluginMessage("TPFS1102");
    private SystemMessage SM_WARN_BEFORE_POTENTIAL_FIX = SourceScanPlugin.getDefault().getPluginMessage("TPFS1116");
    private SystemMessage SM_WARN_BEFORE_PROMPTING_POTENTIAL_FIX = SourceScanPlugin.getDefault().getPluginMessage("TPFS1117");
    
    private static final String S_ITERATION_SUMMARY_INTRO = 
            ActionResources.getString("CompareCorrectionsMigrationAction.iterationSummary"); 
    private static final String S_ITERATION_LINE_ENTRY = 
            ActionResources.getString("CompareCorrectionsMigrationAction.iterationDetails");
    /**
     * This is static and shared across calls. run assigns it for each file before calling
     * iterateForOverlap, which reads it to refresh the open editor. Any other caller of
     * iterateForOverlap sees whatever file was last assigned here, or null.
     */
    private static EditorContentInformation openFileInfo = null;
    
	/**
	 * @see IActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	    // Only an error list view is kept. Any other part leaves the previous errorList in place.
	    if (targetPart != null && targetPart instanceof zOSErrorListView){
	        errorList = (zOSErrorListView) targetPart;
	    }
	}

    public static AutoCorrectMigrationProblemsResult run(IMarker[] selectedResults, boolean fixPotential) {
        return run(selectedResults, fixPotential, null);
    }

    /**
     * Corrects the given markers file by file and writes the summary to the console. Files open
     * with unsaved changes are skipped with a dialog. Read-only or unresolvable files are reported
     * after the summary and counted as unfixed. Fixed files are written, backed up when that
     * preference is on, and re-scanned.
     */
    public static AutoCorrectMigrationProblemsResult run(IMarker[] selectedResults, boolean fixPotential, ErrorListSelectionDetails selectionDetails) {
        // the result that we will be returning from this method
        AutoCorrectMigrationProblemsResult correctionResult = new AutoCorrectMigrationProblemsResult(
                                                                      selectedResults == null ? 0 : selectedResults.length);
        Vector errorMessages = new Vector();

        //list of file names to print out the warning message
        List<String> autoCommentFileList = new ArrayList<String>();
    
        //reset instance property
        TPFMigrationResultsUtility.resetAutoCommentError();
        
        // make sure results are not null -- paranoia check
        if (selectedResults != null) {
            // get a list of unique rule ID to group ID pairs from the markers passed in
            // Note, since this isn't an iterated call (this is a single pass), the markers
            //    passed in should not contain more than one marker per file location.
            Vector<RuleIDGroupIDPair> ruleGroupPairs = getOverlappedRuleIDs(selectedResults);
            // Groups to re-scan come from the selected markers' scanID attributes. They are
            // deduplicated, and IDs with no group in the model are dropped.
            Vector<GroupModelObject> reparseGroups = new Vector<GroupModelObject>();
            for (int i = 0; i < ruleGroupPairs.size(); i++) {
                String nextGroupID = ruleGroupPairs.elementAt(i).groupID;
                GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(nextGroupID);
                if (group != null && !reparseGroups.contains(group)) {
                    reparseGroups.addElement(group);
                }
            }
            IMarker[][] resultsByFile = MigrationActionManager.getFileGroups(selectedResults);
            TPFCorePlugin.showConsole();
            for (int i = 0; i < resultsByFile.length; i++) {
                IMarker[] nextInSameFile = resultsByFile[i];
                
                // if we find an open file with unsaved modifications, warn and ask the user to save the file
                ConnectionPath fileName = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextInSameFile[0]);
                // Must be assigned before iterateForOverlap is called below, because that method
                // reads the static field rather than taking the editor as a parameter.
                openFileInfo = EditorContentInformation.getOpenFileDocument(fileName);
                // A dirty editor causes the whole file to be skipped. Its markers are counted
                // neither as fixed nor as unfixed, so the summary totals can be lower than the
                // number selected.
                if (openFileInfo != null && openFileInfo.isDirty()) {
                    SystemMessage message = SourceScanPlugin.getDefault().getPluginMessage("TPFS1104"); 
                    message.makeSubstitution(fileName.getFilter());
                    SystemMessageDialog dialog = new SystemMessageDialog(
                                SourceScanPlugin.getActiveWorkbenchShell(),
                                message);
                    dialog.open();
                }
                else {
                    // get the base item for the file and make sure it has authority
                    ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
                    if (baseFile != null && baseFile.canWrite()) {
                        // since the markers are for the same file, get the file contents and let the
                        // correction(s) begin.
                        String[] fileContents = FileUpdateManager.getFileContents(fileName, openFileInfo);
                        AutoCorrectMigrationProblemsResult nextCorection = 
                            TPFMigrationResultsUtility.getRepairedContent(fileContents, nextInSameFile, true, fixPotential);
                        
                        // check to see if we got a warning from auto-comment
                        if (TPFMigrationResultsUtility.getAutoCommentError() == true) {
                           if (!autoCommentFileList.contains(fileName.getDisplayName())) {
                                autoCommentFileList.add(fileName.getDisplayName());
                            }
                        }
                        
                        // Passes false for fromCompareAction, so iterateForOverlap also pushes
                        // each pass's repaired text into an open editor.
                        nextCorection = iterateForOverlap(nextCorection, selectionDetails, fileName, fixPotential, false);
                        // now, we need to clear the AST's if there are any - 
                        // which will result in a re-compute the next time a scan is kicked off
                        HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
                        AllocatorFileManager.clearCachedAllocatorFileInfo();
                        
                        // populate the problems result for the corretion result class
                        // add the unfixed problems to the unfixed list in the result object and
                        // add the fixed problems to the fixed list of the result object.
                        correctionResult.addUnfixedProblems(nextCorection.getNonRepairableProblems());
                        correctionResult.addUnfixedOverlappedProblems(nextCorection.getNonRepairableOverlappedProblems());
                        correctionResult.addFixedProblems(nextCorection.getFixedMarkers());
                        correctionResult.addUnfixedPotentialProblems(nextCorection.getNonRepairedPotentialProblems());
                        correctionResult.addBadLocationProblems(nextCorection.getBadLocationProblems());
                        correctionResult.appendIterationInformation(nextCorection.getIterationInformation());
                        
                        // if the nextCorrection result contains fixed problems then write 
                        // the new contents out to the file
                        
                        if (nextCorection != null && nextCorection.getFixedMarkers() != null &&
                            nextCorection.getFixedMarkers().length > 0) {
                            // write the original contents to the $orig file, if the original contents are not 
                            //  already written out to a $orig file.
                            if (PropertyAndPreferenceAccessor.areWeKeepingBackupFiles()) {
                                // The backup is taken before updateFile, so it captures the
                                // contents as they were before this correction is written.
                                AutoCorrectBackupManager.backupOriginalFile(fileName, nextCorection);
                            }
                            // write the results to disk
                            updateFile(fileName, nextCorection, openFileInfo, reparseGroups);
                            // Runs after the write because it shifts the line numbers of ignored
                            // markers to match the corrected file.
                            updateIgnoredMarkersForChangedFile(fileName, nextCorection);
                        }
                    }
                    else {
                        // cannot auto-correct a read-only file
                        SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS1118");
                        // These messages are written after the summary message.
                        errorMsg.makeSubstitution(fileName == null ? "null" : fileName.getDisplayName());
                        errorMessages.addElement(errorMsg);
                        
                        // add the markers to the unfixed list
                        correctionResult.addUnfixedProblems(nextInSameFile);
                    }
                }
            } // end of for each file loop

        }
        
        //output the message if auto-comment resulted in errors to indicate
        //that comments are manually added
        if (autoCommentFileList.size() > 0) {
            SourceScanPlugin.getDefault().writeMsg(
                    SourceScanPlugin.getDefault().getPluginMessage("TPFS2404").makeSubstitution(
                                getFileListString(autoCommentFileList)));
        }
        
        // now that everything is written out...write out the log message and return the result object 
        // that details each marker that worked and which did not.
        writeResultMessage(selectedResults == null ? 0 : selectedResults.length, correctionResult);
        for (int i = 0; i < errorMessages.size(); i++) {
            SystemMessage nextError = (SystemMessage) errorMessages.elementAt(i);
            SourceScanPlugin.getDefault().writeMsg(nextError);
            SourceScanPlugin.showConsole();
        }
        return correctionResult;
    }


    /**
     * Example: ["A","B"] becomes "\n            A\n            B\n", with each name on its own
     * line under a 12-space indent.
     */
    private static String getFileListString(List<String> fileNames) {
        StringBuilder result = new StringBuilder();
        result.append('\n');
        for (String file : fileNames) {
            result.append("            ");
            result.append(file);
            result.append('\n');
        }
        return result.toString();
    }
    
    private static void writeResultMessage(int numSelected, AutoCorrectMigrationProblemsResult results) {
        // report some basic information to the user about how the auto-correct went.
        // first, write out any iteration information that we got.  This wll give
        // the user some understanding on any iterations that were executed.

        // write out the iteration information that we found.
        IterationResult[] iterationInfo = results.getIterationInformation();
        if (iterationInfo.length > 0) {
            SourceScanPlugin.getDefault().write(S_ITERATION_SUMMARY_INTRO);
            for (int i = 0; i < iterationInfo.length; i++) {
                IterationResult nextInteration = iterationInfo[i];
                // Each line shows the file, the overlap count before the pass, and the number
                // fixed in that pass.
                String nextOutputLine = 
                        ExtendedString.substituteVariables(S_ITERATION_LINE_ENTRY, 
                                        new String[] {nextInteration.getFileName().getDisplayName(), 
                                                      ""+nextInteration.getPreviousOverlapCount(),
                                                      "" + nextInteration.getFixCount()});
                SourceScanPlugin.getDefault().write(nextOutputLine);
            }
        }
        
        // write out a summary
        SystemMessage resultMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS1110"); 
        // TPFS1119 replaces TPFS1110 when there are bad-location problems. Both get the same seven
        // substitutions in the order below.
        if (!results.getBadLocationProblems().isEmpty())
        {
            resultMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS1119");
        }
        resultMsg.makeSubstitution(
                new Object[] {""+numSelected, 
                              ""+results.getFixedErrorCount(),
                              ""+results.getFixedWarningCount(),
                              ""+results.getNonRepairableProblems().length,
                              ""+results.getNonRepairableOverlappedProblems().length,
                              ""+results.getNonRepairedPotentialProblems().length,
                              ""+results.getBadLocationProblems().size()});
        SourceScanPlugin.getDefault().writeMsg(resultMsg);
        SourceScanPlugin.showConsole();
        // The overlap warning is written after the summary and only when some overlapped problems
        // stayed unfixed.
        if (results.getNonRepairableOverlappedProblems().length > 0) {
            // if we have overlapped warnings, let the user know we had them
            SystemMessage overlapMsg = 
                             SourceScanPlugin.getDefault().getPluginMessage("TPFS1114");
            overlapMsg.makeSubstitution(""+results.getNonRepairableOverlappedProblems().length);
            SourceScanPlugin.getDefault().writeMsg(overlapMsg);
        }
        SourceScanPlugin.showConsole();

    }

    /**
     * True if any job in the job manager (find(null) returns all jobs) is a ReParseChangedFileJob
     * for this exact file. Only that exact class matches; subclasses do not.
     */
    private static boolean doingReparseForSave(IFile ifile) {
        boolean doingReparseForSave = false;
        // look for a reparse job that is already working on the same file
    
        Job[] jobs = Job.getJobManager().find(null);
        for (int i = 0; (jobs != null && i < jobs.length); i++) {
            //get class for the job we're looking at to determine
            //  what's going on
            if (ReParseChangedFileJob.class.equals(jobs[i].getClass())) {
                IFile fileToParseFromJob = ((ReParseChangedFileJob)jobs[i]).getFileToParse();
                if (fileToParseFromJob != null && fileToParseFromJob.equals(ifile))
                {
                    doingReparseForSave = true;
                    break; // we have what we need...thank you.
                }
            }
        }
        return doingReparseForSave;
    }
    
    /**
     * An open editor gets the new text in its document and is re-scanned. Otherwise the contents
     * go to disk and the host through writeResultsToFile.
     */
    private static void updateFile(ConnectionPath fileName,
                      AutoCorrectMigrationProblemsResult result,
                      EditorContentInformation openFileInfo,
                      Vector<GroupModelObject> groups) {
        if (openFileInfo != null) {
            // get the markers for the file that have been ignored by the user
            // (and therefore have been silently "removed" from the error list).
            IMarker[] ignoredResults = RemoteActionHelper.getAllMarkersForFile(fileName, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
            Vector<IMarker> vecIgnoredResults = new Vector<IMarker>();
            if(ignoredResults != null)
            {
                for(int i = 0; i < ignoredResults.length; i++)
                {
                    vecIgnoredResults.add(ignoredResults[i]);
                }
            }
            Vector ignoredMaps = null;
            
            if (ignoredResults != null && ignoredResults.length > 0) {
                ignoredMaps = new Vector();
                for (int i = 0; i < ignoredResults.length; i++) {
                    try {
                        ignoredMaps.addElement(ignoredResults[i].getAttributes());
                    }
                    catch (CoreException e) { 
                        // no code necessary
                        // we are only storing the attributes of these ignored markers
                    }
                }
            }
            
            // we need to reparse since the content has changed in order to get the new marker information for the elist.
            ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
            IFile ifile = null;
            if (baseFile != null) 
            {
                ifile = baseFile.getLocalReplica();
                ReParseChangedFileJob.isReParseRequired(ifile);
            }
            
            
           
            // Order matters: update the document, remove the ignored markers, schedule the
            // re-parse, then put the saved ignored attributes back.
            openFileInfo.updateDocument(result.getRepairedFileContents());
            
            //remove the ignored markers for this file, otherwise they'll be turned
            //  on since marker numbers change because of the application of quick fix
            RemoteActionHelper.removeMarkers(vecIgnoredResults);
            
            // do the same thing as the save editor (which will allow the overlapped stuff to be kicked off again, if nec)
            if (ifile != null && !doingReparseForSave(ifile)) 
            {
                // Skipped when a ReParseChangedFileJob for the same file already exists, so the
                // file is not scanned twice.
                ReParseChangedFileForAutoCorrectJob reparseThread = new ReParseChangedFileForAutoCorrectJob(ifile,true,groups, SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                reparseThread.setRule(new ScanJobRule(new StructuredSelection(ifile)));
                reparseThread.schedule();
            }
            //return the previously ignored markers to the error list
            if (ignoredMaps != null) {
                RemoteActionHelper.updateErrorList(ignoredMaps, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
            }
        }
        else {
            String[] fixedContent = result.getRepairedFileContents();
            writeResultsToFile(fileName, fixedContent, groups);
        }
    }

    /**
     * Writes the local replica, saves it to the host, schedules a re-parse if needed, and then
     * records the new contents with the file's modification date.
     */
    private static void writeResultsToFile(ConnectionPath fileName,
                                           String[] fixedContent,
                                           Vector<GroupModelObject> reparseGroups) {
        // Note: we are sending this file to the host even if the document is not open.
        
        // get the ISupportedBase Item (host file?) so that we can write the file to disk and save it to the host
        ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
        if (baseFile != null) {
            IFile ifile = baseFile.getLocalReplica();
            // with no local replica there is nothing to write the fixed contents into
            if (ifile == null)
                return;
            boolean isReparseRequired = ReParseChangedFileJob.isReParseRequired(ifile);
            // if we found a valid file name, write the file out to disk
            File file = new File(ifile.getLocation().toOSString());
            CompareCorrectionsMigrationAction.writeFile(file, fixedContent);
            // and, after writing the file to disk, we need to save it so that the host and local replica go in synch
            SystemMessagePackage information_string = new SystemMessagePackage(
                                                          SourceScanPlugin.getDefault().getPluginMessage(
                                                                                           "TPFS1100"), 
                                           new String[] { baseFile.getAbsoluteName() });
            information_string.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);

            baseFile.saveAndHandle(information_string, SourceScanPlugin.getActiveWorkbenchShell(), null);
            if (isReparseRequired && !doingReparseForSave(ifile))
            {
                ReParseChangedFileForAutoCorrectJob reparseThread = new ReParseChangedFileForAutoCorrectJob(ifile, true, reparseGroups, SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                reparseThread.setRule(new ScanJobRule(new StructuredSelection(ifile)));
                reparseThread.schedule();
            }
            // Recorded after saveAndHandle, so the stored timestamp is the one after the save.
            FileUpdateManager.updateFileContents(fileName, fixedContent, baseFile.getLastModificationDate());
        }
    }
    
    /**
     * Called when the user wants to run the action.
     */
    public void run(IAction action) {
        // The selection is widened by getSelectedResults before it is analysed, so the counts
        // include the added markers.
        IMarker[] selectedResults = getSelectedResults();
        boolean fixPotential = false;
        boolean proceed = true;
        ErrorListSelectionDetails details = ErrorListSelectionDetails.analyzeSelection(selectedResults);
        int probableProblems = details.getProbableProblemCount();
        int unresolvableProblems = details.getNonResolvableProblemCount();
        // An empty selection also passes this test (0 equals 0) and gets the same message.
        if (unresolvableProblems == selectedResults.length) {
            // simple check...if all of the markers are unresolvable, inform the user and bail
            SystemMessageDialog dialog = new SystemMessageDialog(errorList.getSite().getShell(), SourceScanPlugin.getDefault().getPluginMessage("TPFS1103"));
            dialog.open();
            proceed = false;
        }
        else {
            // the user may have multiple potential issues...if more than one, all potential issues may need to be resolved
            // so, ask the user a question and provide a consolidated result.
            SystemMessagePackage unresolvedMessage = null;
            SystemMessagePackage probableProblemsMessage = null;
            if (unresolvableProblems > 0) {
                unresolvedMessage = new SystemMessagePackage(SM_UNRESOLVABLE, new Object[] { ""+unresolvableProblems});
            }
            if (probableProblems > 0) {
                probableProblemsMessage = getPotentialProblemsWarningMessage(probableProblems);
            }
            ConfirmAutoCorrectActionDialog confirmDialog = new ConfirmAutoCorrectActionDialog(errorList.getSite().getShell(), unresolvedMessage,
                                             probableProblemsMessage,
                                             PropertyAndPreferenceAccessor.getAutoCorrectPotentialSetting() == PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_PROMPT, details);
            int rc = confirmDialog.open();
            // Any non-zero return code from the dialog cancels the correction.
            if (rc != Window.OK) {
                proceed = false;
            }
            // Potential problems are fixed when the dialog asks for it or when the preference is
            // 0.
            fixPotential = confirmDialog.getFixPotentialProblems() 
                                || PropertyAndPreferenceAccessor.getAutoCorrectPotentialSetting() == PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_SHOW;
        }
        // now, if we're still allowed to proceed with the correction action...do so.
        if (proceed) {
            run(selectedResults, fixPotential, details);
        }
    }
    /**
     * This method determines which warning message, if any, needs to be used to inform the user
     * of how potential problems hould be treated.
     */
    private SystemMessagePackage getPotentialProblemsWarningMessage(int numberOfPotentialErrors){
        SystemMessagePackage warning = null;
        if (numberOfPotentialErrors > 0) {
            int preferenceSetting = PropertyAndPreferenceAccessor.getAutoCorrectPotentialSetting();
            // 0 warns before fixing potential problems, 1 warns that they will be ignored, and 2
            // warns before prompting. Any other setting gives no warning (null).
            switch (preferenceSetting) {
                case PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_SHOW: {
                    warning = new SystemMessagePackage(SM_WARN_BEFORE_POTENTIAL_FIX, new Object[] { ""+numberOfPotentialErrors });
                    break;
                }
                case PropertyAndPreferenceAccessor.POTENTIAL_NEVER_SHOW: {
                    warning = new SystemMessagePackage(SM_WARN_POTENTIAL_IGNORE, new Object[] { ""+numberOfPotentialErrors });
                    break;
                }
                case PropertyAndPreferenceAccessor.POTENTIAL_ALWAYS_PROMPT: {
                    warning = new SystemMessagePackage(SM_WARN_BEFORE_PROMPTING_POTENTIAL_FIX, new Object[] { ""+numberOfPotentialErrors });
                    break;
                }
                default:
                    break;
            }
        }
        return warning;
    }
    
    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
        boolean enable = false;
        // Enabled for any non-empty selection. Markers are filtered out of it only when the action
        // runs.
        if (!selection.isEmpty()) {
            enable = true;
        }
        if (action != null) {
            action.setEnabled(enable);
        }
    }

    /**
     * This method returns an array of marker results from the selection
     */
    private IMarker[] getSelectedResults() {
        // Builds the correction set from the selection and then widens it in three passes.
        // OTRKYWDc and RET6832a pull in same-ID markers from the same files, and OTRPACKc or
        // SBRPACKa pull in those IDs from every file. Later passes also see markers added by
        // earlier ones.
        Vector selectedResults = new Vector();
        if ((selection != null) && (selection instanceof StructuredSelection)) {
            Iterator sectionIterator = ((StructuredSelection) selection).iterator();
            while (sectionIterator.hasNext()) {
                Object nextOMarker = sectionIterator.next();
                if (nextOMarker instanceof IMarker) {
                    selectedResults.addElement(nextOMarker);
                }
            }
        }
        
        //get all markers for remote editor list 
        Object[] allErrorsInREL = null;
        if(errorList != null)
        {
        	// Only markers the error list currently shows can be added by the passes below.
        	// Markers filtered out of the view are never pulled in.
        	allErrorsInREL = errorList.getCurrentlyShowing();
        } 
        
        try
        {
        	HashSet<String> filesWithOTRYKYWDcFlagged = new HashSet<String>();
        	
        	for(int i=0; i< selectedResults.size(); i++)
        	{
        		IMarker curMarker = (IMarker)selectedResults.get(i);
        		
        		if(curMarker != null)
        		{
        			String errorID = (String)curMarker.getAttribute("id");
        			// IDs are compared trimmed and case-insensitively here, unlike the exact match
        			// in getOverlappedIDProblemsOnly.
        			if(errorID != null && "OTRKYWDc".equalsIgnoreCase(errorID.trim()))
        			{
        				filesWithOTRYKYWDcFlagged.add(ConnectionManager.getFilenameForMarker(curMarker));	
        			}
        		}
        	}
        	
        	// Scoped by file: an OTRKYWDc marker is added only if its file already has a selected
        	// OTRKYWDc marker.
        	if(!filesWithOTRYKYWDcFlagged.isEmpty() && allErrorsInREL != null && allErrorsInREL.length > 0)
        	{
        		for(int j = 0; j < allErrorsInREL.length; j++)
        		{
        			if(allErrorsInREL[j] != null && allErrorsInREL[j] instanceof IMarker)
        			{
        				IMarker curMarker = (IMarker)allErrorsInREL[j];
        				String errorID = (String)curMarker.getAttribute("id");
        				
        				if(errorID != null && "OTRKYWDc".equalsIgnoreCase(errorID.trim()))
        				{
        					String fileName = ConnectionManager.getFilenameForMarker(curMarker);
        					
        					//if it's an OTRKYWDc and exists in a flagged file and not already in 
        					//selectedResults add it to selectedResults
        					if(fileName != null && filesWithOTRYKYWDcFlagged.contains(fileName)
        							&& !selectedResults.contains(curMarker))
        					{
    	   						selectedResults.add(curMarker);	
        					}
        				}
        			}
        		}
        	}
        	
        }catch(Exception e)
        {
        	e.printStackTrace();
    		SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
    				"Error while adding OTRKYWDc to selected results.", 30,
    				Thread.currentThread());
      }
        
        /*
         * If any OTRPACKc or SBRPACKa marker is selected, every OTRPACKc and SBRPACKa marker
         * currently showing in the error list is added to the selection for correction.
         */
        try
        {
            boolean anyOTRPACKcSelected = false;
            for(int i=0; i< selectedResults.size(); i++)
            {
                IMarker curMarker = (IMarker)selectedResults.get(i);
                if(curMarker != null)
                {
                    String errorID = (String)curMarker.getAttribute("id");
                    if(errorID != null &&( "OTRPACKc".equalsIgnoreCase(errorID.trim()) || "SBRPACKa".equalsIgnoreCase(errorID.trim())))
                    {
                        anyOTRPACKcSelected = true; 
                        break; // bail out
                    }
                }
            }
            // Not scoped by file: one selected OTRPACKc or SBRPACKa marker pulls in every marker
            // with either ID in the whole list.
            if(anyOTRPACKcSelected && allErrorsInREL != null && allErrorsInREL.length > 0)
            {
                for(int j = 0; j < allErrorsInREL.length; j++)
                {
                    if(allErrorsInREL[j] != null && allErrorsInREL[j] instanceof IMarker)
                    {
                        IMarker curMarker = (IMarker)allErrorsInREL[j];
                        String errorID = (String)curMarker.getAttribute("id");
                        // add each OTRPACKc or SBRPACKa marker that is not already selected
                        if((errorID != null && ( "OTRPACKc".equalsIgnoreCase(errorID.trim()) || "SBRPACKa".equalsIgnoreCase(errorID.trim())) )&& !selectedResults.contains(curMarker))
                        {
                            selectedResults.add(curMarker); 
                        }
                    }
                }
            }
                
        }catch(Exception e)
        {
            e.printStackTrace();
            SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                    "Error while adding OTRPACKc to selected results.", 30,
                    Thread.currentThread());
        }
        
        /*
         * If a RET6832a marker is selected, the other RET6832a markers in the same
         * files are added to the selection for correction.
         */
        try
        {
        	// Each pass has its own try block, so an exception in one pass keeps the markers added
        	// by earlier passes.
        	HashSet<String> filesWithRET6832aFlagged = new HashSet<String>();
        	for(int i=0; i< selectedResults.size(); i++)
        	{
        		IMarker curMarker = (IMarker)selectedResults.get(i);
        		
        		if(curMarker != null)
        		{
        			String errorID = (String)curMarker.getAttribute("id");
        			if(errorID != null && "RET6832a".equalsIgnoreCase(errorID.trim()))
        			{
        				filesWithRET6832aFlagged.add(ConnectionManager.getFilenameForMarker(curMarker));	
        			}
        		}
        	}

        	if(!filesWithRET6832aFlagged.isEmpty()  &&  allErrorsInREL != null && allErrorsInREL.length > 0)
        	{
        		for(int j = 0; j < allErrorsInREL.length; j++)
        		{
        			if(allErrorsInREL[j] != null && allErrorsInREL[j] instanceof IMarker)
        			{
        				IMarker curMarker = (IMarker)allErrorsInREL[j];
        				/*
                         * If a RET6832a marker is in one of the flagged files, it is added to selectedResults for auto correction  
                         */
        				String errorID = (String)curMarker.getAttribute("id");
        				if(errorID != null && "RET6832a".equalsIgnoreCase(errorID.trim()))
        				{
        					String fileName = ConnectionManager.getFilenameForMarker(curMarker);
        					if(fileName != null &&  filesWithRET6832aFlagged.contains(fileName)
        							&& !selectedResults.contains(curMarker))
        					{
        						selectedResults.add(curMarker);	
        					}
        				}
        			}
        		}
        	}
        	
        }catch(Exception e)
        {
        	e.printStackTrace();
    		SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
    				"Error while adding RET6832a to selected results.", 30,
    				Thread.currentThread());
        }
        
        
        return (IMarker[]) selectedResults.toArray(new IMarker[selectedResults.size()]);
    }
    
    /**
     * Each line is followed by CRLF, including the last. Example: ["a","b"] becomes "a\r\nb\r\n".
     * Null contents give an empty document.
     */
    private static void updateOpenDocument(EditorContentInformation editorInfo, String[] contents) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; contents != null && i < contents.length; i++) {
            buf.append(contents[i]).append("\r\n");
        }
        editorInfo.getDocument().set(buf.toString());
    }
    
    /**
     * Fills in CHAR_START and CHAR_END from line and column attributes, but only when CHAR_END is
     * NO_CHAR_INFO. Lines and columns are 1-based, and the offsets are computed against
     * fileContents joined with CRLF. Missing offsets, empty contents or a failed lookup leave the
     * map as it was, except where noted below.
     */
    private static void resolveSourceOffset(String[] fileContents, Map attributes) {
        
        // if no char start exists, we can't do anything...get out of dodge
        if (attributes.get(IMarker.CHAR_START) == null) {
            return;
        }
        
        // if no char end exists, we can't do anything...get out of dodge
        if (attributes.get(IMarker.CHAR_END) == null) {
            return;
        }
        
        // if the file contents don't exists, we can't do anything...get out of dodge
        if (fileContents == null || fileContents.length == 0) {
            return;
        }

        try {
            // get the marker's character start and end locations
            int startCharOffset = ((Integer)attributes.get(IMarker.CHAR_START)).intValue();
            int endCharOffset = ((Integer)attributes.get(IMarker.CHAR_END)).intValue();
            if (endCharOffset == RemoteActionHelper.NO_CHAR_INFO) {
                // if we have no character info for the marker, we will fix that here..
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < fileContents.length; i++) {
                    buf.append(fileContents[i]).append("\r\n");
                }
                IDocument doc = new Document(buf.toString());
                
                // assume end column is less than 0 to start with (i.e.: no end 
                // column location for marker
                int endColumn = -1;
                
                Object oendColumn = attributes.get("relativeEndColumn");
                // if the hash map actually contains SOME info, get that end 
                // column information and use it
                if (oendColumn != null && oendColumn instanceof Integer) {
                    endColumn = ((Integer)oendColumn).intValue();
                }
                // if there is no end column information, we will place the 
                // corrections in the entire line
                if (endColumn < 0) {
                    // get the region for the line information (we already have the 
                    // line number, so we just pull out the entire line
                    try {
                        // Whole-line case, where the map has no relativeEndColumn. Example: line 3
                        // starts at offset 20, its length is 10, and CHAR_START is 5. Start
                        // becomes 20+5-1=24 and end becomes 20+10-1=29.
                        IRegion region = doc.getLineInformation(((Integer)attributes
                                                  .get(IMarker.LINE_NUMBER)).intValue() - 1);
                        int offset = region.getOffset();
                        // set the char start and end from the fileContents
                        MarkerUtilities.setCharStart(attributes, offset 
                                                                 + startCharOffset - 1);
                        MarkerUtilities.setCharEnd(attributes, offset 
                                                               + region.getLength() - 1);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                                      "Error calculating source offsets on a single line.", 30,
                                      Thread.currentThread());
                    }
                }
                else {
                    int startLineNumber = ((Integer)attributes.get(IMarker.LINE_NUMBER)).intValue();
                    int endLineNumber = startLineNumber;
                    int startLineColumn = -1;
                    Object ostartColumn = attributes.get("relativeStartColumn");
                    // if the hash map actually contains SOME info, get that start 
                    // column information and use it
                    if (ostartColumn != null && ostartColumn instanceof Integer) {
                        startLineColumn = ((Integer)ostartColumn).intValue();
                    }
                                           
                    // determine if the end line number is different than start line number
                    try
                    {
                        // On failure the end line stays equal to the start line, which sends the
                        // marker through the single-line branch.
                        endLineNumber = RemoteActionHelper.getEndLineNumber(attributes); 
                    }catch(Exception e)
                    {
                        //ignore - assume same line which is the safe thing
                    }
                    
                    // Any other combination, such as an end column before the start column on one
                    // line, is only traced, and the attributes keep their previous offsets.
                    if(( (startLineNumber == endLineNumber) && (endColumn >= startLineColumn)) 
                                || (startLineNumber < endLineNumber)) {
                        // marker starts and ends on the same line or
                        // marker starts on one line and ends on another line

                        int offsetStartColumn = 0;
                        // If the line lookup fails, offsetStartColumn stays 0, so the marker is
                        // placed from the start of the document.
                        try {
                            // get the region for the line information (we already 
                            // have the line number, so we just pull out the 
                            // entire line
                            IRegion region = doc.getLineInformation(startLineNumber - 1);
                            // get the offset for the start column, that is where 
                            // the startColumn color would start - remember that 
                            // peristent columns are 1-based!!
                            offsetStartColumn = region.getOffset() + startLineColumn - 1;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                                  "Error calculating source offsets over multiple lines.", 
                                              30, Thread.currentThread());
                            
                        }
                        
                        if (startLineNumber == endLineNumber) {
                            // marker starts and ends on the same line
                            // get the differene between the start and end columns
                            int matchLength = endColumn - startLineColumn;
                            // create an offset to the ending column...if they are 
                            // the same, then we're looking at a 0 length match 
                            // and the offset is the same.
                            int offsetEndColumn = offsetStartColumn + matchLength;

                            // set the start and end columns as bounds for the actual
                            // marker
                            MarkerUtilities.setCharStart(attributes, offsetStartColumn);
                            // End is one past the end column. Example: the line starts at offset
                            // 40 and columns run 5 to 9. Start is 44, end is 44+4+1=49, which
                            // spans 5 characters.
                            MarkerUtilities.setCharEnd(attributes, offsetEndColumn + 1);
                        }
                        else {
                            // marker starts on one line and ends on another line
                            int offsetEndColumn = 0;
                            try {
                                // get the region for the line information (we already
                                // have the line number, so we just pull out the entire
                                // line
                                IRegion region = doc.getLineInformation(endLineNumber - 1);
                                // get the offset for the ending column, that is where 
                                // the endColmn color would start - remember that 
                                // peristent columns are 1-based!!
                                offsetEndColumn = region.getOffset() + endColumn - 1;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                SourceScanPlugin.writeTrace(
                                    QuickFixMigrationAction.class.getName(),
                                    "Error calculating source offsets over multiple lines.", 
                                                30, Thread.currentThread());
                            }
                            MarkerUtilities.setCharStart(attributes, offsetStartColumn);
                            // Unlike the single-line case, no 1 is added here. Example: the end
                            // line starts at offset 60 and endColumn is 3, so end is 62.
                            MarkerUtilities.setCharEnd(attributes, offsetEndColumn);
                        }                            
                    }
                    else {
                        // a special case that should never happen...get out of dodge
                        // rather than dying.
                        SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                              "Marker has invalid range.", 30, 
                              Thread.currentThread());
                    }                
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    public static AutoCorrectMigrationProblemsResult iterateForOverlap(AutoCorrectMigrationProblemsResult previousResult,
                                            ErrorListSelectionDetails selectionDetails, ConnectionPath fileName,
                                            boolean fixPotential, boolean fromCompareAction) {
        // the previous overlapped/unfixed problems should be iterated over (at least once) to determine if 
        //  we will fix any of those problems...
        AutoCorrectMigrationProblemsResult finalResult = previousResult;
        
        if (previousResult != null) {
            
            // update the file contents here...input to next iteration must be from the
            // latest run..
            try {
                // update current document content if markers have been fixed
                // fromCompareAction -> docuemnt will be updated from complare action dialog when "replace" button is pressed
                if (previousResult.getFixedMarkers() != null && previousResult.getFixedMarkers().length > 0 &&
                        openFileInfo != null && openFileInfo.getDocument() != null && !fromCompareAction) {
                    // Skipped when called from the compare action, because that dialog writes the
                    // document itself when its replace button is pressed.
                    updateOpenDocument(openFileInfo, previousResult.getRepairedFileContents());
                }
            }
            catch (Exception e) {
                SourceScanPlugin.writeTrace(
                   QuickFixMigrationAction.class.getName(),
                   "Error writing contents to open " +
                           "file in iterateForOverlap: " +e.getMessage(),
                              225, Thread.currentThread());
            }
            IMarker[] overlappedProblems = previousResult.getNonRepairableOverlappedProblems();
            int previousOverlapCount = overlappedProblems == null ? 0 : overlappedProblems.length;
            // With no overlapped problems the previous result is returned unchanged, after the
            // open document has been refreshed above.
            if (previousOverlapCount > 0) {
                boolean canIterate = true;
                // determine if the current file contains overlapped errors, if not, the error list will be in synch no matter what
                // determine if we need to iterate over all of the markers in order for all of the correction to get done
                Vector<RuleIDGroupIDPair> overlapIDs = getOverlappedRuleIDs(overlappedProblems);
                for (int i = 0; i < overlapIDs.size(); i++) {
                    String nextOverlapId = overlapIDs.elementAt(i).ruleID;
                    if (selectionDetails != null) {
                        // If any overlapped rule ID is not fully selected, no re-scan is done and
                        // the overlapped problems stay unfixed. A null selectionDetails, as passed
                        // by the two-argument run, puts no limit on iteration.
                        if (!selectionDetails.isRuleFullySelected(nextOverlapId)) {
                            canIterate = false;
                            break;
                        }
                    }
                }
                
                
                if (canIterate) {
                    RulesAndGroupsResult ruleGroupInfo = getRulesFromGroups(overlapIDs);
                    ISourceScanRule[] rules = ruleGroupInfo.allRules;
                    String defaultGroupID = null;
                    if (overlapIDs != null) {
                        defaultGroupID = overlapIDs.firstElement().groupID;
                    }
                    String projectName = null;
                    if (overlappedProblems != null && overlappedProblems[0] != null) {
                        // The project comes from the first overlapped marker only. All overlapped
                        // markers here belong to one file.
                        projectName = overlappedProblems[0].getAttribute("ssProjectNameForMarker", "");
                    }
                    // first, we need to refresh the markers that are in the error list for the file...
                    try {
                        // Markers for the file are removed in this thread before the re-parse, so
                        // the error list for the file is rebuilt only from this pass's matches.
                        TPFMigrationMarkersUtility.removeMarkersFromFileSameThread(fileName);
                    }
                    catch (Exception e) {
                        SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                                      "Error reparsing file: " + e.getMessage(), 225, 
                                              Thread.currentThread());
                    }
                    
                    String[] fixedFileContent = previousResult.getRepairedFileContents();
                    // NOTE: We have to do the parse this way because if we parse it the other way, we will get copybook errors showing up
                    //       in error list and that's not good.
                    EntireScanResult entireResult = ProjectSingleSourceScanInformationProvider.parse(rules, 
                                                                TPFProjectRoot.getInstance().getProject(projectName), null, 
                                                                fileName, fixedFileContent, 0, 
                                                                SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);
                    
                    MarkerInformation[] iterationResults = 
                        TPFMigrationResultsUtility.getMatchedRules(entireResult);
                    
                    RuleList ruleList = new RuleList(rules);
                    // we need to keep around the custom precondition definitions for this rule (if any)
                    ruleList.addPreconditionStubs();
                    // we need to ensure that we don't keep around the rules that didn't match
                    iterationResults = ruleList.removeUnmatchedRulesAndPreconditions(iterationResults);

                    // the project name needs to be set in the marker information too otherwise
                    // the remote marker control buttons do not appear on the compare dialog
                    for (int i = 0; i < iterationResults.length; i++) {
                        if (iterationResults[i] != null) {
                            // A rule ID that no group contributed falls back to the group of the
                            // first overlapped pair.
                            String groupID = ruleGroupInfo.ruleIDGroupIDPairs.get(iterationResults[i].getErrorID());
                            iterationResults[i].setGroupID(groupID == null ? defaultGroupID : groupID);
                            iterationResults[i].setProjectName(projectName);
                        }
                    }
                    // now that we have the marker information on the runtime
                    // objects, we will add these to the list of markers
                    if (iterationResults != null) {
                        try {
                            Vector attrMaps = TPFMigrationMarkersUtility.getMarkerAttributeMaps(iterationResults);
                            if (attrMaps != null) {
                                for (int i=0; i< attrMaps.size(); i++) {
                                    resolveSourceOffset(fixedFileContent, (Map)attrMaps.elementAt(i));
                                }
                                // add the markers back to the error list
                                RemoteActionHelper.updateErrorList(attrMaps, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
                            }
                        }
                        catch (Exception e) {
                            SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                                  "Error while iterating for overlapped errors (auto-correct or compare): " +e.getMessage(), 
                                              40);
                        }
                    }   
                    // Markers are read back after updateErrorList, so the repair pass works on
                    // markers positioned against fixedFileContent rather than the pre-fix text.
                    IMarker[] allResultsForFile = 
                           RemoteActionHelper.getAllMarkersForFile(fileName, 
                                                                   "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");

                    // the fix the next set of results, only put the overlapped IDs into the list of productive
                    // IDs, so we dont have to deal with potential problems just yet.  We can get to those later.
                    IMarker[] overlappedIDsOnly = getOverlappedIDProblemsOnly(allResultsForFile, overlapIDs);
                    AutoCorrectMigrationProblemsResult nextCorection = 
                                                      TPFMigrationResultsUtility.getRepairedContent(fixedFileContent, overlappedIDsOnly, true, fixPotential);
                    
                    if (nextCorection != null) {
                        // get the fix count for this result with other summary data for this iteration
                        IterationResult iterationResult = 
                                                          new IterationResult(fileName, 
                                                                              getIDStrings(overlapIDs), 
                                                                              previousOverlapCount, 
                                                                              nextCorection.getFixedMarkers().length,
                                                                              nextCorection.getNonRepairableOverlappedProblems().length);

                        // add this iteration entry to the final results
                        finalResult.addIteration(iterationResult);

                        // finalResult is the same object as previousResult, so these calls change
                        // the caller's result. Fixed markers accumulate across passes, while the
                        // overlapped problems and the repaired contents are replaced by this
                        // pass's values.
                        finalResult.addFixedProblems(nextCorection.getFixedMarkers());
                        finalResult.setNonRepairableOverlappedProblems(nextCorection.getNonRepairableOverlappedProblems());
                        finalResult.setRepairedFileContents(nextCorection.getRepairedFileContents());
                        finalResult.reShiftLineNumbers(nextCorection);
                        // if this iteration reduced the overlapped problems, iterate at least one more time...
                        // otherwise stop here.
                        int overlapped = nextCorection.getNonRepairableOverlappedProblems().length;
                        if (overlapped < previousOverlapCount) {
                            // Recursion continues only while a pass strictly lowers the overlapped
                            // count, so the depth is bounded by the first count. Example: 5
                            // overlapped, then 2, then 2 gives two re-scan passes, and the chain
                            // stops at the pass that fixes no more overlaps.
                            finalResult = iterateForOverlap(finalResult, selectionDetails, fileName, fixPotential, fromCompareAction);
                            return finalResult;
                        }
                    }
                }
                // NOTE: problems are inserted into the file correction objects as the rules 
                // accept those results
                // return the actual final result to be verbose.  Yes, this is redundant.
                return finalResult;
            }
        }
        // bottoming out condition...don't do anything since for some reason, we 
        // have gotten to a block that just doesn't make sense.  Sorry for the 
        // double negative here.
        return finalResult;
    }
    

    /**
     * Collects the rules of each distinct group, skipping groups missing from the model. A rule
     * found in several groups is kept once and mapped to the first group that supplied it. Null
     * input gives an empty rule array.
     */
    private static RulesAndGroupsResult getRulesFromGroups(Vector<RuleIDGroupIDPair> groups) {
        RulesAndGroupsResult result = new RulesAndGroupsResult();
        HashMap<String, String> ruleIDGroupIDMap = new HashMap<String, String>();
        Vector<ISourceScanRule> rules = new Vector<ISourceScanRule>();
        if (groups != null) {
            // create a list of definitefly unique group IDs
            Vector<String> groupIDs = new Vector<String>();
            for (int i = 0; i < groups.size(); i++) {
                String nextGroupID = groups.elementAt(i).groupID;
                if (!groupIDs.contains(nextGroupID)) {
                    groupIDs.addElement(nextGroupID);
                }
            }
            for (int i = 0; i < groupIDs.size(); i++) {
                String nextGroupID = groupIDs.elementAt(i);
                GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(nextGroupID);
                if (group != null) {
                    ISourceScanRule[] rulesFromGroup = group.getRules();
                    if (rulesFromGroup != null) {        
                        for (int j=0; j<rulesFromGroup.length; j++) {
                            if (!rules.contains(rulesFromGroup[j])) {
                                rules.addElement(rulesFromGroup[j]);
                                ruleIDGroupIDMap.put(rulesFromGroup[j].getID(), group.getID());
                            }
                        }
                    }
                }
            }
        }
        ISourceScanRule[] rulesArray = new ISourceScanRule[rules.size()];
        rulesArray = rules.toArray(rulesArray);
        result.allRules = rulesArray;
        result.ruleIDGroupIDPairs = ruleIDGroupIDMap;
        return result;
    }

    /**
     * Keeps only the markers whose rule ID is one of the overlapped IDs.
     * @param allResults markers to be filtered
     * @param overlappedIDs rule ID to group ID pairs of the overlapped problems
     * @return a filtered list of markers
     */
    private static IMarker[] getOverlappedIDProblemsOnly(IMarker[] allResults,
                                      Vector<RuleIDGroupIDPair> overlappedIDs) {
        Vector filteredVector = new Vector();
        for (int i=0; i < allResults.length; i++) {
            // get the ID of the next overlapped error
            String nextID = allResults[i].getAttribute("id", "");
            // see if that ID is in our list
            for (int j = 0; j < overlappedIDs.size(); j++) {
                // Exact, case-sensitive comparison of the marker's id attribute.
                if (nextID.equals(overlappedIDs.elementAt(j).ruleID)) {
                    filteredVector.addElement(allResults[i]);
                    break;
                }
            }
        }
        IMarker[] filteredList = new IMarker[filteredVector.size()];
        filteredList = (IMarker[])filteredVector.toArray(filteredList);
        return filteredList;
    }

    /**
     * This method will return a list that contains strings that are resoresent
     * the list of unique IDs that are contained in the overlapped problems array.
     * @param overlappedResults problems to be evaluated
     * @return a unique list that contains the overlapping IDs 
     */
    private static Vector<RuleIDGroupIDPair> getOverlappedRuleIDs(IMarker[] overlappedResults) {
        Vector<RuleIDGroupIDPair> overlappedIDs = new Vector<RuleIDGroupIDPair>();
        if (overlappedResults != null) {            
            for (int i = 0; i < overlappedResults.length; i++) {
                // get the ID of the next overlapped error
                String nextOverlapId = overlappedResults[i].getAttribute("id", "");
                boolean added = false;
                // see if that ID is in our list
                for (int j = 0; j < overlappedIDs.size(); j++) {
                    String nextExisting = overlappedIDs.elementAt(j).ruleID;
                    if (nextExisting.equals(nextOverlapId)) {
                        added = true;
                        break;
                    }
                }
                // Keeps first-seen order. The group ID is taken from the first marker with this
                // rule ID, and later markers with the same rule ID are not consulted.
                if (!added) {
                    // get the group ID that goes with the rule
                    String groupID = overlappedResults[i].getAttribute("scanID", "");
                    overlappedIDs.addElement(new RuleIDGroupIDPair(nextOverlapId, groupID));
                }
            }
            return overlappedIDs;
        }
        return overlappedIDs;
    }

    /**
     * Moves ignored markers to their shifted lines after a correction. A marker whose line maps to
     * -1 is left as it was. CHAR_END is reset to NO_CHAR_INFO so offsets are recomputed from the
     * line.
     */
    private static void updateIgnoredMarkersForChangedFile(ConnectionPath fileName, 
                                        AutoCorrectMigrationProblemsResult correctionResults) {
        // get any previously ignored markers for this file
        IMarker[] ignoredResults = 
            RemoteActionHelper.getAllMarkersForFile(fileName, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
        
        // if there have been previously ignored results, update the Marker information with the
        // correct line numbers for the markers
        if (ignoredResults != null) {
            for (int i = 0; i < ignoredResults.length; i++) {
                // adjust the line number for each marker in the file (character information
                // will always be no char info since that information could change
                int maskedLine = ignoredResults[i].getAttribute(IMarker.LINE_NUMBER, -1);
                int adjustedLine = correctionResults.getShiftedLineNumber(maskedLine);

                // we only care about the markers if we get a good line number back
                if (adjustedLine != -1) {
                    try {
                        ignoredResults[i].setAttribute(IMarker.LINE_NUMBER, adjustedLine);
                        ignoredResults[i].setAttribute(IMarker.CHAR_END, RemoteActionHelper.NO_CHAR_INFO);
                        // if there is a marker resolver ID, use that information to 'resolve source offset'
                        Map originalAttribultes = ignoredResults[i].getAttributes();
                        Object markerResolverIDObject = originalAttribultes.get("markerResolverID");
                        if (markerResolverIDObject != null && markerResolverIDObject instanceof String) {
                            String markerResolverID = (String)markerResolverIDObject;
                            IRemoteMarkerResolver resolver = ConnectionPlugin.getDefault().getTPFMarkerControlCenter().getMarkerResolver(markerResolverID);
                            if (resolver != null) {
                                IFile errorFileLocalReplica = resolver.getIFileFromMarkerAttributes(originalAttribultes);
                                if (errorFileLocalReplica != null) {
                                    // Offsets are resolved against the local replica's contents,
                                    // and the updated map is written back to the marker.
                                    RemoteActionHelper.resolveSourceOffset(errorFileLocalReplica.getContents(), originalAttribultes);
                                    ignoredResults[i].setAttributes(originalAttribultes);
                                }
                            }
                        }
                    }
                    catch (CoreException e) {
                        SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                          "Error updating ignored marker reference after auto correct action: " + e.getMessage(),
                              30);
                    }
                }
            }
        }
    }
    
    private static String[] getIDStrings(Vector<RuleIDGroupIDPair> pairs) {
        String[] ruleIDs = new String[pairs.size()];
        for (int i=0; i< pairs.size(); i++) {
            ruleIDs[i] = pairs.elementAt(i).ruleID;
        }
        return ruleIDs;
    }
}
