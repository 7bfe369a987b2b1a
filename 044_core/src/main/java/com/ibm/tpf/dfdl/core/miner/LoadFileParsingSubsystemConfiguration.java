/*
 * Lets RSE create a LoadFileParsingSubsystem for each host. The new subsystem gets the connector
 * service of that host's remote file subsystem, so miner commands go through the file subsystem's
 * connection.
 */
package com.ibm.tpf.dfdl.core.miner;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;

public class LoadFileParsingSubsystemConfiguration extends
		SubSystemConfiguration implements ISubSystemConfiguration {
	
	public LoadFileParsingSubsystemConfiguration(){
		super();
	}
	
	/** 
	 * Creates instances of the load file parsing subsystem.
	 */
	public ISubSystem createSubSystemInternal(IHost host)
	{
		return new LoadFileParsingSubsystem(host, getConnectorService(host));
	}
	

	public IConnectorService getConnectorService(IHost host)
	{
		// Whether queries can reach a DataStore depends on this being a DStore connector.
		return RemoteFileUtility.getFileSubSystem(host).getConnectorService();
	}
}
