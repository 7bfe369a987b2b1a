package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.PreActionRunListener;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents a Job which will perform the complete rescan of all files which have 
 * scan markers within an error list due to changes in ABOP/Preferences.
 */
public class RescanFilesDueToPrefChanges extends Job
{
    private static final String S_JOB_NAME         = UtilResources.getString("RescanFilesDueToPrefChanges.jobName");
    
    /**
     * Filled by populateScanFields from the constructor, so it has to be initialised here at
     * declaration rather than later. Keyed by file name. When markers for one file name different
     * projects, the last marker iterated wins, and HashSet iteration order is unspecified.
     */
    private HashMap<String, TPFContainer> parentProjectForFile = 
        new HashMap<String, TPFContainer>();
    
    // data fields to keep track of for rescan
    private HashMap<GroupModelObject, Collection<String>> scanInfo; // map from scan --> set of files
    /**
     * Holds exactly the keys of scanInfo, that is, every scan with at least one file to rescan. It
     * is built once, at the end of populateScanFields.
     */
    private HashSet<GroupModelObject> modifiedScans;                // set of all modified scans
    
    // private data constants
    private int TOTAL_UNITS = 200;

    /**
     * This constructor will analyze the markers in the markers lists, and determine which
     * files need to be re-scanned due to changes in the model
     */
    public RescanFilesDueToPrefChanges()
    {
        super(S_JOB_NAME);
        
        // A failure to read the markers is only traced; the job is still created.
        try
        {
            HashSet<IMarker> allMarkers = RemoteActionHelper.getAllMarkersInErrorLists();
            populateScanFields(allMarkers);
        }
        catch (Exception e)
        {
            SourceScanPlugin.writeTrace(
                    this.getClass().getName(), 
                    "Exception occurred when attempting to obtain markers from REL & IEL." +
                    e.getMessage(), 
                    40);
            populateScanFields(null);
        }
    }
    
    /**
     * Run the re-scan Job
     */
    protected IStatus run(IProgressMonitor monitor)
    {       
        try
        {
            monitor.beginTask("", TOTAL_UNITS);

            int numFilesToRescan = 0;
            
            if (modifiedScans.size() > 0)
            {
                GroupModelObject[] scans = new GroupModelObject[modifiedScans.size()];
                scans = modifiedScans.toArray(scans);
                
                // for each scan, calculate the number of files associated with that 
                // particular scan, and add that to a total.
                for (int i = 0; scans != null && i < scans.length; i++)
                {
                    // The cast holds because populateScanFields stores only Vector instances in
                    // scanInfo.
                    Vector<String> filesAssociatedWithScan = (Vector<String>)(scanInfo.get(scans[i]));
                    if (filesAssociatedWithScan != null)
                    {
                        numFilesToRescan += filesAssociatedWithScan.size();
                    }
                }
                
                // Guards the division below against zero. With no files, nothing is saved, parsed
                // or cleared.
                if (numFilesToRescan > 0)
                {
                    // Invoke the pre-action-run handler, which will save any
                    // dirty resources before running the scan
                    Display.getDefault().syncExec(new Runnable()
                    {
                        // syncExec runs the handler on the UI thread and blocks this job until it
                        // returns, so dirty resources are saved before any file is parsed.
                        public void run() 
                        {
                        	PreActionRunListener listener = new PreActionRunListener();
                        	listener.handleScanActionAboutToRun(Util2Resources.RescanFilesDueToPrefChanges_saveDlgMsg);
                        }
                    });
                    
                    // figure out the number of work units for each file, so that we can
                    // update the progress monitor as we work through the whole set
                    int workUnitPerFile = TOTAL_UNITS / numFilesToRescan;
                    
                    // Counting starts at 1 so that each monitor gets the cumulative total reached
                    // after its file. For example, 3 files give 200 / 3 = 66 units each, so the
                    // targets are 66, 132 and 198. The integer remainder is never reported, and
                    // with more than 200 files every target is 0.
                    int fileNum = 1;
                    
                    // go through each scan, and determine the files which are associated with
                    // that scan ID.
                    for (int i = 0; scans != null && i < scans.length; i++)
                    {
                        Vector<String> filesAssociatedWithScan = (Vector<String>)(scanInfo.get(scans[i]));
                        
                        if (filesAssociatedWithScan != null && filesAssociatedWithScan.size() > 0)
                        {
                            // parse each file, one by one, allowing markers to be automatically
                            // updated.
                            for (String fileName : filesAssociatedWithScan)
                            {
                                DynamicTaskProgressMonitorManager scanMonitor = 
                                    new DynamicTaskProgressMonitorManager(
                                        monitor, 
                                        fileNum * workUnitPerFile);
                                
                                // increment so we can adjust the monitor appropriately for the
                                // next file.
                                fileNum++;
                                
                                // A file with no recorded project is still scanned, with a null
                                // project.
                                TPFContainer parentProjectForCurFile = null;
                                if (parentProjectForFile != null)
                                {
                                    parentProjectForCurFile = parentProjectForFile.get(fileName);
                                }
                                
                                SingleFileSourceScanUtilities.parseFileAndUpdateErrorLists(
                                    fileName, 
                                    parentProjectForCurFile,
                                    scans[i], 
                                    scanMonitor,
                                    SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
                            }
                        }                    
                    }                    
                    
                    // The header AST and allocator caches are cleared once after the whole batch,
                    // not per file, and only when some file was scanned.
                    HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
                    AllocatorFileManager.clearCachedAllocatorFileInfo();
                }
            }
          
            monitor.done();
        }
        catch (Exception e)
        {
            SourceScanPlugin.writeTrace(
                    this.getClass().getName(), 
                    "Exception occurred when attempting to re-scan files due to model changes: " +
                    e.getMessage(), 
                    40);
        }

        // Failures are only traced; the job always reports OK status.
        return Status.OK_STATUS;
    }
    
    /**
     * Set up the fields needed to re-scan files due to model changes
     * @param markers All scan markers across REL & IEL
     */
    private void populateScanFields(HashSet<IMarker> markers)
    {
        // Created before the try so it is non-null even if reading a marker throws. Scans gathered
        // before the failure are kept.
        scanInfo = new HashMap<GroupModelObject, Collection<String>>();
        
        try
        {
            if (markers != null)
            {
                Iterator<IMarker> markerIter = markers.iterator();
                
                while (markerIter != null && markerIter.hasNext())
                {
                    IMarker marker = markerIter.next();
                    if (marker != null)
                    {
                        // The scan ID must be a String. Any other type throws, which ends the loop
                        // for all remaining markers.
                        String groupID = (String)(marker.getAttribute("scanID"));
                        if (groupID != null && groupID.length() > 0)
                        {
                            GroupModelObject group = 
                                ModelManager.getGroupRoot().getGroupByID(groupID);
                            if (group != null)
                            {
                                Collection<String> associatedFiles = scanInfo.get(group);
                                if (associatedFiles == null) 
                                {
                                    associatedFiles = new Vector<String>();
                                }
                                
                                String fileName = ConnectionManager.getFilenameForMarker(marker);
                                // The scan's list is stored back only when the marker has a file
                                // name, so a scan whose markers all lack a file name never enters
                                // scanInfo.
                                if (fileName != null)
                                {
                                    // prevent duplicates in the list of associated files
                                    boolean included = associatedFiles.contains(fileName);
                                    // The list is a Vector, so this check is linear in the files
                                    // already collected. Duplicates are removed within one scan
                                    // only.
                                    if (!included)
                                    {
                                        associatedFiles.add(fileName);
                                    }
                                    
                                    // update the scan info with our new changes
                                    scanInfo.put(group, associatedFiles);
                                }
                                
                                String projectName = marker.getAttribute("ssProjectNameForMarker", "");
                                if (projectName != null)
                                {
                                    parentProjectForFile.put(fileName, TPFProjectRoot.getInstance().getProject(projectName));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            SourceScanPlugin.writeTrace(
                    this.getClass().getName(), 
                    "Exception while populating scan information " +
                    "(map from scans --> files)." +
                    e.getMessage(), 
                    40);
        }
                
        // Built after the catch so that a partial pass over the markers still yields a rescan of
        // the scans found so far.
        modifiedScans = new HashSet<GroupModelObject>(scanInfo.keySet());
    }
    
    /**
     * Retrieves the list of files that will have to be re-scanned due to model changes
     * @return A list of files that will have to be re-scanned because of model changes
     */
    public List<String> affectedFiles()
    {
        // A file recorded under two scans appears twice, once per scan. The order follows HashSet
        // iteration and is unspecified.
        List<String> allAffectedFiles = new ArrayList<String>();
        
        Iterator<GroupModelObject> iter = modifiedScans.iterator();
        while (iter.hasNext())
        {
            GroupModelObject scan = iter.next();
            if (scan != null)
            {
                Vector<String> affectedFiles = (Vector<String>)(scanInfo.get(scan));
                if (affectedFiles != null && affectedFiles.size() > 0)
                {
                    allAffectedFiles.addAll(affectedFiles);
                }
            }
        }
        
        return allAffectedFiles;
    }
}
