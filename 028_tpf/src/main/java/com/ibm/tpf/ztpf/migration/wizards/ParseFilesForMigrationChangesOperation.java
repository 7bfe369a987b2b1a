/*
 * Runs a scan of selected files for migration changes as a progress-reporting job, splitting one
 * 200-unit budget into three sub-monitors for the access check, the file fetch and the parse. It
 * first looks for unconnected locations in the selected filters. If any are found, it shows a
 * summary on the UI thread and stops unless the user confirms. It then fetches the files grouped
 * by project and, if requested, strips earlier migration markers from each one. It hands the parse
 * to the information object with its applicable rules in single-source mode, then clears the
 * header-file AST and allocator caches. A user cancellation leaves as an InterruptedException.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.util.FilesGroupedByProject;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * This parses files for migration changes.  It is an operation which is run as an IRunnableWithProgress.
 *
 */
public class ParseFilesForMigrationChangesOperation implements IRunnableWithProgress
{
    /**
     * The three percentages add up to 1.0, so the phases take 10 + 80 + 110 = 200 units, which is
     * the whole budget passed to beginTask.
     */
    private static final int TOTAL_WORK = 200;
    private static final double ACCESS_CHECK_PERCENT = .05;
    private static final double FETCH_PERCENT = .40;
    private static final double PARSE_PERCENT = .55;
    
    private static final String S_GENERAL_PROGRESS = WizardsResources.getString("ParseFilesForMigrationChangesOperation.generalProgress");
    private static final String S_MARKER_REMOVAL_PROGRESS = WizardsResources.getString("ParseFilesForMigrationChangesOperation.removeMarkersProgress");

    private IParseOperationInformation information = null;
       
    /**
     * Constructor for this runnable.
     * @param information Supplies the filters, files and rules to parse with.
     */
    public ParseFilesForMigrationChangesOperation(IParseOperationInformation information)
    {
        this.information = information;
    }
    
    /**
     * Run the driver code for parsing files for TPF migration changes. 
     * @param monitor Progress monitor.
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        monitor.beginTask(S_GENERAL_PROGRESS, TOTAL_WORK); //$NON-NLS-1$	
        
        try
        {            
            // The access-check sub-monitor gets 200 * 0.05 = 10 units; the round is a no-op
            // because the helper already returns an int.
            DynamicTaskProgressMonitorManager accessbility_check_monitor = new DynamicTaskProgressMonitorManager(monitor, Math.round(getAccessCheckUnits()));            
            Vector conflict_summaries = Util.findAllUnConnectedLocations(accessbility_check_monitor, information.getSelectedFilters());
            
            if(!conflict_summaries.isEmpty())
            {                
                ShowConflictSummaryRunnable showSummary = new ShowConflictSummaryRunnable(information, conflict_summaries);
                // syncExec blocks this worker thread until the summary runnable has finished on
                // the UI thread, so rc is read only after the user has answered.
                Display.getDefault().syncExec(showSummary);
                int return_code = showSummary.rc;
                if (return_code != Window.OK)
                {
                    // Anything but OK ends the job here; the catch below turns this into an
                    // InterruptedException before any file is fetched.
                    throw new OperationCancelledByUserException(""); //$NON-NLS-1$            
                }
            }
            
            long timeStamp = 0;
                                   
            DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, Math.round(getFetchUnits()));            
            // The files may come back null; the count then stays 0, and the marker and parse steps
            // still run with the null value.
            FilesGroupedByProject filesByProject = information.getSelectedFiles(fetch_monitor);
            
            int totalNumberOfFiles = 0;
            if (filesByProject != null)
            {
                totalNumberOfFiles = filesByProject.getTotalNumberOfFiles();
            }
            
            // Check to see if we need to reset the markers to blank
            if (information.clearPreviousResults() )          
            {
                String message = NLS.bind(S_MARKER_REMOVAL_PROGRESS, new StringBuilder(String.valueOf(totalNumberOfFiles)).toString()); //$NON-NLS-1$
                // The fetch monitor is reused to report marker removal, because no separate work
                // units are set aside for this step.
                fetch_monitor.setMessageText("", false);                
                fetch_monitor.startSubTask(message);            
                if (filesByProject != null && filesByProject.getFilesIterator() != null)
                {                            
                    // Remove markers from selected files
                    Iterator<ISupportedBaseItem> iter = filesByProject.getFilesIterator();
                    if (iter != null)
                    {
                        while (iter.hasNext()) 
                        {
                            ISupportedBaseItem curFile = iter.next();
                            if (curFile != null)
                            {                                                                
                                // NON-INTERRUPTABLE, SAME THREAD
                                TPFMigrationMarkersUtility.removeMarkersFromFileSameThread(curFile.getConnectionPath());
                            }                            
                        }           
                    }
                }   
            }                        
            
            DynamicTaskProgressMonitorManager parse_monitor = new DynamicTaskProgressMonitorManager(monitor, Math.round(getParseUnits()));            
            
            // Parse progress uses the remaining 110 units; the scan type limits the run to
            // single-source scanning.
            information.parseFiles(parse_monitor, filesByProject, information.getApplicableRules(), SourceScanTypeEnum.SINGLE_SOURCE_SCAN_ONLY);

            // Done scanning all the files one by one.  Clear the other 2 caches before exiting.
            HeaderFilesManager.getInstance().clearCachedHeaderFileASTs();            
            // The caches are cleared only when every step succeeds; a cancellation or an exception
            // skips this line.
            AllocatorFileManager.clearCachedAllocatorFileInfo();
        }
        catch (OperationCancelledByUserException e)
        {
        	// The trace is written at level 150 with the current thread before the cancellation is
        	// rethrown.
        	SourceScanPlugin.writeTrace(this.getClass().getName(), "File download operation cancelled by user.  Unable to download files for disconnect mode.", 150, Thread.currentThread()); //$NON-NLS-1$
        	if (e.getMessage() != null)
        	{
        		throw new InterruptedException(e.getMessage());
        	}
        	else
        	{
        		throw new InterruptedException();
        	}
        }
        // Reached only when no exception escapes the try block.
        monitor.done();   
    }
    
    private int getFetchUnits()
    {
        // 200 * 0.40 = 80 units.
        return (int)Math.round(TOTAL_WORK * FETCH_PERCENT); 
    }
    
    private int getParseUnits()
    {
        // 200 * 0.55 = 110 units.
        return (int)Math.round(TOTAL_WORK * PARSE_PERCENT); 
    }
        
    private int getAccessCheckUnits()
    {
        // 200 * 0.05 = 10 units.
        return (int)Math.round(TOTAL_WORK * ACCESS_CHECK_PERCENT); 
    }    
}
