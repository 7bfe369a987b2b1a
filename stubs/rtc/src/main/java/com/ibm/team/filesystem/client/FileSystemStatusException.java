/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.FileSystemStatusException, written from its callers in
 * the TPF RTC integration: a file system failure that carries a status.
 */
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class FileSystemStatusException extends FileSystemException
{
	private static final long serialVersionUID = 1L;
	private final IStatus status;

	public FileSystemStatusException(String message, IStatus status, Throwable cause)
	{
		super(message, cause);
		this.status = status;
	}

	public IStatus getStatus()
	{
		return status;
	}

	/** The failure of a file store operation, with its status. */
	public static FileSystemStatusException fromCoreException(String message, CoreException e)
	{
		return new FileSystemStatusException(message, e.getStatus(), e);
	}
}
