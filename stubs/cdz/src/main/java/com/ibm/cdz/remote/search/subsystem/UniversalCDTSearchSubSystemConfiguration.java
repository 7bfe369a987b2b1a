/*
 * Stand-in for the configuration of CDZ's remote C/C++ subsystem: gives the Local host and each
 * host of a Unix-like system type a UniversalCDTSearchSubSystem on the connector of its files.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;

public class UniversalCDTSearchSubSystemConfiguration extends SubSystemConfiguration
{
	public ISubSystem createSubSystemInternal(IHost host)
	{
		return new UniversalCDTSearchSubSystem(host, RemoteFileUtility.getFileSubSystem(host).getConnectorService());
	}
}
