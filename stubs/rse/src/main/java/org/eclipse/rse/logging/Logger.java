/*
 * Stand-in for RSE's org.eclipse.rse.logging.Logger, written from its callers in this project:
 * writes error, warning and information entries to a plug-in's Eclipse log.
 */
package org.eclipse.rse.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class Logger
{
	private final Plugin plugin;

	Logger(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public void logError(String message, Throwable exception)
	{
		log(IStatus.ERROR, message, exception);
	}

	public void logWarning(String message)
	{
		log(IStatus.WARNING, message, null);
	}

	public void logInfo(String message)
	{
		log(IStatus.INFO, message, null);
	}

	private void log(int severity, String message, Throwable exception)
	{
		plugin.getLog().log(new Status(severity, plugin.getBundle().getSymbolicName(),
				message == null ? "" : message, exception)); //$NON-NLS-1$
	}
}
