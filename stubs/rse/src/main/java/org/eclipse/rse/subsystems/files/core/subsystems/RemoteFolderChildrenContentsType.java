/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFolderChildrenContentsType,
 * written from the listings of the stand-in's file subsystem: the key under which a remote folder
 * keeps the folders (not files) last listed in it.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;

public class RemoteFolderChildrenContentsType extends RemoteChildrenContentsType
{
	private static final RemoteFolderChildrenContentsType INSTANCE = new RemoteFolderChildrenContentsType();

	public static RemoteFolderChildrenContentsType getInstance()
	{
		return INSTANCE;
	}

	public String getType()
	{
		return "folder_children"; //$NON-NLS-1$
	}
}
