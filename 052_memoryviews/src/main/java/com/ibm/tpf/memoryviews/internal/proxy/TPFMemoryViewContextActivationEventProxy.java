/*
 * Keeps the most recent debug-context activation whose selection's first element is a debug
 * element, so that a poller can collect it through getEvent. getEvent wraps the stored event with
 * no debug events and then clears it, so each activation is handed out at most once. The
 * constructor registers the listener and dispose removes it. Both the callback and getEvent
 * synchronize on the instance, so a store and a take cannot interleave.
 */
package com.ibm.tpf.memoryviews.internal.proxy;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TPFMemoryViewContextActivationEventProxy implements IDebugContextListener, ITPFMemoryViewEventProxy

{
	
    private DebugContextEvent _latestContextEvent;

    /**
     * Default Constructor
     */
    public TPFMemoryViewContextActivationEventProxy()
    {
    	DebugContextManager.getDefault().addDebugContextListener(this);
    }
    
    public synchronized void debugContextChanged(DebugContextEvent event) 
    {
    	// only test activation events
    	if ((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0) return;
    	
    	ISelection selection = event.getContext();
    	// Empty or non-structured selections are ignored and leave any earlier stored event in
    	// place.
    	if (!selection.isEmpty()) {
            if (selection instanceof IStructuredSelection) {
                Object source = ((IStructuredSelection) selection).getFirstElement();
                if (!(source instanceof IDebugElement)) {
                    return;
                }
                // A newer qualifying event overwrites an unread older one, so only the last
                // activation between polls survives.
                _latestContextEvent = event;
            }
        }
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventProxy#getEvent()
	 */
	public synchronized TPFMemoryViewEvent getEvent() {
		TPFMemoryViewEvent retVal = null;
		if (_latestContextEvent == null)
			return null;
		
		retVal = new TPFMemoryViewEvent(null, _latestContextEvent);
		
		// After this, polls return null until another activation arrives.
		_latestContextEvent = null;
		return retVal;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventProxy#dispose()
	 */
	public void dispose() {
		DebugContextManager.getDefault().removeDebugContextListener(this);
	}

}
