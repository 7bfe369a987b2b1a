/*
 * Runs as a system job that sleeps for the configured refresh interval, polls each registered
 * proxy for a pending event, and merges whatever it gets into one event for a single listener.
 * dispose disposes every proxy, clears the loop flag so the loop ends after its current pass, and
 * marks the job done. An interrupt during the sleep also calls dispose.
 */
package com.ibm.tpf.memoryviews.internal.proxy;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.ui.contexts.DebugContextEvent;

public class TPFMemoryViewEventDispatchJob extends Job
{
	ArrayList<ITPFMemoryViewEventProxy> _eventProxies = new ArrayList<ITPFMemoryViewEventProxy>();
	ITPFMemoryViewEventListener _evenrListener;

    /**
     * Read once, at construction, from the plugin setting; Thread.sleep uses it as milliseconds.
     */
    private final int REFRESH_INTERVAL = TPFMemoryViewsPlugin.getDefault().getTPFMemoryViewsRefreshInterval();

    private boolean fContinue = true;
    
    public TPFMemoryViewEventDispatchJob(ITPFMemoryViewEventListener eventListener)
    {
        super("TPF Memory View Refresh Timer");//$NON-NLS-1$
        // A system job is hidden from the user's progress views.
        setSystem(true);
        _evenrListener = eventListener;
    }

    public IStatus run(IProgressMonitor monitor)
    {
        getThread().setName("TPF Memory View Refresh Timer");//$NON-NLS-1$
        
        // Reused across passes and cleared after each dispatch, so events from one pass reach the
        // listener only once.
        ArrayList<TPFMemoryViewEvent> events = new ArrayList<TPFMemoryViewEvent>();
        
        // Loop forever (well, until dispose() is called)
        while (fContinue)
        {
            waitForViewRefreshInterval();
            
            // Try getting event all the proxies
            for (ITPFMemoryViewEventProxy proxy : _eventProxies)
            {
            	TPFMemoryViewEvent event = proxy.getEvent();
            	if (event != null)
            	{
            		events.add(event);
            	}
            }
            
            if (!events.isEmpty())
            {
            	dispatchEvents(events);
            	events.clear();
            }
        }
        return Status.OK_STATUS;
    }
    
    /**
     * Merges one pass: debug events are concatenated in proxy order, while only the last non-null
     * context event is kept. For example, if two proxies each return a context event, the one from
     * the later-added proxy wins.
     */
    private void dispatchEvents(ArrayList<TPFMemoryViewEvent> events) {
    	ArrayList<DebugEvent> debugEvents = new ArrayList<DebugEvent>();
    	DebugContextEvent contextEvent = null;
    	
    	for (TPFMemoryViewEvent event : events)
    	{
    		DebugContextEvent context = event.getLastActivatedDebugContextEvent();
    		if (context != null) contextEvent = context;
    		
    		DebugEvent[] debugs = event.getLastDebugEventSet();
    		if (debugs == null || debugs.length == 0) continue;
    		
    		for (DebugEvent debug : debugs)
    		{
    			debugEvents.add(debug);
    		}
    	}
    	
    	// Nothing is sent when the proxies returned no content.
    	if (contextEvent == null && debugEvents.isEmpty())
    	{
    		return;
    	}
    	// Listener exceptions are printed and swallowed, so a failing refresh does not end the
    	// polling loop.
    	try {
			_evenrListener.handleTPFMemoryViewEvent(new TPFMemoryViewEvent(debugEvents.toArray(new DebugEvent[0]), contextEvent));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     *  Add a ITPFMemoryViewEventProxy.
     * 
     * @param proxy The proxy to add
     */
    public void addEventProxy(ITPFMemoryViewEventProxy proxy) 
    {
        // Adding the same proxy twice has no effect, so it is polled and disposed only once.
        if (_eventProxies.contains(proxy)) return;
    	_eventProxies.add(proxy);
    }

    /**
     * Clean up resources allocated by this job and all the proxies.
     */
    public void dispose()
    {
    	for (ITPFMemoryViewEventProxy proxy : _eventProxies)
    	{
    		proxy.dispose();
    	}
    	
    	fContinue = false;
    	
    	done(Status.OK_STATUS);
    }

    /**
     * The job sleeps for the refresh interval length.
     */
    private void waitForViewRefreshInterval()
    {
        try
        {
            Thread.sleep(REFRESH_INTERVAL);
        }
        catch (InterruptedException e)
        {
            // An interrupt stops the job
        	dispose();
        }
    }
}
