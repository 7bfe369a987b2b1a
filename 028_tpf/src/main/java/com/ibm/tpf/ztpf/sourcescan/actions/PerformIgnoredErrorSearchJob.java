package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.IgnoredErrorSearchInformationProvider;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * This class will perform an IgnoredErrorSearch.  It will perform access checks on all of the projects
 * and containers prior to performing the search.  If there are any access problems, then those will
 * be reported to the user and then the user will be prompted to continue or cancel.
 */
public class PerformIgnoredErrorSearchJob extends Job 
{

    /**
     * The name of this job.
     */
    private static final String S_IGNORED_ERROR_SCAN_JOB_NAME =
        ActionResources.getString("PerformIgnoredErrorSearchJob.scanActionName");  //$NON-NLS-1$

    /**
     * The initial selection when the action is run.  This can be a combination of projects, subprojects,
     * containers for offline access, and file groups.
     */
    private StructuredSelection selection;
    
    /**
     * The index into the return Vector at which the filters are stored.
     */
    private static final int FILTERS_INDEX = 0;
    
    /**
     * The index into the return Vector at which the conflict summaries are stored.  These summaries contain
     * information on whether or not the selected elements can be accessed.
     */
    private static final int CONFLICT_SUMMARIES_INDEX = 1;
    
    /**
     * The total work for this job.  Not numbers of files, but just some number to give a rough idea of
     * how much work has been done.  It is used to track the overall status of this complex job and then
     * republishes progress to the progress monitor associated with this job. 
     */
    private static final int TOTAL_WORK = 200;
    
    /**
     * The amount of time in terms of TOTAL_WORK that it takes to do an access check for the selected elements.
     */
    private static final double ACCESS_CHECK_PERCENT = 0.05;
    
    /**
     * The amount of time in terms of TOTAL_WORK that it takes to fetch all of the files for the 
     * selected elements.
     */
    private static final double FETCH_PERCENT = 0.40;
    
    /**
     * The amount of time in terms of TOTAL_WORK that it takes to scan all of the files for
     * error markers.
     */
    private static final double PARSE_PERCENT = 0.55;
    
    /**
	 * This String is used to create a formater for the progress monitors
	 * created for each of the steps in the parsing the source.
	 */
	private static final String S_GENERAL_PROGRESS =
		WizardsResources.getString("ParseFilesForMigrationChangesOperation.generalProgress"); //$NON-NLS-1$
    
    /**
     * Constructor
     * @param selection The list of projects, subprojects, containers, etc for which the search 
     * applies.
     */
    public PerformIgnoredErrorSearchJob(StructuredSelection selection)
    {
        super(S_IGNORED_ERROR_SCAN_JOB_NAME);
        this.selection = selection;
    }
   
    /**
     * The run method that is called when this job is executed.
     */
    protected IStatus run(IProgressMonitor monitor)
    {
        IStatus result = Status.OK_STATUS;
        
        // All sub-monitors below draw their units from this one task of TOTAL_WORK units. The
        // split is roughly 10 for the access check, 80 for the fetch and 110 for the parse.
        monitor.beginTask(S_GENERAL_PROGRESS, TOTAL_WORK);
        try
        {
        	DynamicTaskProgressMonitorManager accessbility_check_monitor = 
        		new DynamicTaskProgressMonitorManager(monitor,getAccessCheckUnits());
	        // The returned Vector holds the filters at FILTERS_INDEX and the conflict summaries at
	        // CONFLICT_SUMMARIES_INDEX. Both entries are cast to Vector below.
	        Vector filtersAndConflictSummaries = IgnoredErrorSearchInformationProvider.accessibilityCheck(
	        		accessbility_check_monitor,selection);
	        Vector filters = (Vector)filtersAndConflictSummaries.get(FILTERS_INDEX);
	        Vector conflict_summaries = (Vector)filtersAndConflictSummaries.get(CONFLICT_SUMMARIES_INDEX);
	        if (!conflict_summaries.isEmpty())
	        {
	        	// Some identified files could not be accessed.  Alert the user 
	        	// to this situation and prompt if they want to continue or cancel.
	        	ShowConflictSummaryRunnable showSummary = new ShowConflictSummaryRunnable(filters, 
	        			conflict_summaries);
	        	// syncExec runs the dialog on the UI thread and blocks until it returns, so rc is
	        	// already set when it is read on the next line.
	        	Display.getDefault().syncExec(showSummary);
	        	int return_code = showSummary.rc;
	        
		        // The user hit cancel during the display of the Access Check Results.
		        if (return_code != Window.OK) throw new OperationCancelledByUserException("");
	        }
	        
	        DynamicTaskProgressMonitorManager fetch_monitor = 
	    		new DynamicTaskProgressMonitorManager(monitor,getFetchUnits());
			Vector all_files  = IgnoredErrorSearchInformationProvider.getAllFiles(fetch_monitor,selection);
			
			DynamicTaskProgressMonitorManager parse_monitor = 
	    		new DynamicTaskProgressMonitorManager(monitor,getParseUnits());
			Vector<IAnnotationResult> allAnnotations = 
				IgnoredErrorSearchInformationProvider.getIgnoreAnnotations(parse_monitor, all_files);
			
			// Markers are created only after every file has been fetched and scanned. A cancel
			// from the dialog throws before any of these steps run.
			IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(allAnnotations);
        }
        catch (OperationCancelledByUserException e)
        {
            // A user cancel ends the job with CANCEL_STATUS rather than an error. Only
            // OperationCancelledByUserException is caught here.
            SourceScanPlugin.writeTrace(this.getClass().getName(), "Ignored Error Scan " + //$NON-NLS-1$ 
            		"Operation cancelled by user.  Scan stopped.", 150, //$NON-NLS-1$ 
            		Thread.currentThread());
            result = Status.CANCEL_STATUS;
        }      
        
        // Reached on both the normal path and the cancel path.
        monitor.done();
        
        return result;
    }
    
    /**
     * A getter for the number of units spent on doing the fetches.
     * @return the number of units spent on doing the fetches.
     */
    private int getFetchUnits()
    {
    	// With TOTAL_WORK of 200 this is 0.40 * 200, about 80 units. The int cast rounds any
    	// fraction down.
    	return (int)(FETCH_PERCENT*TOTAL_WORK);
    }
    
    /**
     * A getter for the number of units spent on doing the parsing.  The parsing work is the work
     * of scanning the file contents for error marker annotations.
     * @return the number of units spent on doing the parsing.
     */
    private int getParseUnits()
    {
    	// 0.55 * 200, about 110 units. The three shares add up to roughly TOTAL_WORK, so changing
    	// one percentage without the others changes that total.
    	return (int)(PARSE_PERCENT*TOTAL_WORK);
    }
    
    /**
     * A getter of the number of units spent on doing the access check.
     * @return the number of units spent on doing the access check.
     */
    private int getAccessCheckUnits()
    {
    	// This share is divided by the sum of all three percentages (0.05 / 1.0 here), giving
    	// about 10 of the 200 units. The int cast truncates, so a fractional result is rounded
    	// down.
    	return (int)((ACCESS_CHECK_PERCENT/(FETCH_PERCENT+PARSE_PERCENT+ACCESS_CHECK_PERCENT))*TOTAL_WORK);
    }
}
