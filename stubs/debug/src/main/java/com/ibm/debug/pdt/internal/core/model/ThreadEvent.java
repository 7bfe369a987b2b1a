/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.ThreadEvent (IBM debugger PDT): something
 * that happened to a thread.
 */
package com.ibm.debug.pdt.internal.core.model;

public class ThreadEvent {

	private final DebuggeeThread fThread;

	public ThreadEvent(DebuggeeThread thread) {
		fThread = thread;
	}

	public DebuggeeThread getThread() {
		return fThread;
	}
}
