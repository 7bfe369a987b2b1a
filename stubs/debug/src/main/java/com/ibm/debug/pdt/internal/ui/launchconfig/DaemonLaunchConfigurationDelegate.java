/*
 * Stand-in for the IBM debugger's incoming-debug launch configurations
 * (com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate): finds the
 * saved launch configurations by name; launching one reports that no debug engine runs here.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class DaemonLaunchConfigurationDelegate implements ILaunchConfigurationDelegate
{
	/** The type of the incoming debug launch configurations. */
	public static final String TYPE_ID = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", //$NON-NLS-1$
				"No debug engine runs here: " + configuration.getName() + " cannot be launched.")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the launch configurations named name (none when there is none)
	 */
	public static ILaunchConfiguration[] findExistingIncomingLaunchConfigs(String name)
	{
		List<ILaunchConfiguration> found = new ArrayList<ILaunchConfiguration>();
		try
		{
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType type = manager.getLaunchConfigurationType(TYPE_ID);
			for (ILaunchConfiguration c : type == null ? manager.getLaunchConfigurations() : manager.getLaunchConfigurations(type))
			{
				if (c.getName().equals(name))
					found.add(c);
			}
		}
		catch (CoreException e)
		{
			// none readable
		}
		return found.toArray(new ILaunchConfiguration[found.size()]);
	}
}
