/*
 * Stand-in for com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils (IBM debugger PDT), written
 * from its callers in this project: finds the incoming (daemon) launch configurations by name.
 */
package com.ibm.debug.pdt.ui.launchconfig;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;

public class PDTLaunchConfigUtils {

	public static final String INCOMING_TYPE = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$

	/** The incoming launch configuration of a program (by its name), or null. */
	public static ILaunchConfiguration getIncomingLaunchConfig(String name) {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(INCOMING_TYPE);
		if (type == null || name == null) {
			return null;
		}
		try {
			for (ILaunchConfiguration c : manager.getLaunchConfigurations(type)) {
				if (name.equals(c.getName())) {
					return c;
				}
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
	}
}
