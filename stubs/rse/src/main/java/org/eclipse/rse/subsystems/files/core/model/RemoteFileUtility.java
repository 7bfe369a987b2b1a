/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility, written from
 * its callers in this project: finds the file subsystems of a host and the kind of file
 * subsystem of a system type.
 */
package org.eclipse.rse.subsystems.files.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.core.model.Host;
import org.eclipse.rse.internal.subsystems.files.core.RemoteFileSubSystemConfiguration;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;

public class RemoteFileUtility
{
	/** The file subsystems of host (none for null). */
	public static IRemoteFileSubSystem[] getFileSubSystems(IHost host)
	{
		List<IRemoteFileSubSystem> result = new ArrayList<IRemoteFileSubSystem>();
		if (host != null)
		{
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof IRemoteFileSubSystem)
				{
					result.add((IRemoteFileSubSystem) ss);
				}
			}
		}
		return result.toArray(new IRemoteFileSubSystem[result.size()]);
	}

	/** The kind of file subsystem the hosts of systemType have. */
	public static IRemoteFileSubSystemConfiguration getFileSubSystemConfiguration(IRSESystemType systemType)
	{
		return RemoteFileSubSystemConfiguration.forId(Host.fileConfigurationId(systemType));
	}

	/** The registry of file transfer modes. */
	public static ISystemFileTransferModeRegistry getSystemFileTransferModeRegistry()
	{
		return SystemFileTransferModeRegistry.getInstance();
	}

	/** The first file subsystem of host, or null. */
	public static IRemoteFileSubSystem getFileSubSystem(IHost host)
	{
		IRemoteFileSubSystem[] all = getFileSubSystems(host);
		return all.length == 0 ? null : all[0];
	}
}
