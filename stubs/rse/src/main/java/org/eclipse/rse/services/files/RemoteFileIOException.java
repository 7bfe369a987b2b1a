/*
 * Stand-in for RSE's org.eclipse.rse.services.files.RemoteFileIOException, written from its
 * callers in this project: a file operation on a host failed for an I/O reason; the cause is the
 * remote exception.
 */
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class RemoteFileIOException extends RemoteFileException
{
	private static final long serialVersionUID = 1L;

	private final Exception remoteException;

	public RemoteFileIOException(Exception remoteException)
	{
		super(new SystemMessage("RSE", "F", "1002", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Operation failed. File system input or output error", //$NON-NLS-1$
				remoteException == null ? "" : String.valueOf(remoteException.getMessage()))); //$NON-NLS-1$
		this.remoteException = remoteException;
		initCause(remoteException);
	}

	public Exception getRemoteException()
	{
		return remoteException;
	}
}
