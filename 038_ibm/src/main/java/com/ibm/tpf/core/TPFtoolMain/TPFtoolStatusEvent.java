package com.ibm.tpf.core.TPFtoolMain;

import org.eclipse.swt.widgets.Event;

/**
 * 
 * For TPFtool status event; setting the flag to see whether any listener exists
 *
 */
public class TPFtoolStatusEvent extends Event
{
	/*
     * Flag set true to indicate there exists a listener.
     *  
     * If false:  No listener is registered for this event.
     * If true:   Listener is registered.
     */
	public boolean isListening;
	
}
