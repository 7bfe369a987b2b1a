/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexLog, written from its callers in this project: writes
 * an error to the platform log (to standard error outside the platform).
 */
package com.ibm.lpex.core;

public final class LpexLog
{
	private LpexLog()
	{
	}

	public static void log(Throwable throwable)
	{
		try
		{
			if (org.eclipse.core.runtime.Platform.isRunning())
			{
				org.eclipse.core.runtime.ILog.of(LpexLog.class).error(String.valueOf(throwable.getMessage()), throwable);
				return;
			}
		}
		catch (LinkageError e)
		{
			// no platform on the class path
		}
		throwable.printStackTrace();
	}
}
