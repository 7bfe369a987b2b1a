/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.FileSystemException, written from its callers in
 * the TPF RTC integration: a failure of a sandbox or file storage operation.
 */
package com.ibm.team.filesystem.client;

public class FileSystemException extends Exception
{
	private static final long serialVersionUID = 1L;

	public FileSystemException(String message)
	{
		super(message);
	}

	public FileSystemException(Throwable cause)
	{
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public FileSystemException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
