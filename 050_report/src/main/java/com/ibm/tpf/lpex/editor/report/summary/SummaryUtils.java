package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamily;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyUtils;
import com.ibm.tpf.lpex.editor.report.model.ECBTraceReportModel;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SummaryUtils {
	
	/**
	 * Perform the analysis of the given model
	 * 
	 * @param model
	 */
	public static void analyze(final ReportModel model, final ReportTraceLogTabComposite traceLog){ 
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(traceLog.getShell());
		// create the list of counters
		final List<IReportAnalysis> counters = getCounters();
		
		// needed to add 'segments entered' counter around the main counters
		counters.add(5, new SegmentsEnteredCounterAnalysis(model));
		
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        final IWorkbenchPage page = window.getActivePage();
		
		try{
			// Runs forked and cancelable. Counting happens off the UI thread, so view work below
			// goes through syncExec.
			dialog.run(true, true, new IRunnableWithProgress(){

				public void run(final IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					List<IReportItem> items = model.getOutlineViewItems();
					// One unit per item per counter, matching monitor.worked(1) in countItem().
					// With 1000 items and 8 counters, work is 8000, subWork is 400 and the task
					// total is 8800. The cast truncates, so subWork is 0 when work is under 20.
					int work = model.getFlatModel().size() * counters.size(); 
					
					// account for extra 5% work for making / showing the summary view
					final int subWork = (int)(work*0.05);
					
					if(model instanceof ECBTraceReportModel){
						monitor.beginTask(ReportResources.ANALYZE_ECBTRACEJOB, work+(2*subWork));
					}
					else{
						monitor.beginTask(ReportResources.ANALYZE_JOB, work+(2*subWork));
					}
					
					// count the items
					SummaryUtils.countItems(items, counters, monitor);
					
					// show the view / setup for tables
					traceLog.getDisplay().syncExec(new Runnable() {
						public void run() {
							try {
								// If canceled after counting, the view is not opened or filled.
								if(!monitor.isCanceled()){
									// get the view
									IViewPart part = page.showView("com.ibm.tpf.lpex.editor.report.summary.ReportSummaryView"); //$NON-NLS-1$
									ReportSummaryViewPart view = null;
									if (part instanceof ReportSummaryViewPart)
									{
										view = (ReportSummaryViewPart) part;
									}
									else
									{
										// look the view up among the page's view references
										view = SummaryUtils.getView();
									}
									
									monitor.worked(subWork);
									
									if(!monitor.isCanceled()){
    									if(view != null){
				                             if(model instanceof ECBTraceReportModel){
				                               // add the summary of the already opened Report ecbtrace log file now in the View
				                               view.addSummary(traceLog, counters, true);
				                             }
				                             else{
				                               // add the summary of the already opened Report log file now in the View
				                               view.addSummary(traceLog, counters);
				                             }
			                            }
    										
    									// the trace log has no editor
    									if (view != null && traceLog.getEditor() == null)
    									{
    									  // The listener is added only when the trace log has no
    									  // editor.
    									  view.addDebugEventListener();
    									}
    									monitor.worked(subWork);
    									monitor.done();
									}
								}
							} catch (PartInitException e) {
								ReportPlugin.logError("Unexpected error initializing the view", e); //$NON-NLS-1$
							}
						}
					});
				}
			});
		}catch(InvocationTargetException e){
			ReportPlugin.logError("Unexpected error analyzing trace log", e); //$NON-NLS-1$
		}catch(InterruptedException ie){
			// countItem() throws InterruptedException on cancel, which ends the run here and is
			// logged only as info.
			ReportPlugin.logInfo("Trace log analysis canceled"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Return all counter analysis objects
	 * @return
	 */
	public static List<IReportAnalysis> getCounters(){
		// Allocation counters first, then macro counters. analyze() relies on this order when it
		// inserts at index 5.
		List<IReportAnalysis> counters = SummaryUtils.getAllocationCounters();
		counters.addAll(SummaryUtils.getMacroCounters());
		return counters;
	}
	
	/**
	 * Return all of the allocation counter Report analysis objects
	 * 
	 * @return
	 */
	private static List<IReportAnalysis> getAllocationCounters(){
		List<IReportAnalysis> result = new ArrayList<IReportAnalysis>();
		
		result.add(new AllocationCounterAnalysis());
		result.add(new DeallocationCounterAnalysis());
		result.add(new LogSizeAnalysis());
		
		return result;
	}
	
	/**
	 * Find the ReportSummaryViewPart
	 * 
	 * @return ReportSummaryViewPart
	 */
	static ReportSummaryViewPart getView(){
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        IViewReference views[] = page.getViewReferences();
        if (views != null) {
            for (int index = 0; index < views.length; index++) {
                if (views[index].getId().equals("com.ibm.tpf.lpex.editor.report.summary.ReportSummaryView")) { //$NON-NLS-1$
                    // getPart(true) restores the view part if it is not yet created. Returns null
                    // when the view is not open on the active page.
                    IWorkbenchPart part = views[index].getPart(true);
                    if(part instanceof ReportSummaryViewPart){
                    	return (ReportSummaryViewPart)part;
                    }
                }
            }
        }
        return null;
	}
	
	
	/**
	 * Count the list of report items
	 * 
	 * @param items
	 * @param counters
	 * @param monitor
	 */
	static void countItems(List<IReportItem> items, List<IReportAnalysis> counters, IProgressMonitor monitor) throws InterruptedException{
		// Depth-first: each item is counted by all counters before its children.
		for(IReportItem item : items){
			countItem(item, counters, monitor);
			
			// count children
			if(item.getChildren() != null){
				countItems(item.getChildren(), counters, monitor);
			}
		}
	}
	
	/**
	 * Count the given item for all of the counters
	 * 
	 * @param item
	 * @param counters
	 * @param monitor
	 */
	private static void countItem(IReportItem item, List<IReportAnalysis> counters, IProgressMonitor monitor) throws InterruptedException{
		for(IReportAnalysis counter : counters){
			counter.count(item);
			monitor.worked(1);
			// Cancel is checked after every counter call, so a cancel takes effect within one
			// item.
			if(monitor.isCanceled()){
				throw new InterruptedException();
			}
		}
	}
	
	/**
	 * Create the list of counters for this report log session
	 * 
	 * @return List<IReportAnalysis>
	 */
	private static List<IReportAnalysis> getMacroCounters(){
		List<IReportAnalysis> counters = new ArrayList<IReportAnalysis>();
		
		// get the list of all macro categories
		counters.add(new FileAddressCounterAnalysis());
		counters.add(new FileIDCounterAnalysis());
		counters.add(new MacroCounterAnalysis());
		
		// create the macro family counters 
		MacroFamilyCounterAnalysis familyAnalysis = new MacroFamilyCounterAnalysis();
		// Added to the list before it is filled; the family counters below go into this same
		// object.
		counters.add(familyAnalysis);
		
		HashMap<String,String> families = MacroFamilyUtils.getMacroFamilies();
		
		// loop through the families and create the family analysis 
		List<String> familyList = new ArrayList<String> ();
		familyList.addAll(families.keySet());
		// Family names are sorted so family counters are added in alphabetical order.
		Collections.sort(familyList);
		
		for(String family : familyList){
			MacroFamily macroFamily = new MacroFamily(family, families.get(family));
			familyAnalysis.add(new MacroCounterAnalysis(macroFamily));
		}
		
		return counters;
	}
}
