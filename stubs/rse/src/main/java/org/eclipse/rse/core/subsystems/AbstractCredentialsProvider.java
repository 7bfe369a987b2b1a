/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.AbstractCredentialsProvider, written from its
 * callers in this project: base of a credentials provider belonging to one connector service.
 */
package org.eclipse.rse.core.subsystems;

public abstract class AbstractCredentialsProvider implements ICredentialsProvider
{
	private final IConnectorService connectorService;

	public AbstractCredentialsProvider(IConnectorService connectorService)
	{
		this.connectorService = connectorService;
	}

	public IConnectorService getConnectorService()
	{
		return connectorService;
	}
}
