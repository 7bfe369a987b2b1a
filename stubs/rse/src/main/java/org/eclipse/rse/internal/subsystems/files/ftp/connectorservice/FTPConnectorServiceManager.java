/*
 * Stand-in for RSE's org.eclipse.rse.internal.subsystems.files.ftp.connectorservice
 * .FTPConnectorServiceManager, written from its callers in this project: the one FTP connector
 * service of each host, which keeps the user id (and, once signed on, the password) that FTP
 * operations on the host use. This machine serves every host, so connecting only signs on.
 */
package org.eclipse.rse.internal.subsystems.files.ftp.connectorservice;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.services.files.ftp.IFTPService;
import org.eclipse.rse.ui.subsystems.StandardConnectorService;

public class FTPConnectorServiceManager extends AbstractConnectorServiceManager
{
	private static FTPConnectorServiceManager instance;

	public static synchronized FTPConnectorServiceManager getInstance()
	{
		if (instance == null)
		{
			instance = new FTPConnectorServiceManager();
		}
		return instance;
	}

	public IConnectorService createConnectorService(IHost host)
	{
		return new StandardConnectorService("FTP Connector Service", "FTP Connector Service", host, 21) //$NON-NLS-1$ //$NON-NLS-2$
		{
			private boolean connected;

			protected void internalConnect(IProgressMonitor monitor)
			{
				connected = true;
			}

			protected void internalDisconnect(IProgressMonitor monitor)
			{
				connected = false;
			}

			public boolean isConnected()
			{
				return connected;
			}
		};
	}

	public boolean sharesSystem(ISubSystem otherSubSystem)
	{
		return otherSubSystem instanceof IFTPService;
	}

	public Class getSubSystemCommonInterface(ISubSystem subsystem)
	{
		return IFTPService.class;
	}
}
