/*
 * Carries a batch of debug events, a debug-context activation event, or both, from the proxies to
 * the listener; its protected constructor limits creation to this package and subclasses.
 */
package com.ibm.tpf.memoryviews.internal.proxy;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.ui.contexts.DebugContextEvent;

public class TPFMemoryViewEvent 
{
	
	private DebugEvent[] _debugEvents;
	
	private DebugContextEvent _contextEvent;

	protected TPFMemoryViewEvent(DebugEvent[] debugEvents, DebugContextEvent contextEvent) 
	{
		_debugEvents = debugEvents;
		_contextEvent = contextEvent;
	}
	
	public DebugContextEvent getLastActivatedDebugContextEvent()
	{
		return _contextEvent;
	}
	
	public DebugEvent[] getLastDebugEventSet()
	{
		return _debugEvents;
	}

}
