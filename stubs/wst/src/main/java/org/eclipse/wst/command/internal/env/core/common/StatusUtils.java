/*
 * Stand-in for the WST command framework's status helpers.
 */
package org.eclipse.wst.command.internal.env.core.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StatusUtils
{
	public static IStatus errorStatus(String message)
	{
		return new Status(IStatus.ERROR, "org.eclipse.wst", message); //$NON-NLS-1$
	}
}
