/*
 * Stand-in for RSE's org.eclipse.rse.services.files.RemoteFileSecurityException, written from its
 * callers in this project: a file operation on a host was refused (no permission); the cause is
 * the remote exception.
 */
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class RemoteFileSecurityException extends RemoteFileException
{
	private static final long serialVersionUID = 1L;

	private final Exception remoteException;

	public RemoteFileSecurityException(Exception remoteException)
	{
		super(new SystemMessage("RSE", "F", "1001", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Operation failed. Security violation", //$NON-NLS-1$
				remoteException == null ? "" : String.valueOf(remoteException.getMessage()))); //$NON-NLS-1$
		this.remoteException = remoteException;
		initCause(remoteException);
	}

	public Exception getRemoteException()
	{
		return remoteException;
	}
}
