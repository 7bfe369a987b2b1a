/*
 * Stand-in for the IBM debugger's tabs of the incoming-debug launch configurations: the common
 * tab only (the session has no engine settings here).
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class DaemonLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup
{
	public void createTabs(ILaunchConfigurationDialog dialog, String mode)
	{
		setTabs(new ILaunchConfigurationTab[] { new CommonTab() });
	}
}
