/*
 * Stand-in for the IBM debugger's incoming-debug launch configurations
 * (com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate): finds the
 * saved launch configurations by name.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

public class DaemonLaunchConfigurationDelegate
{
	/**
	 * @return the launch configurations named name (none when there is none)
	 */
	public static ILaunchConfiguration[] findExistingIncomingLaunchConfigs(String name)
	{
		List<ILaunchConfiguration> found = new ArrayList<ILaunchConfiguration>();
		try
		{
			for (ILaunchConfiguration c : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations())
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
