/*
 * Stand-in for RSE's org.eclipse.dstore.core.server.IServerLogger (the DataStore server's log),
 * written from its callers in this project.
 */
package org.eclipse.dstore.core.server;

public interface IServerLogger
{
	public void logInfo(String minerName, String message);

	public void logWarning(String minerName, String message);

	public void logError(String minerName, String message, Throwable exception);
}
