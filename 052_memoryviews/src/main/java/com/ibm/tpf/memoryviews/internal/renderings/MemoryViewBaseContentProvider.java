/*
 * Base tree content provider for memory map renderings that also listens for merged memory-view
 * events. Top-level elements are the children of the input, and each element's parent comes from
 * the element itself. For each event, debug events are scanned in order. The first CHANGE on the
 * rendering's memory block, or SUSPEND from a debuggee thread, triggers refreshModel, which
 * subclasses supply, and then a rendering refresh. Context events are ignored here.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public abstract class MemoryViewBaseContentProvider implements ITreeContentProvider, ITPFMemoryViewEventListener {
	

    /**
     * The memory rendering for which this is the content provider
     */
    protected AbstractMemoryMapRendering memoryRendering;

    /**
     * Constructor
     * 
     * @param rendering the memory rendering
     */
    public MemoryViewBaseContentProvider(AbstractMemoryMapRendering rendering)
    {
        memoryRendering = rendering;
    }

    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }
    
    /**
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose()
    {
        // Only TPF base renderings have listeners to remove; other renderings are left untouched.
        if (memoryRendering instanceof TPFMemoryBaseRendering)
        {
            ((TPFMemoryBaseRendering)memoryRendering).removeListeners();
        }
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     * java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public Object getParent(Object element)
    {	
    	// Every element given to the viewer must be a MapElement, or this cast fails.
    	return ((MapElement) element).getParent();
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener#handleTPFMemoryViewEvent(com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent)
     */
    public void handleTPFMemoryViewEvent(TPFMemoryViewEvent event) 
    {
    	// The array must not be null; events built by the dispatch job always carry one, which is
    	// empty when only a context event arrived.
    	DebugEvent[] events = event.getLastDebugEventSet();
        if (events.length > 0)
        {
        	if (doHandleDebugEvents(events)) return;
        }
    }
	
    /* (non-Javadoc)
     * Refresh the view model and update the Maps view.
     */
    protected boolean doHandleDebugEvents(DebugEvent[] events)
    {
        // With no rendering there is nothing to refresh, and returning true reports the events as
        // handled.
        if (memoryRendering == null) return true;
    	for (int i = 0; i < events.length; i++)
        {
            int kind = events[i].getKind();
            if (kind == DebugEvent.CHANGE && events[i].getSource() == memoryRendering.getMemoryBlock())
            {
            	// The model is rebuilt before the rendering redraws so the redraw shows new data;
            	// returning at the first match gives one refresh per batch.
            	refreshModel();
                memoryRendering.refresh();
                return true;
            }
            else if (kind == DebugEvent.SUSPEND && events[i].getSource() instanceof DebuggeeThread)
            {
            	refreshModel();
                memoryRendering.refresh();
                return true;
            }
        }
        return false;
    }
    
    abstract public void refreshModel();

}
