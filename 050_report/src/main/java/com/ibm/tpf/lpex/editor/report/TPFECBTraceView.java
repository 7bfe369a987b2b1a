/*
 * Shows a running ECB trace for the active debug session in an LPEX view. It fetches new output by
 * sending the ECBTRACE console command to the debug target, and an ECBTraceParser builds the
 * report on a background ReportModelThread. Debug events, debug-context changes and part
 * visibility each trigger a fetch, a merge with the text already shown, and a call to
 * parser.setTrace; termination instead blanks the view. lastTrace, lastTimeStamp and currentThread
 * describe the session on screen. The threads map keeps each launch configuration's text and final
 * timestamp by name, so switching back can restore and extend it. createPartControl must run
 * first, because it builds the parser that every callback uses.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.report.model.ECBTraceReportModel;
import com.ibm.tpf.lpex.editor.report.model.ReportModelThread;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowAllAction;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is used to retrieve the current ECB trace from the ECBTRACE command,
 * store the current trace, and display another trace when switching between
 * debug sessions.
 */
public class TPFECBTraceView extends ViewPart implements IDebugEventSetListener, IDebugContextListener, IPartListener2{

	/**
	 * Created in createPartControl; the listener callbacks use it without a null check.
	 */
	private ECBTraceParser parser; 
	private LpexView view;
	/**
	 * Text now shown: newest output first, then older output with its header stripped. Fresh
	 * output that this already contains is not re-parsed.
	 */
	private String lastTrace = "";
	/**
	 * The parser's final timestamp from the previous trace; getNewContent cuts fresh output just
	 * above it. Empty means there is nothing to compare against.
	 */
	private String lastTimeStamp = "";
	/**
	 * Launch configuration name of the session on screen; empty when no session is shown.
	 */
	private String currentThread = "";
	/**
	 * Maps a configuration name to {trace text, final timestamp}, saved when another session takes
	 * over and read back in debugContextChanged.
	 */
	private HashMap<String, String[]> threads = new HashMap<String, String[]>();

	/**
	 * Model-building thread returned by the last setTrace. It is interrupted before another trace
	 * is set, so its parse is cut short.
	 */
	private ReportModelThread runningThread = null;
	
	/**
	 * This method is called to cause a new parse of the trace if there is a step or a run.
	 * The thread name is set so information may be stored if the debugging session is changed.
	 * 
	 * @param events - event that occurred
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		
		// Acts only when the view is visible in the first workbench window's active page, or when
		// the batch starts with a CREATE event, so a new session is captured even while the view
		// is hidden.
		if((PlatformUI.getWorkbench().getWorkbenchWindows().length > 0 
				&& PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().isPartVisible(this))
				|| (events.length > 0 && events[0].getKind() == DebugEvent.CREATE))
		{
			// Waits for the old parse to end; if this thread is interrupted while waiting, its
			// interrupt flag is restored.
			if(runningThread != null && runningThread.isAlive()){
				runningThread.interrupt();
				try {
					runningThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// Only the first event from a debug element is handled, and each branch returns. The
			// loop moves on only after a DebugException.
			for(int i = 0; i < events.length; i++)
			{			
				
				if(events[i].getSource() instanceof IDebugElement)
				{

					IDebugTarget target = ((IDebugElement)events[i].getSource()).getDebugTarget();

					// If the event comes from a launch without a configuration while a trace is
					// shown, or from a different named configuration, the shown session's text is
					// saved and nothing is fetched.
					if((target.getLaunch() != null && ((Launch)target.getLaunch()).getLaunchConfiguration() == null && lastTrace.length() > 0 && currentThread.length() > 0) ||
							(target.getLaunch() instanceof Launch && ((Launch)target.getLaunch()).getLaunchConfiguration() != null && !((Launch)target.getLaunch()).getLaunchConfiguration().getName().equals(currentThread) && 
									currentThread != null && currentThread.length() != 0)){
						threads.put(currentThread, new String[] {lastTrace, parser.getFinalTimestamp()});
						return;
					}
					// Any other launch without a configuration is ignored, because the code below
					// reads the configuration name.
					if(target.getLaunch() != null && ((Launch)target.getLaunch()).getLaunchConfiguration() == null){
						return;
					}

					try {

						// Termination drops that configuration's saved entry, clears the toolbar
						// status and blanks the view.
						if(events[i].getKind() == DebugEvent.TERMINATE){
							threads.remove(((Launch)target.getLaunch()).getLaunchConfiguration().getName());
							parser.setToolbarStatus(null);
							endSession();
							return;
						}

						String[] newInput = PDTDebugUtils.processConsoleInput(target, 2, "ECBTRACE", true);
						String newTrace = combinedStrings(newInput);


						// If the shown text already contains the fresh output, nothing is parsed,
						// but currentThread and the toolbar are still refreshed below.
						if(!lastTrace.contains(newTrace)){

							if(events[i].getKind() == DebugEvent.RESUME)
							{
								removeAllFilters();
								String msg = null;
								lastTimeStamp = parser.getFinalTimestamp();
								// A missing previous timestamp means older entries have left the
								// buffer, so all fresh output is kept with a warning. Otherwise
								// only the part above the old timestamp is kept.
								if(!newTrace.contains(lastTimeStamp) && lastTimeStamp.length() != 0)
								{
									msg = "\nThe ECB Trace buffer has overflowed since last step. Information may be missing.\n\n"; 

								}
								else{
									newTrace = getNewContent(newTrace);
									msg = "\nProgram execution action occurred.\n\n";
									// If only the header line is left, nothing new ran, so neither
									// a message nor a header is added.
									if(newTrace.trim().equals("DBUG8210I START OF ECB TRACE DISPLAY.")){
										msg = "";
										newTrace = "";
									}
								}

								// New text goes above the earlier text, whose header is stripped
								// so it appears once; lastTrace is built from the same pieces.
								runningThread = parser.setTrace(newTrace+msg+removeTraceHeader(lastTrace));
								lastTrace = newTrace+msg+removeTraceHeader(lastTrace);
								// Clearing the stored import value stops a later createPartControl
								// from reloading an import over live output.
								ReportPlugin.getDefault().getPreferenceStore().setValue(ReportResources.ECBTrace, "");
							}
							else if(events[i].getKind() == DebugEvent.CREATE)
							{
								// A new session shows its own fresh output unmerged.
								if(runningThread != null && runningThread.isAlive()){
									runningThread.interrupt();
								}
								removeAllFilters();
								runningThread = parser.setTrace(newTrace);
								lastTrace = newTrace;
								ReportPlugin.getDefault().getPreferenceStore().setValue(ReportResources.ECBTrace, "");
							}

						}
						currentThread = ((IDebugElement)events[i].getSource()).getLaunch().getLaunchConfiguration().getName();
						parser.setToolbarStatus(currentThread);
						return;

					} catch (DebugException e) {
					}
				}

			}
		}
	}
	
	/**
	 * syncExec runs ShowAllAction on the UI thread and blocks until it finishes, so filters are
	 * cleared before the caller sets a new trace.
	 */
	private void removeAllFilters(){
		Display.getDefault().syncExec(new Runnable(){

			@Override
			public void run() {

				ShowAllAction action = new ShowAllAction(parser.getTraceLogTabComposite(), true);
				action.run();

			}
		});
	}
	
	/**
	 * A method called when the debug context is changed. This method is used to check
	 * and see if the new debug session is different from the old one. If so, the trace
	 * for the old session is stored and the ECB trace for the new session is shown.
	 * 
	 * @param event - event that occurred
	 */
	@Override
	public void debugContextChanged(DebugContextEvent event) {
		
		ISelection selection = event.getDebugContextProvider().getActiveContext();
		
		TreeSelection ts = (TreeSelection) selection;
		Launch launch = null;
		// Acts only when the flags are exactly 1, the ACTIVATED bit of DebugContextEvent, alone.
		if(event.getFlags() == 1){
			if(runningThread != null && runningThread.isAlive()){
				runningThread.interrupt();
			}
			if(ts.getFirstElement() instanceof Launch){
				launch = (Launch) ts.getFirstElement();
			} else if(ts.getFirstElement() instanceof DebugElement)
				launch = (Launch) ((DebugElement)ts.getFirstElement()).getLaunch();

			// && binds tighter than ||, so the second clause (parser not debugging, launch
			// selected) triggers on its own.
			if(launch != null && launch.getLaunchConfiguration() != null && !launch.getLaunchConfiguration().getName().equals(currentThread) ||
					(!parser.isCurrentlyDebugging() && launch != null)){
				// A selected launch that is disconnected or terminated loses its saved entry; the
				// shown session is saved and the view blanked.
				if(launch.isDisconnected() || launch.isTerminated()){
					threads.remove(launch.getLaunchConfiguration().getName());
					threads.put(currentThread, new String[] {lastTrace, parser.getFinalTimestamp()});
					endSession();
					return;
				}

				// Saves the outgoing session only if it had text or a timestamp.
				if(!lastTrace.isEmpty() || !lastTimeStamp.isEmpty()){
					threads.put(currentThread, new String[] {lastTrace, parser.getFinalTimestamp()});
				}

				currentThread = launch.getLaunchConfiguration().getName();

				try {
					
					String[] newInput = PDTDebugUtils.processConsoleInput(launch.getDebugTarget(), 2, "ECBTRACE", true);
					
					String newTrace = combinedStrings(newInput);

					String[] otherView = threads.get(currentThread);
					
					if(otherView != null){
						
						lastTimeStamp = otherView[1];
						lastTrace = otherView[0];
						
						// If the saved timestamp is still present, only newer lines are prepended,
						// or the saved text is reused when the new part is just the header.
						// Otherwise the whole fresh output is prepended with a warning.
						if(newTrace.indexOf(lastTimeStamp) > -1){
							
							String newContent = getNewContent(newTrace);
							
							if(newContent.trim().equals("DBUG8210I START OF ECB TRACE DISPLAY."))
								newTrace = lastTrace;
							else
								newTrace = newContent + "\nProgram execution action occurred.\n\n" + removeTraceHeader(lastTrace);
							
						}
						else
							newTrace = newTrace + "\nThe ECB Trace buffer has overflowed since last step. Information may be missing.\n\n" + removeTraceHeader(lastTrace);
				
					}
					else{
						// First visit to this configuration, so the fresh output is shown alone.
						lastTimeStamp="";
						lastTrace = "";
					}
					
					runningThread = parser.setTrace(newTrace);
						
					ReportPlugin.getDefault().getPreferenceStore().setValue(ReportResources.ECBTrace, "");
					
					lastTrace = newTrace;
					
					lastTimeStamp = parser.getFinalTimestamp();
					
					parser.setToolbarStatus(currentThread);

				} catch (DebugException e) {
					// If fetching fails, the session's saved state is dropped and the view is
					// blanked.
					threads.remove(currentThread);
					endSession();
				}
			}
		}
	}


	@Override
	public void createPartControl(Composite parent) {

		// The same three listeners are removed in dispose.
		DebugPlugin.getDefault().addDebugEventListener(this);
		DebugUITools.addPartDebugContextListener(getSite(), this);
		getSite().getPage().addPartListener(this);

		Composite main = CommonControls.createComposite(parent, 1);
		LpexWindow window = new LpexWindow(main);

		GridData gd = new GridData(GridData.FILL_BOTH);		
		window.setLayoutData(gd);

		view = new LpexView();
		view.setWindow(window);
		
		parser = new ECBTraceParser(view);
		parser.setEditor((TPFEditor) null);
		parser.setEditor((LpexTextEditor) null);
		
		// A non-empty value is handed to the tab composite as an import; every live setTrace path
		// clears it.
		String importedFileProperties  = ReportPlugin.getDefault().getPreferenceStore().getString(ReportResources.ECBTrace);
		
		if (importedFileProperties != null && importedFileProperties.length() > 0){
			parser.getTraceLogTabComposite().setImport(importedFileProperties);
		}

		
		// The LpexView is disposed together with its window.
		window.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent disposeEvent) {
				view.dispose();
			}
		});
		
	}	
	
	/** 
	 * Returns the contents of the trace with no overlap on previously displayed information.
	 */
	private String getNewContent(String newTrace){
		
		// Keeps the text above the line before the one holding lastTimeStamp. For "A\nB\nC T1\n"
		// with "T1", the first loop ends with newContentEnd = 3, the second with newContentCheck =
		// 2, giving "A\n". The string is returned unchanged if the timestamp is absent or its line
		// starts at index 0.
		int lastTimeLoc = newTrace.indexOf(lastTimeStamp);
		
		int newContentEnd = -1;
		int newContentCheck = -1;
		
		if(lastTimeLoc > -1){
			for(int i = lastTimeLoc; newTrace != null && newTrace.charAt(i) != '\n'; i--){
				if(i == 0){
					return newTrace;
				}
				newContentEnd = i-1; 
			
			}
					
			for(int i = newContentEnd -1 ; newTrace != null && i >= 0 && newTrace.charAt(i) != '\n'; i--){
				newContentCheck = i; 
			
			}
		}

		if(newContentCheck > -1){
			newTrace = newTrace.substring(0, newContentCheck);
		}
		else if(newContentEnd > 0){
			newTrace = newTrace.substring(0, newContentEnd);
		}
		
		return newTrace;
	}

	/**
	 * Removes the trace log header so it may be combined with a new trace.
	 * 
	 * @param trace
	 * @return
	 */
	private String removeTraceHeader(String trace) {
		// Must match the output character for character, including \n\r and the trailing \r;
		// replace removes every occurrence.
		String header = "DBUG8210I START OF ECB TRACE DISPLAY.\n\rTR GROUP   LOADMOD LOADSET          OBJECT NAME PSW   IS  OBJ DSP FUNCTION CALL OR MACRO                    TIMESTAMP\r";
		
		return trace.replace(header, "");
	}

	private String combinedStrings(String[] newInput) {
		String combinedInput = "";

		// The last element is never joined, elements of length 0 or 1 are skipped, and the rest
		// are joined with no separator. {"L1\n","\n","L2\n","x"} gives "L1\nL2\n".
		for(int i = 0; i < newInput.length - 1; i++)
		{
			if(newInput[i].length() > 1)
				combinedInput += newInput[i];
		}

		return combinedInput;
	}
	
	/**
	 * The fields are reset at once, but the view and parser model are cleared later on the UI
	 * thread. A disposed view is skipped, and any exception is ignored.
	 */
	private void endSession(){
		currentThread = "";
		lastTimeStamp = "";
		lastTrace = "";
			
		Display.getDefault().asyncExec(new Runnable(){

			@Override
			public void run() {
				try{
					if(!view.isDisposed()){
						view.setText("");
						parser.setModel(new ECBTraceReportModel());
						parser.resetView();
					}
				}
				catch (Exception ignore){
					//No problem on failure
					return;
				}
			}
		});



	}

	@Override
	public void setFocus() {

	}

	@Override
	public void dispose() {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		DebugUITools.removePartDebugContextListener(getSite(), this);
		getSite().getPage().removePartListener(this);
		super.dispose();
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
		
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partVisible(IWorkbenchPartReference ref) {
		// Reacts only to the part named ReportResources.ECBTrace and fetches from the first launch
		// listed, not the selected one. Any exception, such as when no launch exists, ends the
		// call quietly.
		if(ref.getPartName().equals(ReportResources.ECBTrace)){
			try{
				IDebugTarget target = DebugPlugin.getDefault().getLaunchManager().getLaunches()[0].getDebugTarget();
			
				String[] newInput = PDTDebugUtils.processConsoleInput(target, 2, "ECBTRACE", true);
				String newTrace = combinedStrings(newInput);
				
				if(!lastTrace.contains(newTrace)){
					
					if(runningThread != null && runningThread.isAlive()){
						runningThread.interrupt();
					}
					removeAllFilters();
					runningThread = parser.setTrace(newTrace);
					lastTrace = newTrace;
					ReportPlugin.getDefault().getPreferenceStore().setValue(ReportResources.ECBTrace, "");
				}
		
				currentThread = target.getLaunch().getLaunchConfiguration().getName();
				
				parser.setToolbarStatus(currentThread);
			} catch(Exception e){
				return;
			}
		}
	}
	
}
