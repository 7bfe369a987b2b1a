/*
 * Runs a scan of the current selection with one rule group by scheduling a PerformSourceScanJob
 * and handing itself to it as the operation information. The job then calls back into this object
 * for the rules, the group ID, the parsed files, the results and the per-rule errors. parseFiles
 * stores a single ScanResultPair in lastScanResult, and the getters read it, so they return null
 * until a parse has run. Each later parse replaces the earlier result.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.ScanResultPair;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.FilesGroupedByProject;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * An action that scans the current selection with a specific rule group.
 * 
 * 
 */
public class PerformSpecificScanAction extends Action implements
		IParseOperationInformation {
	/**
	 * Used both to find the files to scan and to build the job's scheduling rule.
	 */
	private StructuredSelection selection;
	
	// the group to run
	private GroupModelObject ruleGroup;

	/**
	 * The results of the last scan.
	 */
	private ScanResultPair lastScanResult;
	
	/**
	 * Message template filled with the number of files found in the selection.
	 */
	private static final String S_PROJECT_ASSOCIATIONS_STATUS = ActionResources.getString("PerformSpecificScanAction.projectAssociationsStatus");
	
	/**
	 * The constructor
	 * 
	 * @param selection
	 *            The current selection
	 * @param ruleGroup
	 *            The group which is to be scanned when this action is executed.
	 */
	public PerformSpecificScanAction(StructuredSelection selection,
			GroupModelObject ruleGroup) {
		this.selection = selection;
		this.ruleGroup = ruleGroup;
		// ruleGroup must not be null, because its name becomes the action's label right away.
		setText(ruleGroup.getName());
	}
	
	/**
	 * Run the job.
	 */
	public void run() {
		// The job receives this action, so every rule, file and result query it makes comes back
		// to the methods below.
		PerformSourceScanJob scanJob = new PerformSourceScanJob(this );
		// The job runs under a rule built from the selection, so Eclipse will not run it at the
		// same time as jobs whose rules conflict with it.
		scanJob.setRule(new ScanJobRule(selection));
		scanJob.setUser(true);
		scanJob.schedule();			

	}

	/**
	 * Returns null before any parse, and the job's success message reads its length.
	 */
	public ConnectionPath[] getLastParsedFiles() {
		ConnectionPath[] parsed = null;
		if(lastScanResult != null){
			 parsed = lastScanResult.getFilesScanned();
		}
		return parsed;
	}

	public MarkerInformation[] getScanResults() {
		MarkerInformation[] results = null;
		
		if(lastScanResult != null)
		{
			results = lastScanResult.getScanResults();
		}
		return results;
	}
	
	public Vector<IAnnotationResult> getAnnotationResults() {
		Vector<IAnnotationResult> results = null;
		
		if(lastScanResult != null)
		{
			results = lastScanResult.getAllAnnotations();
		}
		return results;
	}
	
	/**
	 * Returns null if ruleID is null, there is no result yet, or the result has no per-rule map.
	 * The job checks for null before looking for non-hfs/hfnf errors.
	 */
	public HashSet<String> getAllErrorsForRule(String ruleID){
		if(ruleID!=null){
			if((lastScanResult!=null)&&(lastScanResult.getErrorsByRule()!=null)){
				return lastScanResult.getErrorsByRule().get(ruleID);
			}
		}
		return null;
	}
	
	public HashMap<String, HashSet<String>> getErrorsByRule(){
		if(lastScanResult != null){
			return lastScanResult.getErrorsByRule();
		}
		return null;
	}

	/**
	 * Returns null when there is no selection. Otherwise it collects every file in the selection
	 * and groups them by their owning project.
	 */
	public FilesGroupedByProject getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) throws OperationCancelledByUserException {
		FilesGroupedByProject result = null;
		if (selection != null) {
			TPFSelectionAnalyzer selectionAnalyzer = new TPFSelectionAnalyzer(
					selection);
			Vector<TPFFile> files = selectionAnalyzer.getAllFilesInSelection();

			// Tell the user we are finding the project associations
			String message = NLS.bind(S_PROJECT_ASSOCIATIONS_STATUS, 
					(files==null? "0" : Integer.toString(files.size()))); //$NON-NLS-1$
			fetch_monitor.setMessageText("",false);
			fetch_monitor.startSubTask(message);
			
			HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject = 
				selectionAnalyzer.groupFilesByProject(files, true, "SingleSourceActionList"); //$NON-NLS-1$
			result = new FilesGroupedByProject(filesByProject, false, null);
		}
		return result;
	}

	/**
	 * Each element of the selected-projects vector must be a TPFContainer, or the array copy
	 * fails.
	 */
	public Vector getSelectedFilters() {
		TPFSelectionAnalyzer selectionAnalyer = new TPFSelectionAnalyzer(selection);
        Vector projectsVector = selectionAnalyer.getSelectedProjects();
		TPFContainer [] projects = new TPFContainer[projectsVector.size()];
		projects = (TPFContainer[]) projectsVector.toArray(projects);		
		return ProjectSingleSourceScanInformationProvider.getSelectedFilters(projects);
	}
	
	public Shell getShell() {
		return SourceScanPlugin.getActiveWorkbenchShell();
	}

	public void parseFiles(DynamicTaskProgressMonitorManager parse_monitor,
			FilesGroupedByProject all_files, ISourceScanRule[] ruleList, SourceScanTypeEnum scanType) throws OperationCancelledByUserException {
		// The header-file and allocator caches are cleared after every parse, so the next scan
		// reads those files again.
		lastScanResult =  ProjectSingleSourceScanInformationProvider.generalParseFiles(parse_monitor, all_files, ruleList, scanType);
		HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();
		AllocatorFileManager.clearCachedAllocatorFileInfo();
	}
	
	public ISourceScanRule[] getApplicableRules() {
		return ruleGroup.getRules();
	}

	/**
	 * We only have one group so return that
	 */
	public String getGroupID(String ruleID) {
		// ruleID is ignored, so every result is tagged with this one group's ID.
		return ruleGroup.getID();
	}

	/**
	 * Always true, so each scan asks for earlier results to be cleared.
	 */
	public boolean clearPreviousResults() {
		return true;
	}
}
