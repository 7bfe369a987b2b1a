package com.ibm.tpf.admin.core;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is the AdminPlugin class, the plugin class of the administration plugin.
 */

public class AdminPlugin extends AbstractUIPlugin 
{
	/**
	 * The platform supplies the descriptor, and it is passed unchanged to the superclass.
	 */
	public AdminPlugin(IPluginDescriptor descriptor) 
	{
		super(descriptor);
	}

}
