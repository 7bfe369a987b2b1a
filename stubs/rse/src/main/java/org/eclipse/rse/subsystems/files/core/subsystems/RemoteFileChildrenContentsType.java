/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileChildrenContentsType,
 * written from its callers in this project: the key under which a remote folder keeps the files
 * (not folders) last listed in it.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;

public class RemoteFileChildrenContentsType extends RemoteChildrenContentsType
{
	private static final RemoteFileChildrenContentsType INSTANCE = new RemoteFileChildrenContentsType();

	public static RemoteFileChildrenContentsType getInstance()
	{
		return INSTANCE;
	}

	public String getType()
	{
		return "file_children"; //$NON-NLS-1$
	}
}
