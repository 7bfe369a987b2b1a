/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration,
 * written from its callers in this project: the kind of the Local host's file subsystem.
 */
package org.eclipse.rse.subsystems.files.local;

import org.eclipse.rse.internal.subsystems.files.core.RemoteFileSubSystemConfiguration;

public class LocalFileSubSystemConfiguration extends RemoteFileSubSystemConfiguration
{
	public static final String ID = "local.files"; //$NON-NLS-1$

	public LocalFileSubSystemConfiguration()
	{
		super(ID);
	}
}
