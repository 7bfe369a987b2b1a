/*
 * Stand-in for com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem (CDZ): the remote
 * C/C++ subsystem of a host. As in the RSE stand-in, the host is this machine: its programs run in
 * a local shell. It has nothing to list, so the Remote Systems view does not show it.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public class UniversalCDTSearchSubSystem extends SubSystem implements ICDZSubSystem
{
	public UniversalCDTSearchSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
		setHidden(true);
	}
}
