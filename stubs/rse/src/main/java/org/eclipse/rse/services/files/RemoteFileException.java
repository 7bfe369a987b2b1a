/*
 * Stand-in for RSE's org.eclipse.rse.services.files.RemoteFileException, written from its callers
 * in this project: a file operation on a host failed (the kinds of failure extend it).
 */
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileException extends SystemMessageException
{
	private static final long serialVersionUID = 1L;

	public RemoteFileException(SystemMessage message)
	{
		super(message);
	}
}
