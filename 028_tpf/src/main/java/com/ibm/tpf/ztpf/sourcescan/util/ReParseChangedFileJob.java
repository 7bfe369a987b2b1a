package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SingleSourceAndIgnoredErrors;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.OTRPACKcErrorsDetectedDialog;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Background job that rescans one file and replaces its migration error markers and ignore-list
 * markers with fresh results. The groups to scan come either from the constructor or, when none
 * were given, from the markers already on the file.
 */
@SuppressWarnings("restriction")
public class ReParseChangedFileJob extends Job {
 
   private static final String S_JOB_NAME = UtilResources.getString("ReParseChangedFileJob.jobName"); //$NON-NLS-1$
   private static final String S_UPDATE_REL = UtilResources.getString("ReParseChangedFileJob.updateRELMessage");  //$NON-NLS-1$
   private static final String S_UPDATE_IEL = UtilResources.getString("ReParseChangedFileJob.updateIELMessage");  //$NON-NLS-1$
   
   /** 
    * The total number of work units for this job.
    */
   private static final int TOTAL_UNITS = 200;
   
   IFile ifile;
   boolean force = false;
   Vector<GroupModelObject> reparseGroups = null;
   /**
    * scanType and parentProject can change while the job runs. getReparseGroupsForFile may set
    * parentProject and reset scanType to BOTH_SCANS. reparseFile switches scanType to
    * IGNORED_ERROR_SCAN_ONLY when no groups are left.
    */
   private SourceScanTypeEnum scanType;
   private TPFContainer parentProject = null; 

   /**
    * Constructor where no groups are given.
    * 
    * Important to note that for this constructor, we must compute the groups from the markers
    * in the file because we aren't provided with any explicit information
    * 
    * @param fileToReparse  the file that needs to be reparsed
    * @param scanType indicates which part(s) of the scan to do
    */
   public ReParseChangedFileJob(IFile fileToReparse, SourceScanTypeEnum scanType) {
      // reparseGroups stays null here, which makes getReparseGroupsForFile derive the groups from
      // the file's markers and its project settings.
      super(S_JOB_NAME);
      ifile = fileToReparse;
      this.scanType = scanType;
   }
   
   /**
    * Constructor with an explicit list of groups to reparse with.
    * 
    * @param fileToReparse  the file that needs to be reparsed 
    * @param force   the force flag
    * @param reparseGroups  the list of groups to reparse with
    * @param scanType indicates which part(s) of the scan to do
    */
   public ReParseChangedFileJob(IFile fileToReparse, boolean force, Vector<GroupModelObject> reparseGroups, SourceScanTypeEnum scanType) {
      super(S_JOB_NAME);
      ifile = fileToReparse;
      this.force = force;
      // This list is returned as is by getReparseGroupsForFile. parentProject then stays null and
      // scanType keeps the value passed here.
      this.reparseGroups = reparseGroups;
      this.scanType = scanType;
   }

   @Override
   protected IStatus run(IProgressMonitor monitor) {
      // Always reports OK, because every failure inside reparseFile is caught and only written to
      // the trace.
      reparseFile(monitor);
      return Status.OK_STATUS;
   }

   /**
    * Do the re-parsing of the file.
    * @param monitor  the monitor for updates
    */
   private void reparseFile(IProgressMonitor monitor) {
      try{
         if (ifile != null) {
            // This call must come before the checks below. It may set parentProject and overwrite
            // scanType, and the rest of this method reads both.
            Collection<GroupModelObject> groupsToReScan = getReparseGroupsForFile(ifile);
            
            //get the connection path representation of the file's path on the host
            ConnectionPath remoteFilePath = RSETempProjectManager.getConnectionPathRepresentation(ifile);
            // Markers of the Mask type are the ignore-list (IEL) markers. Only their presence
            // matters in the empty-groups case below.
            IMarker[] hiddenMarkers = null;
            
            if (remoteFilePath == null) {
               return;
            }
            
            //determine if there are still groups to re-scan with, it may not be possible to 
            //rescan if there are no groups selected
            hiddenMarkers = RemoteActionHelper.getAllMarkersForFile(remoteFilePath, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
            
            // With no groups, the file is left untouched unless it has ignore-list markers or the
            // type forces an ignore scan. In those cases only the ignored error scan runs, so
            // existing error markers are kept.
            if (groupsToReScan.isEmpty()) {            
               //if we can't do the source scan, there is still a chance that we could remove
               //ignored messages, do an ignored error scan if they have IELs
               
               if ( (scanType != SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE) && (hiddenMarkers == null || hiddenMarkers.length == 0)) {                  
                  return;
               }
               
               //otherwise, they have IELs and they deleted the last group
               scanType = SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY;
            }
          
            //if we are still here, there are some groups to rescan with, or they have IELs,
            //or they have migration errors

            if (remoteFilePath != null) {
               //get the file object from the remote path
               ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(remoteFilePath, false, true).getResult();             
   
               // If the remote item cannot be resolved, nothing is removed or scanned and the
               // monitor is never started.
               if (baseFile != null) {
                  
                  // Old markers are removed only for the scan parts that will run, so a partial
                  // scan keeps the other kind. A failure here is traced and the scan still goes
                  // ahead.
                  try {
                     //delete any old markers for that file
                     if (scanType == SourceScanTypeEnum.BOTH_SCANS || scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE || scanType == SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY) { 
                        RemoteActionHelper.removeOldMarkers(remoteFilePath.getRemoteSystemName(), remoteFilePath.getAbsoluteName() , "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
                     }
                     
                     if (scanType == SourceScanTypeEnum.BOTH_SCANS || scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE|| scanType == SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY) { 
                        RemoteActionHelper.removeOldMarkers(remoteFilePath.getRemoteSystemName(), remoteFilePath.getAbsoluteName(), "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
                     }
                  }
                  catch (Exception e) {
                     SourceScanPlugin.writeTrace(this.getClass().getName(),
                           "Error reparsing file: " + e.getMessage(), 225, Thread.currentThread()); //$NON-NLS-1$
                  }
                  
                  MarkerInformation[] results = null;
   
                  // The progress managers below are created with 100, 150 and 190, all within this
                  // total of 200.
                  monitor.beginTask("", TOTAL_UNITS); //$NON-NLS-1$
                  SingleSourceAndIgnoredErrors fullResult = null;
                  
                  // If the scan throws, fullResult and results stay null and the marker updates
                  // below are skipped. The caches are not cleared in that case either.
                  try {
                     //this monitor internally handles ticks
                     DynamicTaskProgressMonitorManager scan_monitor = new DynamicTaskProgressMonitorManager(monitor, 100);
                     
                     fullResult = SingleFileSourceScanUtilities.scanSingleFile(
                           baseFile, parentProject, groupsToReScan, scan_monitor, scanType);
                     
                     results = fullResult.getSingleSourceErrors();
                     
                     //force clear header file ASTs so they are read again
                     HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
                     
                     // Cleared after each scan so the next scan reads allocator information again
                     // instead of reusing this run's copy.
                     AllocatorFileManager.clearCachedAllocatorFileInfo();                     
                  }
                  catch(Exception e){
                     SourceScanPlugin.writeTrace(this.getClass().getName(),
                           "Error reparsing file: " + e.getMessage(), 225, Thread.currentThread()); //$NON-NLS-1$
                  }
                  
                  //create the markers
                                    
                  if (results != null && (scanType == SourceScanTypeEnum.BOTH_SCANS || scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE || scanType == SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY)) {
                     //update the error markers
                     DynamicTaskProgressMonitorManager REL_monitor = new DynamicTaskProgressMonitorManager(monitor, 150);   
  
                     // The message carries the number of errors found, e.g. "3" for three results.
                     REL_monitor.setMessageText(NLS.bind(S_UPDATE_REL, Integer.toString(results.length)), false);
                     REL_monitor.startSubTask(""); //$NON-NLS-1$
                     
                     // Error markers are created only when the scan returned results and the scan
                     // type includes the single source scan.
                     RemoteActionHelper.updateErrorList(TPFMigrationMarkersUtility.getMarkerAttributeMaps(results),
                                                                   "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
   
                     REL_monitor.doneTask(false);                  
                     REL_monitor.finishAll();
                  }
                  
                  if (fullResult != null && (scanType == SourceScanTypeEnum.BOTH_SCANS || scanType == SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE || scanType == SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY)) {
                     //update the IEL markers
                     DynamicTaskProgressMonitorManager IEL_monitor = new DynamicTaskProgressMonitorManager(monitor, 190);                     
                     IEL_monitor.setMessageText(S_UPDATE_IEL, false);
                     IEL_monitor.startSubTask(""); //$NON-NLS-1$
                     // Ignored-error markers come from the same scan result, and only for types
                     // that include the ignored error scan.
                     IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(fullResult.getIgnoredErrors()); 
                     IEL_monitor.doneTask(false);
                     IEL_monitor.finishAll();
                  }
                  
                  
                  // Handle the migration source scan errors
                  if (fullResult != null) {
                     SourceScanRuleErrorsUtility.handleSourceScanErrors(fullResult);
                  }
                  
                  final Collection<GroupModelObject> fGroupsToReScan = groupsToReScan;
                  SourceScanRuleErrorsUtility.handleOTRPACKxError(fGroupsToReScan);
                  
                  // Special handling for OTRPACKc errors. If we found OTRPACKc errors that 
                  // we were able to resolve then reparse.
                  final HashSet<String> otrpackcErrors = fullResult == null ? null : fullResult.getAllErrorsForRule("OTRPACKc"); //$NON-NLS-1$
                  // OTRPACKc is the one rule that can prompt the user and start another scan from
                  // here.
                  if ((otrpackcErrors!=null) && (otrpackcErrors.size() > 0)) {
                     
                     boolean anyRealErrors = false;
                     
                     // first we must determine if the uncategorized errors are really errors, or just stale error strings
                     // (i.e. from markers). Stale errors will start with "hfs" or "hfnf", and should be ignored
                     for (String err : otrpackcErrors) {
                        // Null entries are skipped. One entry without either prefix is enough to
                        // show the dialog.
                        if (err!=null) {
                           if (!(err.startsWith("hfs") || err.startsWith("hfnf"))) { //$NON-NLS-1$ //$NON-NLS-2$
                              anyRealErrors = true;
                              break;
                           }
                        }
                     }
                     
                     if (anyRealErrors) {
                        final int[] dialogRC = new int[1];
                        //run the dialog on the UI thread since this job runs in the background
                        Display.getDefault().syncExec(new Runnable() {
                           @Override
                           public void run() {
                              
                              OTRPACKcErrorsDetectedDialog dialog = new OTRPACKcErrorsDetectedDialog(TPFCorePlugin.getActiveWorkbenchShell(), otrpackcErrors);
                              dialog.setBlockOnOpen(true);
                              dialogRC[0] = dialog.open();
                           }
                        });
                        
                        // Only the dialog's save-and-rescan return code leads to a rescan; any
                        // other code ends here.
                        if (dialogRC[0] == OTRPACKcErrorsDetectedDialog.I_SAVE_AND_RESCAN_ID) {
                           // clear the cached header file ASTs before scanning again
                           HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
                           
                           // just do the reparse again. The parsing itself it what fixed the errors reported.
                           ReParseChangedFileJob rescanJob = this instanceof ReParseChangedFileForAutoCorrectJob ?
                              new ReParseChangedFileForAutoCorrectJob(ifile, force, reparseGroups, scanType) :
                              new ReParseChangedFileJob(ifile, force, reparseGroups, scanType);
                           rescanJob.parentProject = parentProject;
                           rescanJob.setRule(getRule());
                           rescanJob.schedule();
                        }
                     }
                  }
                  
                  // Any rescan runs as a separate job, so this ends the current task.
                  monitor.done();
               }
            } 
         } 
      }
      catch(Exception e){
         // Any other failure ends the reparse with only a trace entry. Markers already removed are
         // not restored.
         SourceScanPlugin.writeTrace(this.getClass().getName(),
               "Error re-parsing file due to save: " + e.getMessage(), 40);        //$NON-NLS-1$
      }
   }
   
   /**
    * Determines if the given file needs to be reparsed.  This method looks at 
    * existing error and ignore list error markers and decides if the file
    * needs reparse or not
    * 
    * @param ifile the file to check
    * @return true if we need to re-parse, false if not
    */
   public static boolean isReParseRequired(IFile ifile){
      // False for a null file or one with no remote path. Existing markers of either kind make it
      // true. Otherwise it is true only when the file's persisted project has source scan options
      // with validation on.
      boolean reParseRequired = false;
      
      if (ifile != null) {
         //get the connection path representation of the file's path on the host
         ConnectionPath remoteFilePath = RSETempProjectManager.getConnectionPathRepresentation(ifile);
         
         if (remoteFilePath != null) {   
            //if we can re-parse, see if there are any markers of either type and reparse if they exist
            IMarker[] migrationProblems = RemoteActionHelper.getAllMarkersForFile(remoteFilePath, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
            IMarker[] ignoredErrors = RemoteActionHelper.getAllMarkersForFile(remoteFilePath, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
            
            if ((migrationProblems != null && migrationProblems.length > 0) || (ignoredErrors != null && ignoredErrors.length > 0)){
               reParseRequired = true;
            }
            
            // The project lookup runs only when no markers were found.
            if (!reParseRequired) {
               //search additionally for TPFContainers that are configured to run validated scans on
               //save operations even if there are no markers in an existing file (empty file or file without scannable content)
               TPFContainer result = FileProjectAssicationManager.getPersistedAssociation(remoteFilePath);
               if (result != null) {
                  SourceScanOptionsBuildingBlockObject sourceScanObj = result.getCurrentSourceScanOptions();
                  if (sourceScanObj != null && sourceScanObj.isValidating()) {
                     reParseRequired = true;
                  }
               }
            }
         }
      }     
      
      return reParseRequired;
   }

   /**
    * Returns a collection of the scan groups that need to be rescanned based on
    * current error and ignore markers.  If there is more than one error or ignore
    * message from the same group, the group will only appear once.
    * 
    * @param changedIFile  the file that changed and now needs to be reparsed
    * @return a collection of groups that need to be rescanned to correct error 
    * or ignore error messages on save
    */
   private Collection<GroupModelObject> getReparseGroupsForFile(IFile changedIFile){
      // Besides returning the groups, this sets parentProject. When that project has source scan
      // options, it also sets scanType to BOTH_SCANS. Neither field is touched when explicit
      // groups were given.
      Collection<GroupModelObject> resultGroups = null;
      
      if (reparseGroups == null) {
         //in this case we can get the group IDs indirectly from the markers on the file 
         HashMap<String, GroupModelObject> groups = new HashMap<String, GroupModelObject>();
         
         if (changedIFile != null) {   
            //get the connection path representation of the file's path on the host
            ConnectionPath remoteFilePath = RSETempProjectManager.getConnectionPathRepresentation(ifile);
            
            if (remoteFilePath != null) {
               IMarker[] migrationProblems = RemoteActionHelper.getAllMarkersForFile(remoteFilePath, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
               IMarker[] ignoreMarkers = RemoteActionHelper.getAllMarkersForFile(remoteFilePath, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
               
               // A null marker array counts as zero, so allMarkers may be empty. Error markers
               // come first, then ignore markers; e.g. 2 and 3 markers fill indexes 0-1 and 2-4.
               int numErrorMarkers = migrationProblems==null ? 0 : migrationProblems.length;
               int numIgnoreMarkers = ignoreMarkers==null ? 0 : ignoreMarkers.length;
         
               int totalNumMarkers = numErrorMarkers + numIgnoreMarkers;
               IMarker[] allMarkers = new IMarker[totalNumMarkers];
               
               if (migrationProblems != null){
                  System.arraycopy(migrationProblems, 0, allMarkers, 0, numErrorMarkers);
               }
               
               if (ignoreMarkers != null){
                  System.arraycopy(ignoreMarkers, 0, allMarkers, numErrorMarkers, numIgnoreMarkers);
               }     
               
               String groupID = null;        
               // collect group IDs so we can get the group objects and add them to the array
               for (int i = 0; i < allMarkers.length; i++) {
                  if (allMarkers[i] != null){
                     // Markers without a scanID are skipped. Keying by ID means a group named by
                     // several markers is looked up and added once.
                     groupID = allMarkers[i].getAttribute("scanID", ""); //$NON-NLS-1$ //$NON-NLS-2$
                     if (groupID != null && groupID.length() > 0) {
                        boolean included = groups.containsKey(groupID);
                        
                        if (!included) {
                           // IDs that no longer match a group are dropped.
                           GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(groupID);                       
                        
                           if (group != null) {
                              groups.put(groupID, group);
                           }
                        }           
                     }
                  }
               }
               
               //See if we can get the project name and use that to look up the project            
               if (allMarkers != null && allMarkers.length > 0 && allMarkers[0] != null) {
                  // Only the first marker is consulted, and it is an error marker whenever the
                  // file has any.
                  String projectName = allMarkers[0].getAttribute("ssProjectNameForMarker", ""); //$NON-NLS-1$ //$NON-NLS-2$
                  
                  if (projectName != null){
                     TPFContainer project = TPFProjectRoot.getInstance().getProject(projectName);
                     
                     if (project != null) {
                        parentProject = project;                
                     }
                  }
               }
   
               // parentProject is never cleared here, so a project found on an earlier call is
               // kept when neither lookup succeeds.
               if (parentProject == null) {
                  //if we can't find the project this way, try to find the project by looking up the
                  //file-project association in the persisted project association
                  TPFContainer result = FileProjectAssicationManager.getPersistedAssociation(remoteFilePath);
                  
                  if (result != null) {
                     parentProject = result;
                  }
               }
               
               //if the parent project exists and has source scan options, get them for validated builds               
               if (parentProject != null && parentProject.getCurrentSourceScanOptions() != null) {
                  SourceScanOptionsBuildingBlockObject ssOptions = parentProject.getCurrentSourceScanOptions();
                  // This replaces any scan type given to the constructor, including
                  // BOTH_SCANS_FORCE_IGNORE, even when validation is off.
                  scanType = SourceScanTypeEnum.BOTH_SCANS;
                  
                  if (ssOptions != null && ssOptions.isValidating()) {
                     if (ssOptions.isValidateWithAllGroups()) {
                        //if we validate with all groups, just return that set
                        return ModelManager.getGroupRoot().getVisibleGroups();
                     }
                     else {
                        // Configured groups are added to the marker groups, and an ID present in
                        // both stays once. Unknown IDs are skipped.
                        Vector<String> groupIDs = ssOptions.getGroupIDs();

                        for (int i = 0; i < groupIDs.size(); i++) {
                           GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(groupIDs.get(i));

                           if (group != null) {
                              groups.put(groupIDs.get(i), group);
                           }
                        }
                     }
                  }
               }
            }
         }      
         // This is the values view of the map. It is empty when no marker or configured group was
         // found, which makes reparseFile stop or fall back to the ignored error scan.
         resultGroups = groups.values(); 
      } 
      else {
         // Explicit groups are used unchanged, without looking at markers or the project.
         resultGroups = reparseGroups;
      }
      
      return resultGroups;
   }
   
   
   /**
    * @return the file to parse
    */
   public IFile getFileToParse() {
      return ifile;
   }
  
}
