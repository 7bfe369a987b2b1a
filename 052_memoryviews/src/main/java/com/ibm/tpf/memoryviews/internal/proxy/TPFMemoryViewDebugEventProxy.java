/*
 * Collects debug events whose kind is in a configured set and whose source is a debug element, and
 * keeps the latest event per kind and per source. Each poll drains everything held into one event.
 * The listener is registered with the debug plugin in the constructor and removed by dispose.
 * addDebugEvent and getEvent synchronize on the instance, so a drain cannot interleave with an
 * insert.
 */
package com.ibm.tpf.memoryviews.internal.proxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugElement;

public class TPFMemoryViewDebugEventProxy implements IDebugEventSetListener, ITPFMemoryViewEventProxy {

	private Set<Integer> _debugEventTypes = new HashSet<Integer>();
	/**
	 * Maps kind to a map of source to latest event, so a repeat of the same kind from the same
	 * source replaces the earlier one. For example, three CHANGE events from one element between
	 * polls leave one entry.
	 */
	private Map<Integer, Map<IDebugElement, DebugEvent>> _debugEvents = new HashMap<Integer, Map<IDebugElement, DebugEvent>>();
	
	public TPFMemoryViewDebugEventProxy(Set<Integer> types)
	{
		// The caller's set replaces the initial one; if it is empty, handleDebugEvents drops every
		// event.
		_debugEventTypes = types;
		DebugPlugin.getDefault().addDebugEventListener(this);
	}
	
	public void handleDebugEvents(DebugEvent[] events) 
	{
		if (_debugEventTypes.isEmpty())
			return;
		
        for (DebugEvent event : events)
        {
        	if (_debugEventTypes.contains(event.getKind()) && event.getSource() instanceof IDebugElement)
        		addDebugEvent(event);
        }
	}
	
	private synchronized void addDebugEvent(DebugEvent event)
	{
		Map<IDebugElement, DebugEvent> debugEventSourceMap = _debugEvents.get(event.getKind());
		
		if (debugEventSourceMap == null)
			debugEventSourceMap = new HashMap<IDebugElement, DebugEvent>();
		
		debugEventSourceMap.put((IDebugElement)event.getSource(), event);
		
		_debugEvents.put(event.getKind(), debugEventSourceMap);
	}

	public synchronized TPFMemoryViewEvent getEvent() {
		if (_debugEvents.isEmpty())
			return null;
		
		ArrayList<DebugEvent> debugEvents = new ArrayList<DebugEvent>();
		
		Collection<Map<IDebugElement, DebugEvent>> maps = _debugEvents.values();
		for (Map<IDebugElement, DebugEvent> map : maps)
		{
			debugEvents.addAll(map.values());
		}
		
		// Clearing after copying means each event is returned at most once; the returned event
		// never carries a context event.
		_debugEvents.clear();
		
		return new TPFMemoryViewEvent(debugEvents.toArray(new DebugEvent[0]), null);
	}

	public void dispose() {
		DebugPlugin.getDefault().removeDebugEventListener(this);
	}

}
