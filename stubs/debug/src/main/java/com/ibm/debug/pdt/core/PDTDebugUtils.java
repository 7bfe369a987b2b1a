/*
 * Stand-in for com.ibm.debug.pdt.core.PDTDebugUtils (IBM debugger PDT), written from its callers
 * in this project. The stand-in has no debug engine, so no engine protocol (EPDC) dumps are ever
 * being written: cancelling them has nothing to stop; a z/TPF engine's targets are the debugger's
 * own (IPDTDebugTarget), and a console command finds no engine to run it.
 */
package com.ibm.debug.pdt.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

public class PDTDebugUtils
{
	/** Stops the engine protocol dumps of all debug sessions (none run here). */
	public static void cancelAllEPDCDumps()
	{
	}

	/** @return whether target is a session of the debugger's (z/TPF) debug engine */
	public static boolean iszTPFEngine(IDebugTarget target)
	{
		return target instanceof IPDTDebugTarget && !target.isTerminated();
	}

	/**
	 * Sends command to the debug engine's console of target (type: the console input type) and
	 * gives the lines of its response; wait: whether to wait for the response.
	 *
	 * @throws DebugException always here: no debug engine runs on this machine to take the command
	 */
	public static String[] processConsoleInput(IDebugTarget target, int type, String command, boolean wait) throws DebugException
	{
		throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", DebugException.NOT_SUPPORTED, //$NON-NLS-1$
			"No debug engine runs on this machine to take the console command " + command, null)); //$NON-NLS-1$
	}
}
