/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.exceptions.ContentRetrievalFailure, written from its callers in
 * the TPF RTC integration: a failure to read the contents of an item.
 */
package com.ibm.team.filesystem.client.internal.exceptions;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IRelativeLocation;

import org.eclipse.core.runtime.IPath;

public class ContentRetrievalFailure extends FileSystemException
{
	private static final long serialVersionUID = 1L;

	public ContentRetrievalFailure(IPath path, Throwable cause)
	{
		super("Cannot read the contents of " + path + ": " + cause.getMessage(), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ContentRetrievalFailure(String message, IRelativeLocation path)
	{
		super(message);
	}

	public ContentRetrievalFailure(String message, IRelativeLocation path, Throwable cause)
	{
		super(message, cause);
	}
}
