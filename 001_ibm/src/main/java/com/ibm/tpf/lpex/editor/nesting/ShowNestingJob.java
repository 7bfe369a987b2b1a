package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexViewListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Display;

/**
 * Job that runs the "showNesting" action on a view whose parser is an INestingParser. If the view
 * has no parser yet, it instead defers the action until the view is shown or its window gains
 * focus.
 */
class ShowNestingJob extends Job
{

    private final LpexView view;
    
    ShowNestingJob(String name, LpexView view_) {
        super(name);
        view = view_;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // if the parser for this view is a nesting parser, 
        // then we just do the action now.
        if (view.parser() instanceof INestingParser) 
        {
            // Reuse the action already defined under "showNesting". A new one is defined only when
            // none exists or the defined one is another type.
            LpexAction lAction = view.action("showNesting");           //$NON-NLS-1$
            ShowNestingAction action = null;
            if (lAction instanceof ShowNestingAction)
            {
                action = (ShowNestingAction)lAction;
            }
            
            if (action == null ) {
                action = new ShowNestingAction();
                view.defineAction("showNesting", action);    
            }
            if(action != null)
            {
                action.doAction(view);
            }

        } 
        // if the parser for this view is not yet initialised, 
        // then we add a listener to the view that will perform
        // the action once the view is shown with nesting enabled.
        else if (view.parser() == null && !ShowNestingAction._listenerList.containsKey(view))
        {
            LpexViewListener listener = new LpexViewAdapter()
            {
                boolean done = false;
                @Override
                public void shown(LpexView view)
                {
                    // The listener removes itself on the first shown event, so it acts at most
                    // once per view even when nesting is not enabled then.
                    view.removeLpexViewListener(this);
                    if(view.parser() instanceof INestingParser && ((INestingParser) view.parser()).isNestingEnabled() && !done)
                    {
                        ShowNestingAction.runAction(view);
                        done = true;
                    }
                }
            };
            view.addLpexViewListener(listener);
            // This keeps all the event handlers. If multiple editor windows are open, each will get shown once 
            // then the handler will be removed. 
            ShowNestingAction._listenerList.put(view, listener);
            if (view != null & !view.isDisposed() &&
                    view.window() != null && Display.getDefault() != null){
                // Use the view window's focus listener to show nesting
                // whenever the window gains focus.
                Display.getDefault().asyncExec(new Runnable() {					
					@Override
					public void run() {
						view.window().addFocusListener(new FocusListener() {
							
							@Override
							public void focusLost(FocusEvent e) {
							}
							
							@Override
							public void focusGained(FocusEvent e) {
								// This fires on every focus gain, not just the first, because the
								// focus listener is never removed here.
								ShowNestingAction.runAction(view);
							}
						});
					}
				});

            }
        }
        return Status.OK_STATUS;
    }
    
    
}
