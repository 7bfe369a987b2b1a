package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.core.PreActionRunListener;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents a Job which will perform the complete rescan of all files which have 
 * scan markers within an error list due to changes in the target environment. 
 *
 */
public class RescanFilesDueToTargetEnvChanges extends Job
{
    private static final String S_JOB_NAME         = UtilResources.getString("RescanFilesDueToTargetEnvChanges.jobName");

    /** Total work units for the progress monitor */
    private int TOTAL_UNITS = 200;
    
    /** Set of all files to re-scan */
    private HashSet<String> filesToRescan = null;
    /** Map from filename the project it is rooted in */
    private HashMap<String, TPFContainer> projectForFile = null;
    /** Map from filename to the scan that is running on it */
    private HashMap<String, GroupModelObject> scanForFile = null;
    
    /** Name of the source scan option set given when this job was created */
    private String ssOptionSetName = null;
    
    /**
     * This constructor will prepare for the job to run by storing information about files corresponding 
     * to markers in the error lists
     */
    public RescanFilesDueToTargetEnvChanges(HashSet<String> filesToRescan,
                                            HashMap<String, TPFContainer> projectForFile,
                                            HashMap<String, GroupModelObject> scanForFile,
                                            String ssOptionSetName)
    {
        super(S_JOB_NAME);
        
        // The caller's collections are kept by reference, not copied, so changes made to them
        // before the job runs are seen by run().
        this.filesToRescan = filesToRescan;
        this.projectForFile = projectForFile;
        this.scanForFile = scanForFile;
        this.ssOptionSetName = ssOptionSetName; 
    }
    
    /**
     * Run the re-scan Job
     */
    protected IStatus run(IProgressMonitor monitor)
    {       
        try
        {
            monitor.beginTask("", TOTAL_UNITS);

            // All three collections are required, and the non-empty check keeps the division below
            // from being by zero.
            if (filesToRescan != null && filesToRescan.size() > 0 &&
                scanForFile != null && projectForFile != null)
            {
                int numFilesToRescan = filesToRescan.size();
                
                // figure out the number of work units for each file, so that we can
                // update the progress monitor as we work through the whole set
                int workUnitPerFile = TOTAL_UNITS / numFilesToRescan;
                
                // For example, 3 files give 200 / 3 = 66 units each, so the progress targets are
                // 66, 132 and 198. More than 200 files gives 0 units per file.
                int fileNum = 1;
                
                // go through and iterate through each file to re-scan
                Iterator<String> iter = filesToRescan.iterator();
                if (iter != null && numFilesToRescan > 0)
                {
                    // Invoke the pre-action-run handler, which will save any
                    // dirty resources before running the scan
                    Display.getDefault().syncExec(new Runnable()
                    {
                        public void run() 
                        {
                        	PreActionRunListener listener = new PreActionRunListener();
                        	listener.handleScanActionAboutToRun(Util2Resources.RescanFilesDueToTargetEnvChanges_saveDlgMsg);
                        }
                    });
                    
                    // HashSet iteration order is unspecified, so files are scanned in no fixed
                    // order.
                    while (iter.hasNext())
                    {
                        String fileName = iter.next();
                        
                        if (fileName != null)
                        {
                            // The monitor is created and the count advanced before the scan and
                            // project checks, so a skipped file still uses its share of progress.
                            DynamicTaskProgressMonitorManager scanMonitor = 
                                new DynamicTaskProgressMonitorManager(
                                    monitor, 
                                    fileNum * workUnitPerFile);
                            
                            // increment so we can adjust the monitor appropriately for the
                            // next file.
                            fileNum++;
                                
                            GroupModelObject scan = scanForFile.get(fileName);
                            TPFContainer project = projectForFile.get(fileName);
                            
                            // A file lacking either a scan or a project is skipped without a trace
                            // entry.
                            if (scan != null && project != null)
                            {
                                SingleFileSourceScanUtilities.parseFileAndUpdateErrorLists(
                                    fileName, 
                                    project,
                                    scan, 
                                    scanMonitor,
                                    SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
                            }
                        }
                    }                    
                }
                
                // Cleared whenever the guard above passed, even if every file was skipped.
                HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
                AllocatorFileManager.clearCachedAllocatorFileInfo();
            }
          
            monitor.done();
        }
        catch (Exception e)
        {
            SourceScanPlugin.writeTrace(
                    this.getClass().getName(), 
                    "Exception occurred when attempting to re-scan files due to TE changes: " +
                    e.getMessage(), 
                    40);
        }

        // Failures are only traced; the job always reports OK status.
        return Status.OK_STATUS;
    }
    
	/**
	 * @return Returns the ssOptionSetName.
	 */
	public String getSSOptionSetName() {
		// The option set name is only kept for callers; run() does not use it.
		return ssOptionSetName;
	}
}
