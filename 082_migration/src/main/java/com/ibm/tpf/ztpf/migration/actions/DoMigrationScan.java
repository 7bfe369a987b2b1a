/*
 * Runs a migration scan on either a project or a folder and keeps the results for the caller. Each
 * constructor chooses one of the two targets. run shows a cancellable ProgressMonitorDialog over a
 * ParseFilesForMigrationChangesOperation, which is given this object as its
 * IParseOperationInformation. Through that interface it supplies the files and filters to scan and
 * the shell, and parseFiles stores the scan results and the files that were parsed. After run
 * returns, getScanResults, getLastParsedFiles and scanCancelled report the outcome.
 */
package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.ui.actions.RemoteSearchOperation;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.migration.util.ScanResultPair;
import com.ibm.tpf.ztpf.migration.wizards.IParseOperationInformation;
import com.ibm.tpf.ztpf.migration.wizards.ParseFilesForMigrationChangesOperation;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * This class actually kicks off the scan for a project or folder.
 * <p>
 * This class runs the progress dialog and then the operation.
 */
class DoMigrationScan implements ITPFToolActionRunnable,
                                 IParseOperationInformation 
{
  // this class can handle a project or folder.
  private TPFProject project;
  /**
   * Each constructor sets only one of project and folderToScan; when choosing files, project is
   * checked first.
   */
  private ConnectionPath folderToScan;
  
  private MarkerInformation[] scanResults;
  private boolean scanCancelled;
  private ConnectionPath[] filesScanned;

  public DoMigrationScan(TPFProject project) {
    scanCancelled = false;
    this.project = project;
  }

  public DoMigrationScan(ConnectionPath folderToScan) {
    scanCancelled = false;
    this.folderToScan = folderToScan;
  }

  public void silentRun() {
  }

  /**
   * runs the scan in a cancellable progress dialog.
   */
  public void run() {
    ParseFilesForMigrationChangesOperation migration_operation = 
      new ParseFilesForMigrationChangesOperation(this);

    try {
      ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
      progress_dialog.setCancelable(true);
      
      // With fork false the operation runs in the UI thread, and with cancelable true the user can
      // stop it. An InterruptedException marks the scan as cancelled, while an
      // InvocationTargetException is only traced.
      progress_dialog.run(false, true, migration_operation);
    }
    catch (final InvocationTargetException e) {
      ZTPFMigrationPlugin.writeTrace(getClass().getName(), 
        "Error performing migration scan from tpftool: " + e.getMessage(), //$NON-NLS-1$
        20, Thread.currentThread());
    }
    catch (InterruptedException e) {
      scanCancelled = true;
    }
  }
  /**
   * returns a vector of base items that are selected.
   */
  public Vector getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor)
  throws OperationCancelledByUserException
  {  
    // An empty vector is returned when there is no target or the folder cannot be resolved to a
    // base item.
    Vector results = new Vector();
    
    if (project != null) {
      // start at the top of the project
      results = RemoteSearchOperation.getSearchFiles(fetch_monitor, 
        new StructuredSelection(project), "*", true);  //$NON-NLS-1$
    }
    else if (folderToScan != null) {
      ISupportedBaseItem baseFolderToScan =
        ConnectionManager.getBaseItemFromConnectionPath(folderToScan, true, true).getResult();
      if (baseFolderToScan != null) {
        RemoteSearchOperation.appendChildrenFromFolder(baseFolderToScan, results, true, 
          "*", fetch_monitor); //$NON-NLS-1$
      }
    }
    return results;
  }

  public Vector getSelectedFilters(){ 
    Vector filters = new Vector();
    // Filters come only from a project; folder scans get an empty vector.
    if (project != null) {   	  
      filters = 
        ProjectSingleSourceScanInformationProvider.getSelectedFilters(new TPFProject[] {project});
    }
    return filters;
  }

  public Shell getShell() {
    return ZTPFMigrationPlugin.getActiveWorkbenchShell();

  }

  /**
   * this parses the files 
   */
  public void parseFiles(DynamicTaskProgressMonitorManager parse_monitor, Vector all_files) 
    throws OperationCancelledByUserException
  {
    // Each call replaces the results and file list stored by the previous scan.
    ScanResultPair results = ProjectSingleSourceScanInformationProvider.generalParseFiles(parse_monitor, all_files);
    scanResults = results.getScanResults();
    filesScanned = results.getFilesScanned();
  }

  public MarkerInformation[] getScanResults() {
    return scanResults;
  }

  public boolean scanCancelled() {
    return scanCancelled;
  }
  
  /**
   * returns the ConnectionPaths for all the last files that parsed.
   */
  public ConnectionPath[] getLastParsedFiles() {
    return filesScanned;
  }

} // end DoMigrationScan
