/*
 * Stand-in for com.ibm.debug.pdt.core.PDTDebugUtils (IBM debugger PDT), written from its callers
 * in this project. The stand-in has no debug engine, so no engine protocol (EPDC) dumps are ever
 * being written: cancelling them has nothing to stop. The debug targets here (PDTDebugTarget) stand
 * for z/TPF engines but have no host console: of the console input they take only the engine's
 * trace log command (type 1, TRLOG), which starts and stops the target's trace log collection.
 */
package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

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

	/** True when the target's engine takes console input of the type (2: the host's commands). */
	public static boolean supportsConsoleInputType(IDebugTarget target, int type)
	{
		return false;
	}

	/** Sends a line to the engine's console and returns the reply lines. */
	public static String[] processConsoleInput(IDebugTarget target, int type, String command, boolean hidden) throws DebugException
	{
		if (type == 1 && target instanceof PDTDebugTarget && command.startsWith("TRLOG ")) //$NON-NLS-1$
		{
			return ((PDTDebugTarget) target).traceLog(command.substring(6).trim());
		}
		throw new DebugException(new Status(IStatus.ERROR, PDTDebugTarget.MODEL_ID, DebugException.NOT_SUPPORTED,
				"The debug target " + (target == null ? "" : target.toString()) + " has no host console for the command: " + command, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** True when the target's engine debugs a z/TPF system (every stand-in target does). */
	public static boolean iszTPFEngine(IDebugTarget target)
	{
		return target instanceof PDTDebugTarget;
	}
}
