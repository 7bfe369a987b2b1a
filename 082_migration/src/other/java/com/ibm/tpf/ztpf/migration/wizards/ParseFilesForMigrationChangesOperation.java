package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.core.dialogs.FailedAccessCheckDetailsDialog;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * This class extends from IRunnableWithProgress to perform work associated with
 * parsing files for zTPF migration scan.  
 *
 */
public class ParseFilesForMigrationChangesOperation implements IRunnableWithProgress {

	/**
	 * The three percentages add up to 1.0, so the sub-monitors together use all 200 units: 10 for
	 * the access check, 80 for the fetch and 110 for the parse.
	 */
	private static final int TOTAL_WORK = 200;
	
	private static final double ACCESS_CHECK_PERCENT = 0.05;
	private static final double FETCH_PERCENT = 0.40;
	private static final double PARSE_PERCENT = 0.55;
	
	private static final String S_GENERAL_PROGRESS =
		WizardsResources.getString("ParseFilesForMigrationChangesOperation.generalProgress");

	private String[] host_names_to_disconnect = null;
	
	// the information needed for doing the operation
	private IParseOperationInformation information = null;
	
	/**
	 * Constructs a ParseFilesForMigrationChangesOperation object.
	 * @param information - provider of information required for reporting status and performing parsing
	 */
	public ParseFilesForMigrationChangesOperation (IParseOperationInformation information) {
		this.information = information;
	}
	
	/**
	 * Performs the operation associated with parsing the files.
	 * @param monitor - the monitor used to update the progress for completing the work
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		
		// initiate the work
		monitor.beginTask(S_GENERAL_PROGRESS, TOTAL_WORK);		
		
		// first, check for conflicts
		try {
			// perform the access check operation for the selected filters.  
			DynamicTaskProgressMonitorManager accessbility_check_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getAccessCheckUnits());
			
			// Access is checked for the selected filters before any file is fetched.
			Vector conflict_summaries = Util.findAllUnConnectedLocations(accessbility_check_monitor,    				
	    				information.getSelectedFilters()); 
			
			if (!conflict_summaries.isEmpty()) {
				Shell shell = getShell();
				FailedAccessCheckDetailsDialog display_dialog = 
	    				new FailedAccessCheckDetailsDialog(shell, conflict_summaries, information.getSelectedFilters());
	    			int return_code = display_dialog.open();
	    			
	    			// Any result other than OK, including closing the dialog, cancels the whole
	    			// operation.
	    			if (return_code != Window.OK) {
	    				throw new OperationCancelledByUserException("");
	    			}
			}
			
			// now get the files that need to be parse (if any)
			DynamicTaskProgressMonitorManager fetch_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getFetchUnits());
			// The result may be null, and parseFiles then parses nothing.
			Vector all_files = information.getSelectedFiles(fetch_monitor);
			
			// finally, do the parsing
			DynamicTaskProgressMonitorManager parse_monitor = 
				new DynamicTaskProgressMonitorManager(monitor, getParseUnits());
			information.parseFiles(parse_monitor, all_files);
		}
		catch (OperationCancelledByUserException e) {
			ZTPFMigrationPlugin.writeTrace(getClass().getName(), "File download operation cancelled " +  //$NON-NLS-1$
					"by user.  Unable to download files for disconnect mode.", //$NON-NLS-1$
					150, Thread.currentThread());

			// The cancel is rethrown as InterruptedException so that ProgressMonitorDialog.run
			// reports it, and performFinish then returns false. monitor.done is skipped on this
			// path.
			if (e.getMessage() != null) {
				throw new InterruptedException(e.getMessage());
			}
			else {
				throw new InterruptedException();
			}
		}
		
		// indicate that the work is completed
		monitor.done();
	}
	
	/**
	 * Returns the number of progress monitor work units to be used for the file fetch operation.  This 
	 * ensures that the proper amount is always used.
	 * @return the number of units to use for the file fetch operation
	 */
	private int getFetchUnits ()
	{
		// The cast truncates, so a percentage change that leaves a fraction loses that fraction of
		// a unit.
		return (int)(TOTAL_WORK*FETCH_PERCENT);
	}
	
	/**
	 * Returns the number of units to be used by the parse operation.
	 * @return the number of units to use for the parsing operation
	 */
	private int getParseUnits ()
	{
		return (int)(TOTAL_WORK*PARSE_PERCENT);
	}
	
	/**
	 * Returns the number of progress monitor work units to be used for the access check operation.
	 * @return the number of units to use for the access check operation
	 */
	private int getAccessCheckUnits ()
	{
		return (int)(TOTAL_WORK*ACCESS_CHECK_PERCENT);
	}

	/**
	 * Returns the shell to use for error messages and other prompts.
	 * @return the applicable shell
	 */
	private Shell getShell() {
		return information.getShell();
	}
	
}
