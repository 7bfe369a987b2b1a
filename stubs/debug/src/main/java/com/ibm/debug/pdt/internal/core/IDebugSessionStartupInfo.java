/*
 * Stand-in for the IBM debugger (PDT): what a debug session was started with.
 */
package com.ibm.debug.pdt.internal.core;

public interface IDebugSessionStartupInfo {

	/** The session's title, as the debug views show it. */
	String getTitle();
}
