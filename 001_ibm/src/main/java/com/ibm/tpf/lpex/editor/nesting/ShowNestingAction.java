package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexViewListener;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * Action class that manages the runtime aspects of the
 * showNesting action.  This includes starting a thread
 * that schedules the nesting jobs for the view.
 */
public class ShowNestingAction implements LpexAction {

	/**
	 * Guards _thread. doAction and the exiting NestingThread both lock it.
	 */
	protected static Object _threadMutex = new Object();
	protected static NestingThread _thread = null;
	protected static HashMap<LpexView, LpexViewListener> _listenerList = new HashMap<LpexView, LpexViewListener>();
	
	public ShowNestingAction() {
	}
	/**
	 * Everytime ShowNestingAction may be needing to perform work, it may
	 * want to ensure the thread is Initialized first.
	 */
	public static void initThread(){
		if(_thread == null){
			_thread = new NestingThread();
			_thread.start();
		}else if(!_thread.isAlive()){
			_thread.start();
		}
	}
	/**
	 * 
	 * @param view the LpexView the action will be perfromed against
	 */
	public static void runAction(final LpexView view){
		Job action = new  Job(""){
			
			protected IStatus run(IProgressMonitor monitor){
				if(view.parser() instanceof INestingParser){
					LpexAction lAction = view.action("showNesting");
					ShowNestingAction action = null;
					if(lAction instanceof ShowNestingAction){
						action = (ShowNestingAction)lAction;
					}
					if(action == null){
						// Defined on the view so later lookups of "showNesting" find the same
						// action.
						action = new ShowNestingAction();
						view.defineAction("showNesting", action);
					}
					if(action != null){
						action.doAction(view);
					}
				}else if(view.parser() == null && !_listenerList.containsKey(view)){
					// view may not yet have a parser.  We add a view listener
					// to perform the action once the view is shown.
					LpexViewListener listener = new LpexViewAdapter(){
						boolean done = false;
						public void shown(LpexView view) {
							// The listener removes itself on the first show, whether or not the
							// action is rerun.
							view.removeLpexViewListener(this);
							if(view.parser() instanceof INestingParser && ((INestingParser)view.parser()).isNestingEnabled() && !done){
								runAction(view);
								done = true;
							}
						}
					};
					view.addLpexViewListener(listener);
					_listenerList.put(view, listener);
				if(view != null & !view.isDisposed() && view.window() != null){
					// This job runs off the UI thread, so the widget is reached on its display.
					view.window().getDisplay().syncExec(() -> view.window().addFocusListener(new FocusListener(){

						public void focusGained(FocusEvent e) {
							runAction(view);					
						}

						public void focusLost(FocusEvent e) {
						}
					}));
				}
				}
				return Status.OK_STATUS;
			}
		};
		action.setSystem(true);
		action.schedule();
	}
	/**
	 * @see com.ibm.lpex.core.LpexAction#available(com.ibm.lpex.core.LpexView)
	 */
	public boolean available(LpexView view) {
		// this action is only avaliable if the current parser reports that
		// nesting is enabled.
		LpexParser parser = view.parser();
		if(parser instanceof INestingParser && ((INestingParser)parser).isNestingEnabled()){
			return true;
		}
		return false;
	}

	/**
	 * @see com.ibm.lpex.core.LpexAction#doAction(com.ibm.lpex.core.LpexView)
	 */
	public void doAction(LpexView view) {
		synchronized(_threadMutex){
			if(available(view)){
				if(_thread == null){
					initThread();
				}
				_thread.addView(view);				
			}else{
				Nester.uninstall(view);
			}
		}
		
	}

    /**
     * Method to refresh the nesting as a result of a parse occurring.
     */
    public static void parseOccured(final LpexView lpexView) {	
        Job parseJob = new Job("") { //$NON-NLS-1$

            protected IStatus run(IProgressMonitor monitor) {
    			synchronized (lpexView) {
					Nester.forceExtentUpdate(lpexView);
					runAction(lpexView);					
				}
                return Status.OK_STATUS;
            }

        };
        parseJob.setSystem(true);
        parseJob.schedule();
    }
}
