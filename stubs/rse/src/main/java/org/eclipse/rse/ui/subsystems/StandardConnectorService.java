/*
 * Stand-in for RSE's org.eclipse.rse.ui.subsystems.StandardConnectorService, written from its
 * callers in this project: a connector service whose sign-on uses RSE's standard user id and
 * password prompt; subclasses connect in internalConnect.
 */
package org.eclipse.rse.ui.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AuthenticatingConnectorService;

public abstract class StandardConnectorService extends AuthenticatingConnectorService
{
	public StandardConnectorService(String name, String description, IHost host, int port)
	{
		super(name, description, host, port);
	}
}
