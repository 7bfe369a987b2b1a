/*
 * Stand-in for RSE's org.eclipse.rse.connectorservice.dstore.util.StatusMonitorFactory, written
 * from its callers in this project: gives the status monitor of a connection's DataStore.
 */
package org.eclipse.rse.connectorservice.dstore.util;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.subsystems.IConnectorService;

public class StatusMonitorFactory
{
	private static final StatusMonitorFactory INSTANCE = new StatusMonitorFactory();

	private final Map<DataStore, StatusMonitor> monitors = new WeakHashMap<DataStore, StatusMonitor>();

	public static StatusMonitorFactory getInstance()
	{
		return INSTANCE;
	}

	public synchronized StatusMonitor getStatusMonitorFor(IConnectorService connectorService, DataStore dataStore)
	{
		return monitors.computeIfAbsent(dataStore, d -> new StatusMonitor());
	}
}
