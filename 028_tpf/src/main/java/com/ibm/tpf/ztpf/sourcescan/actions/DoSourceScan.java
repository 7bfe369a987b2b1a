/*
 * Scans either a whole project or one remote file or folder with the rules of a group, then keeps
 * the findings for callers to read. A scan starts in run, which hands this object to a
 * ParseFilesForMigrationChangesOperation as its source of settings, and runs that operation in a
 * cancelable progress dialog. Which constructor was used decides how getSelectedFiles builds the
 * file list and whether getSelectedFilters returns anything. parseFiles stores error markers,
 * annotations, scanned files and errors by rule in fields, and the getters return them. A getter
 * called before any parse returns null, and scanCancelled stays false unless the dialog was
 * interrupted.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.RemoteSearchOperation;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.ScanResultPair;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.migration.wizards.ParseFilesForMigrationChangesOperation;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.FilesGroupedByProject;
import com.ibm.tpf.ztpf.sourcescan.util.IgnoredErrorSearchInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.ProjectSingleSourceScanInformationProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs a source scan with the rules of a group over either a project or
 * a remote file or folder.
 */
class DoSourceScan implements ITPFToolActionRunnable, IParseOperationInformation {

	/**
	 * Set only by the project constructor; when non-null it takes precedence over resourceToScan
	 * in getSelectedFiles and getSelectedFilters.
	 */
	private TPFContainer project;
	/**
	 * Set only by the remote-resource constructor, so exactly one of project and resourceToScan is
	 * non-null if a non-null argument was passed.
	 */
	private ConnectionPath resourceToScan;
	private MarkerInformation[] errorScanResults;
	private MarkerInformation[] ignoreErrorScanResults;
	private boolean scanCancelled = false;
	private ConnectionPath[] filesScanned;
	private GroupModelObject group;
	/**
	 * When true, the remote resource is expanded to its child files rather than scanned as a
	 * single item.
	 */
	private boolean isFolder = false;
	private Vector<IAnnotationResult> annotationResults;
	private HashMap<String, HashSet<String>> errorsByRule;
	
	public DoSourceScan(TPFContainer project, GroupModelObject group)
	{
		this.project = project;
		this.group = group;
	}
	
	public DoSourceScan(ConnectionPath resourceToScan, boolean isFolder, GroupModelObject group)
	{
		this.resourceToScan = resourceToScan;
		this.group = group;
		this.isFolder = isFolder;
	}
	
	/**
	 * No silent mode is supported; does nothing.
	 */
	public void silentRun()
	{
	}
	
	/**
	 * Runs the scan in a cancelable progress dialog.
	 */
	public void run()
	{		
		ParseFilesForMigrationChangesOperation migration_operation = new ParseFilesForMigrationChangesOperation(this);
		try {
		    // fork is false, so the operation runs in the UI thread while the dialog shows
		    // progress; cancelable is true so the user may stop it.
		    ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
			progress_dialog.setCancelable(true);
		    progress_dialog.run(false, true, migration_operation);
		} catch (InvocationTargetException e) {
			// A failure inside the operation is only traced at level 20; scanCancelled stays false
			// and any results already stored remain.
			SourceScanPlugin.writeTrace(this.getClass().getName(),
					"Error performing migration scan from tpftool: " + e.getMessage(), 20, Thread.currentThread());
		} catch (InterruptedException e) {
			//scan cancelled
			scanCancelled = true;
		}
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getSelectedFiles(com.ibm.tpf.util.DynamicTaskProgressMonitorManager)
	 */
	public FilesGroupedByProject getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) 
					throws OperationCancelledByUserException 
	{
		FilesGroupedByProject result = null;
		// A project selection is expanded through the selection analyzer into its files, grouped
		// per project under the "SingleSourceActionList" key.
		if (project != null)
		{
			TPFSelectionAnalyzer selectionAnalyzer = new TPFSelectionAnalyzer(new StructuredSelection(project));
			Vector<TPFFile> files = selectionAnalyzer.getAllFilesInSelection();
			HashMap<TPFContainer, Vector<ISupportedBaseItem>> filesByProject = selectionAnalyzer.groupFilesByProject(files, true, "SingleSourceActionList");
			result = new FilesGroupedByProject(filesByProject, false, null);
		}
		else if (resourceToScan != null)
		{
			Vector<ISupportedBaseItem> filesToScan = new Vector<ISupportedBaseItem>();
			// Resolves the remote path to a base item; if it cannot be found, result stays null
			// and no files are returned.
			ISupportedBaseItem baseResourceToScan =  ConnectionManager.getBaseItemFromConnectionPath(resourceToScan, isFolder, true).getResult(); 
			if (baseResourceToScan != null) {
				if (isFolder) {
					// Collects the folder's children matching "*" into filesToScan, passing the
					// monitor so the fetch can report progress.
					RemoteSearchOperation.appendChildrenFromFolder(baseResourceToScan, filesToScan, 
									true, "*", fetch_monitor);
				}
				else {
					filesToScan.add(baseResourceToScan);
				}
				result = new FilesGroupedByProject(null, true, filesToScan);
			}
		}
		// Null when neither a project nor a resolvable remote resource was given.
		return result;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getSelectedFilters()
	 */

	public Vector getSelectedFilters()
	{
		// A remote file or folder scan has no project filters, so an empty Vector is returned for
		// it.
		Vector filters = new Vector();
		if (project != null)
		{
			filters = ProjectSingleSourceScanInformationProvider.getSelectedFilters(new TPFContainer[] {project});
		}
		return filters;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getShell()
	 */

	public Shell getShell() {

		return SourceScanPlugin.getActiveWorkbenchShell();
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#parseFiles
	 *
	 */
	public void parseFiles(DynamicTaskProgressMonitorManager parse_monitor, 
			FilesGroupedByProject all_files, ISourceScanRule[] rules, 
			SourceScanTypeEnum scanType) throws OperationCancelledByUserException
	{
		
		ScanResultPair results = 
			ProjectSingleSourceScanInformationProvider.generalParseFiles(parse_monitor, 
					all_files, rules, scanType);
		this.errorScanResults = results.getScanResults();
		this.annotationResults = results.getAllAnnotations();
		String projectName = null;
		if (errorScanResults != null && errorScanResults.length > 0)
		{
			// The project name comes from the first error marker; with no errors it stays null and
			// the ignored-error conversion gets null.
			projectName = errorScanResults[0].getProjectName();
		}
		this.ignoreErrorScanResults = IgnoredErrorSearchInformationProvider.
			convertIAnnotationResultToMarkerInformation(annotationResults, projectName);
		this.filesScanned = results.getFilesScanned();
		
		//clear the header file cache of saved ASTs
		HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();

		//clear the cached allocator file information
		AllocatorFileManager.clearCachedAllocatorFileInfo();
		
		// Stored last, so getErrorsByRule and getAllErrorsForRule read the map of the most recent
		// parse.
		this.errorsByRule = results.getErrorsByRule();
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getScanResults()
	 */

	public MarkerInformation[] getScanResults() { 
		return errorScanResults;
	}
	
	/**
	 * @return the ignored errors found by the last scan
	 */

	public MarkerInformation[] getIgnoreErrorResults() { 
		return ignoreErrorScanResults;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getAnnotationResults()
	 */

	public Vector<IAnnotationResult> getAnnotationResults() {
		return this.annotationResults;
	}
	
	/**
	 * Returns the error set recorded for ruleID, or null if no scan has run, ruleID is null, or
	 * the rule has no entry.
	 */
	public HashSet<String> getAllErrorsForRule(String ruleID)
	{
		HashSet<String> result = null;
		
		if (this.errorsByRule != null && ruleID != null)
		{
			result = this.errorsByRule.get(ruleID);
		}
		
		return result;
	}
	
	/**
	 * @return whether the user cancelled the scan
	 */

	public boolean scanCancelled() {
		
		return this.scanCancelled;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getLastParsedFiles()
	 */

	public ConnectionPath[] getLastParsedFiles() {
		return this.filesScanned;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getApplicableRules
	 */
	public ISourceScanRule[] getApplicableRules() {
		return group.getRules();
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getGroupID
	 */
	public String getGroupID(String ruleID) {
		// ruleID is not used; every rule gets the ID of the single group this scan was built with.
		return group.getID();
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#clearPreviousResults
	 */
	public boolean clearPreviousResults() {
		// Always false, so this scan does not ask for earlier results to be cleared.
		return false;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation#getErrorsByRule
	 */
	public HashMap<String, HashSet<String>> getErrorsByRule() {
		return errorsByRule;
	}

}
