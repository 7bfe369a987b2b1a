/*
 * Stand-in for com.ibm.debug.pdt.core.PDTDebugUtils (IBM debugger PDT), written from its callers
 * in this project. The stand-in has no debug engine, so no engine protocol (EPDC) dumps are ever
 * being written: cancelling them has nothing to stop.
 */
package com.ibm.debug.pdt.core;

public class PDTDebugUtils
{
	/** Stops the engine protocol dumps of all debug sessions (none run here). */
	public static void cancelAllEPDCDumps()
	{
	}
}
