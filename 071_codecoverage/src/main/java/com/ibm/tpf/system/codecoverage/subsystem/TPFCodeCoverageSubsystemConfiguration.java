package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfiguration;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Creates the code coverage subsystem of each TPF connection, with its own session filter pool
 * (as the debug configuration does), and one code coverage connector service per host (FTP to
 * port 21 of the host for results files).
 */
public class TPFCodeCoverageSubsystemConfiguration extends TPFDebugSubSystemConfiguration
{
	private final Map<IHost, CodeCoverageConnectorService> connectorServices = new WeakHashMap<IHost, CodeCoverageConnectorService>();

	public ISubSystem createSubSystemInternal(IHost conn)
	{
		return new TPFCodeCoverageSubsystem(conn, getConnectorService(conn));
	}

	public synchronized IConnectorService getConnectorService(IHost host)
	{
		CodeCoverageConnectorService service = connectorServices.get(host);
		if (service == null)
		{
			service = new CodeCoverageConnectorService(host, 21);
			connectorServices.put(host, service);
		}
		return service;
	}
}
