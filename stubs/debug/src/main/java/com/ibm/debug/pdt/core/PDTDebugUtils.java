/*
 * Stand-in for com.ibm.debug.pdt.core.PDTDebugUtils (IBM debugger PDT), written from its callers
 * in this project. The stand-in has no debug engine, so no engine protocol (EPDC) dumps are ever
 * being written: cancelling them has nothing to stop. The debug targets here (PDTDebugTarget) stand
 * for z/TPF engines but have no z/TPF system behind them: of the console input they take the
 * engine's trace log command (type 1, TRLOG), which starts and stops the target's trace log
 * collection, and of the host commands (type 2) the memory search TPFSEarchMem (PATTERN-hex
 * ADDR-hex LEN-hex [DIRECTION-BACKWARD]), which searches the target's memory image and answers
 * "COUNT=1 ADDR:address" or "COUNT=0", each line ending in CR LF; the others, which ask for the
 * state of the z/TPF system (holds, heaps, DECBs, LISTC, SW00SR, instructions, ...), go to the
 * target's host console (ZTPFHostConsole), which answers from the z/TPF state written beside the
 * memory image; a command it does not know gets an empty reply, as from a host that gives no output.
 */
package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.io.IOException;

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
		return target instanceof PDTDebugTarget && (type == 1 || type == 2);
	}

	/** Sends a line to the engine's console and returns the reply lines. */
	public static String[] processConsoleInput(IDebugTarget target, int type, String command, boolean hidden) throws DebugException
	{
		if (type == 1 && target instanceof PDTDebugTarget && command.startsWith("TRLOG ")) //$NON-NLS-1$
		{
			return ((PDTDebugTarget) target).traceLog(command.substring(6).trim());
		}
		if (type == 2 && target instanceof PDTDebugTarget)
		{
			if (command.startsWith("TPFSEarchMem ")) //$NON-NLS-1$
				return new String[] { searchMemory((PDTDebugTarget) target, command) };
			try
			{
				String[] reply = ((PDTDebugTarget) target).getHostConsole().answer(command);
				return reply == null ? new String[0] : reply;
			}
			catch (IOException | RuntimeException e)
			{
				throw new DebugException(new Status(IStatus.ERROR, PDTDebugTarget.MODEL_ID, DebugException.REQUEST_FAILED,
						"The host command " + command + " failed: " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		throw new DebugException(new Status(IStatus.ERROR, PDTDebugTarget.MODEL_ID, DebugException.NOT_SUPPORTED,
				"The debug target " + (target == null ? "" : target.toString()) + " has no host console for the command: " + command, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String searchMemory(PDTDebugTarget target, String command) throws DebugException
	{
		String pattern = "", address = "0", length = "0"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (String word : command.trim().split("\\s+")) //$NON-NLS-1$
		{
			if (word.startsWith("PATTERN-")) //$NON-NLS-1$
				pattern = word.substring(8);
			else if (word.startsWith("ADDR-")) //$NON-NLS-1$
				address = word.substring(5);
			else if (word.startsWith("LEN-")) //$NON-NLS-1$
				length = word.substring(4);
		}
		byte[] bytes = new byte[pattern.length() / 2];
		try
		{
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(pattern.substring(2 * i, 2 * i + 2), 16);
			long found = target.searchMemory(bytes, Long.parseLong(address, 16), Long.parseLong(length, 16), command.contains("DIRECTION-BACKWARD")); //$NON-NLS-1$
			return command + "\r\n" + (found < 0 ? "COUNT=0" : "COUNT=1 ADDR:" + String.format("%08X", Long.valueOf(found))) + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		catch (NumberFormatException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTDebugTarget.MODEL_ID, DebugException.REQUEST_FAILED,
					"The memory search takes hexadecimal operands: " + command, e)); //$NON-NLS-1$
		}
	}

	/** True when the target's engine debugs a z/TPF system (every stand-in target does). */
	public static boolean iszTPFEngine(IDebugTarget target)
	{
		return target instanceof PDTDebugTarget;
	}
}
