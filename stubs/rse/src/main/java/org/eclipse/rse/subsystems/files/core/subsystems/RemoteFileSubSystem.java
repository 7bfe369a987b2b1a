/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem, written
 * from its callers in this project: base of the file subsystems of a host.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public abstract class RemoteFileSubSystem extends SubSystem implements IRemoteFileSubSystem
{
	protected RemoteFileSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
	}

	public String getHostName()
	{
		return getHost() == null ? null : getHost().getHostName();
	}

	public abstract IRemoteFileSubSystemConfiguration getSubSystemConfiguration();
}
