package com.ibm.tpf.menumanager.rdz;

import com.ibm.ftt.configurations.events.IConfigurationChangeEvent;
import com.ibm.ftt.configurations.events.IConfigurationChangeListener;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

/**
 * Registered by Activator for the menu manager configuration ID. Every change event, whatever its
 * content, resets the menu access interface.
 */
public class MenuManagerConfigurationFileListener implements IConfigurationChangeListener
{
	public void configurationChanged(IConfigurationChangeEvent event)
	{
		// reset the menu access interface, causing the Menu Manager to refresh for the current connection
		MenuAccessInterface.getInstance().reset();

	}
}
