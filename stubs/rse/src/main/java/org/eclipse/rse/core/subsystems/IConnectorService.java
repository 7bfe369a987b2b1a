/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.IConnectorService, written from its callers
 * in this project: connects to a host (this machine, for the stand-in) with a user ID.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface IConnectorService
{
	public IHost getHost();

	public String getHostName();

	/** The user ID of the connection (from the credentials provider). */
	public String getUserId();

	public void connect(IProgressMonitor monitor) throws Exception;

	public void disconnect(IProgressMonitor monitor) throws Exception;

	public boolean isConnected();

	public boolean supportsUserId();

	public boolean supportsPassword();
}
