/*
 * Runs as a background job after scan group definitions change: every file tied to a modified scan
 * is parsed again, and markers are removed from every file tied to a deleted scan. The first loop
 * counts the files of the modified scans to split 200 progress units evenly among them. The user
 * is then asked, on the UI thread, to save before scanning. Each file is parsed with the project
 * recorded for its name, and the cached header and allocator data are cleared once all files are
 * done. Any exception is traced and returned as an error status.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.PreActionRunListener;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class RescanFilesDueToModelChanges extends Job
{
	/**
	 * Job name shown in the progress view, read from the resource bundle.
	 */
	private static final String S_JOB_NAME = UtilResources.getString(
			"RescanFilesDueToModelChanges.jobName"); //$NON-NLS-1$
	
	/*
     * The total units given to this job.
     */
    private int TOTAL_UNITS = 200;

	/**
	 * run() calls size() on modifiedScans and deletedScans without a null check, so both must be
	 * non-null.
	 */
	private HashSet<GroupModelObject> modifiedScans = null;
	private HashSet<GroupModelObject> deletedScans = null;
	/**
	 * Maps each scan to its file names; run() casts each value to Vector<String>.
	 */
	private HashMap<GroupModelObject, Collection<String>> scanInfo = null;
	/**
	 * Maps a file name to its project; may be null, in which case every file is parsed with a null
	 * project.
	 */
	private HashMap<String, TPFContainer> parentProjectForFile = null;

	public RescanFilesDueToModelChanges (
			HashSet<GroupModelObject> modifiedScans, 
			HashSet<GroupModelObject> deletedScans,
			HashMap<GroupModelObject, Collection<String>> scanInfo,
			HashMap<String, TPFContainer> parentProjectForFile) {
		super(S_JOB_NAME);
		this.modifiedScans = modifiedScans;
		this.deletedScans = deletedScans;
		this.scanInfo = scanInfo;
		this.parentProjectForFile = parentProjectForFile;
	}
	
	protected IStatus run(IProgressMonitor monitor) 
	{
		try {
			monitor.beginTask("", TOTAL_UNITS); //$NON-NLS-1$
			// work remaining is always TOTAL...then gets decremented/incremented
			// by methods as the job goes through.
			int numFilesToRescan = 0;
			// First pass only counts files, because the per-file share of progress needs the
			// total.
			if (this.modifiedScans.size() > 0) { //if there are modified scans that might require re-scanning...
				GroupModelObject[] scans = new GroupModelObject[this.modifiedScans.size()];
				scans = this.modifiedScans.toArray(scans);
			
				for (int i = 0; scans != null && i < scans.length; i++) {
					Vector<String> filesAssociatedWithScan = (Vector<String>)this.scanInfo.get(scans[i]);
					
					if (filesAssociatedWithScan != null) {
						numFilesToRescan += filesAssociatedWithScan.size();
					}
				}
				
				if (numFilesToRescan > 0) {
					// syncExec blocks this job thread until the save prompt finishes, so files are
					// parsed only after the user has handled unsaved editors.
					Display.getDefault().syncExec(
							new Runnable() {
								public void run() {
										
									PreActionRunListener listener = new PreActionRunListener();
									listener.handleScanActionAboutToRun(Util2Resources.RescanFilesDueToModelChanges_saveDlgMsg); 
								}
							});
					
					// Integer division: 3 files give 200 / 3 = 66 units each, and more than 200
					// files give 0 units each.
					int workUnitPerFile = TOTAL_UNITS / numFilesToRescan;
				
					int fileNum = 1;
					for (int i = 0; scans != null && i < scans.length; i++) {
						Vector<String> filesAssociatedWithScan = (Vector<String>)this.scanInfo.get(scans[i]);
						
						if (filesAssociatedWithScan != null && filesAssociatedWithScan.size() > 0) {
							for (Iterator<String> itr=filesAssociatedWithScan.iterator(); itr.hasNext();) {
								String fileName = itr.next();
								
								// The value passed is cumulative rather than a per-file share:
								// with 66 units per file, file 1 gets 66, file 2 gets 132 and file
								// 3 gets 198.
								DynamicTaskProgressMonitorManager scanMonitor = new DynamicTaskProgressMonitorManager(monitor, 
															 fileNum * workUnitPerFile);
								fileNum++;
								TPFContainer parentProjectForCurFile = null;
								if (this.parentProjectForFile != null) {
									// Files absent from the map also get a null project.
									parentProjectForCurFile = this.parentProjectForFile.get(fileName);
								}
								SingleFileSourceScanUtilities.parseFileAndUpdateErrorLists
																		(fileName,
																		 parentProjectForCurFile,
																		 scans[i], 
																		 scanMonitor,
																		 SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
							}
						}
					}
					// Cached header ASTs and allocator data stay shared across all files of this
					// run and are dropped only once every file has been parsed.
					HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
					AllocatorFileManager.clearCachedAllocatorFileInfo();
				}
			}
			
			// Deleted scans are handled even when no modified scan had files to rescan.
			if (this.deletedScans.size() > 0) { //if there are deleted scans, remove the markers from their files
				GroupModelObject[] scans = new GroupModelObject[this.deletedScans.size()];
				scans = this.deletedScans.toArray(scans);
				
				for (int i = 0; scans != null && i < scans.length; i++) {
					Vector<String> filesAssociatedWithScan = (Vector<String>)this.scanInfo.get(scans[i]);
					if (filesAssociatedWithScan != null && filesAssociatedWithScan.size() > 0) {
                        
						Vector<ConnectionPath> cps = new Vector<ConnectionPath>();
						for (Iterator<String> itr=filesAssociatedWithScan.iterator(); itr.hasNext();) {
							// Each stored file name becomes a non-directory connection path.
							cps.add(ConnectionManager.createConnectionPath(itr.next(), ConnectionPath.IS_NOT_DIRECTORY));
						}
						
						ConnectionPath[] cpsArray = new ConnectionPath[cps.size()];
						cpsArray = cps.toArray(cpsArray);
						
						// Markers for all files of one deleted scan are removed in a single call.
						TPFMigrationMarkersUtility.removeMarkersFromFiles(cpsArray);
					}
				}
			} 
			
            monitor.done();
		} catch (InvalidConnectionInformationException | Exception e) {

			// On failure the monitor is still closed, and the exception is attached to the
			// returned error status.
			SourceScanPlugin.writeTrace(
					this.getClass().getName(),
					"Exception occurred when attempting to re-scan files due to model changes: " //$NON-NLS-1$
							+ e.getMessage(), 40);
			monitor.done();
			return new Status(IStatus.ERROR, SourceScanPlugin.getDefault().getBundle().getSymbolicName(),
					"Exception occurred when attempting to re-scan files due to model changes: " //$NON-NLS-1$
							+ e.getMessage(), e);
		}
        
		// Failures are traced and reported to the caller through an error status.
		return Status.OK_STATUS;
	}
}
