/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.FileSystemStatusUtil, written from its callers in
 * the TPF RTC integration: the status of a failure.
 */
package com.ibm.team.filesystem.client.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FileSystemStatusUtil
{
	private static final String ID = "com.ibm.team.filesystem.client"; //$NON-NLS-1$

	/** An error status of the exception (its message). */
	public static IStatus getStatusFor(Exception e)
	{
		return new Status(IStatus.ERROR, ID, String.valueOf(e.getMessage()), e);
	}

	public static IStatus getStatusFor(int severity, String message, Throwable t)
	{
		return new Status(severity, ID, message, t);
	}
}
