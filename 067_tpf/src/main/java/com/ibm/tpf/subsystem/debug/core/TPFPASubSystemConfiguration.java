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
		ISubSystem ss = super.createSubSystem(conn, creatingConnection, yourNewConnectionWizardPages);
		return ss;
	}

	/**
	 * The inherited createSubSystem calls this, so each PA subsystem also gets its own filter
	 * pool.
	 */
	public ISubSystem createSubSystemInternal(IHost conn)
	{

	TPFDbgSubSystem ss= new TPFPASubSystem(conn, getConnectorService(conn));
	return ss;
	}


}
