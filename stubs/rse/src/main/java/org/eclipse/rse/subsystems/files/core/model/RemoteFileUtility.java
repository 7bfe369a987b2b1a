/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility, written from
 * its callers in this project: finds the file subsystems of a host.
 */
package org.eclipse.rse.subsystems.files.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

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

	/** The first file subsystem of host, or null. */
	public static IRemoteFileSubSystem getFileSubSystem(IHost host)
	{
		IRemoteFileSubSystem[] all = getFileSubSystems(host);
		return all.length == 0 ? null : all[0];
	}
}
