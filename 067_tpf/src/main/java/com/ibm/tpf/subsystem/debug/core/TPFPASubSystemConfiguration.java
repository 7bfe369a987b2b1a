package com.ibm.tpf.subsystem.debug.core;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Same pool set-up as the debug configuration. It creates TPFPASubSystem instances; its menus
 * (Predictive Analyzer session actions) are in TPFPASubSystemConfigurationAdapter.
 */
public class TPFPASubSystemConfiguration extends TPFDebugSubSystemConfiguration
{

	public TPFPASubSystemConfiguration()
	{
		super();
	}

	public ISubSystem createSubSystem(IHost conn,
			   boolean creatingConnection,
			   ISubSystemConfigurator[] yourNewConnectionWizardPages)
	{
		return super.createSubSystem(conn, creatingConnection, yourNewConnectionWizardPages);
	}

	/**
	 * The inherited createSubSystem calls this, so each PA subsystem also gets its own filter
	 * pool.
	 */
	public ISubSystem createSubSystemInternal(IHost conn)
	{

	return new TPFPASubSystem(conn, getConnectorService(conn));
	}


}
