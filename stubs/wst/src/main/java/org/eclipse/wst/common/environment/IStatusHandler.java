/*
 * Stand-in for the WST environment (org.eclipse.wst.common.environment): reports a command's
 * status to the user.
 */
package org.eclipse.wst.common.environment;

import org.eclipse.core.runtime.IStatus;

public interface IStatusHandler
{
	void reportError(IStatus status);
}
