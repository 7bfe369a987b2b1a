/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager, written
 * from its subclasses in this project: keeps one connector service per host for the subsystems
 * that share it (those of one common interface); subclasses make the service.
 */
package org.eclipse.rse.core.subsystems;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.rse.core.model.IHost;

public abstract class AbstractConnectorServiceManager
{
	private final Map<IHost, IConnectorService> services = new WeakHashMap<IHost, IConnectorService>();

	/** The connector service of host for the subsystems of commonSSinterface (made at the first call). */
	public synchronized IConnectorService getConnectorService(IHost host, Class commonSSinterface)
	{
		IConnectorService service = services.get(host);
		if (service == null)
		{
			service = createConnectorService(host);
			if (service != null)
			{
				services.put(host, service);
			}
		}
		return service;
	}

	/** Makes the connector service of host. */
	public abstract IConnectorService createConnectorService(IHost host);

	/** Whether otherSubSystem shares the connector service of this manager's subsystems. */
	public abstract boolean sharesSystem(ISubSystem otherSubSystem);

	/** The interface common to the subsystems that share the connector service. */
	public abstract Class getSubSystemCommonInterface(ISubSystem subsystem);
}
