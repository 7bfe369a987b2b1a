/*
 * Stand-in for the WST command framework's operation: a command that runs in an environment.
 */
package org.eclipse.wst.common.environment;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public abstract class EnvironmentalOperation
{
	private IEnvironment environment;

	public IEnvironment getEnvironment()
	{
		return environment;
	}

	public void setEnvironment(IEnvironment environment)
	{
		this.environment = environment;
	}

	public abstract IStatus execute(IProgressMonitor monitor, IAdaptable info);
}
