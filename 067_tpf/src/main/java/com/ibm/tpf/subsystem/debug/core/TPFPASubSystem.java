package com.ibm.tpf.subsystem.debug.core;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * The Predictive Analyzer (PA) subsystem of a TPF connection: its filters are the PA sessions.
 */
public class TPFPASubSystem extends TPFDbgSubSystem
{
	public TPFPASubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService, "ibm.tpf.PA"); //$NON-NLS-1$
		setName("Performance Analyzer"); //$NON-NLS-1$
	}
}
