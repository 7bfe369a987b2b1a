/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.LoggingHelper, written from its callers in
 * the TPF RTC integration: writes to the platform log.
 */
package com.ibm.team.filesystem.client.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class LoggingHelper
{
	public static void error(String pluginId, String message, Throwable t)
	{
		Platform.getLog(LoggingHelper.class).log(new Status(IStatus.ERROR, pluginId, message, t));
	}
}
