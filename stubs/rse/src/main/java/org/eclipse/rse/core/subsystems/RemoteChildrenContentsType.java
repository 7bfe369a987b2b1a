/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.RemoteChildrenContentsType, written from its
 * callers in this project: the key under which a remote folder keeps the files and folders last
 * listed in it (see IRemoteFile.hasContents/getContents).
 */
package org.eclipse.rse.core.subsystems;

public class RemoteChildrenContentsType
{
	private static final RemoteChildrenContentsType INSTANCE = new RemoteChildrenContentsType();

	protected RemoteChildrenContentsType()
	{
	}

	public static RemoteChildrenContentsType getInstance()
	{
		return INSTANCE;
	}

	public String getType()
	{
		return "contents_children"; //$NON-NLS-1$
	}
}
