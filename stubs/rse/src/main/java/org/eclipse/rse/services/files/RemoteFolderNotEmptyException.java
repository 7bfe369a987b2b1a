/*
 * Stand-in for RSE's org.eclipse.rse.services.files.RemoteFolderNotEmptyException, written from
 * its callers in this project: a folder could not be removed or replaced because it holds files.
 */
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class RemoteFolderNotEmptyException extends RemoteFileException
{
	private static final long serialVersionUID = 1L;

	public RemoteFolderNotEmptyException(String folder)
	{
		super(new SystemMessage("RSE", "F", "1003", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Folder " + folder + " is not empty", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
