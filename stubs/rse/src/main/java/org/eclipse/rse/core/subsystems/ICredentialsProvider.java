/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ICredentialsProvider, written from its
 * callers in this project: obtains and keeps the user ID and password of a connector service.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ICredentialsProvider
{
	/** Obtains the credentials (prompting if needed); reacquire forces asking again. */
	public void acquireCredentials(boolean reacquire) throws OperationCanceledException;

	/** Obtains new credentials after errorMessage (e.g. a failed sign-on). */
	public void repairCredentials(SystemMessage errorMessage) throws OperationCanceledException;

	public void clearCredentials();

	public void clearPassword();

	public ICredentials getCredentials();

	public String getUserId();

	public void setUserId(String userId);

	public void setPassword(String password);
}
