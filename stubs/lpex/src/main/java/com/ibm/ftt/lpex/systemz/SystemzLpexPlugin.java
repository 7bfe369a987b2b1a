/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzLpexPlugin (System z LPEX editor),
 * written from its callers in this project: the images of the editor's bundle (here the
 * com.ibm.lpex stand-in bundle).
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SystemzLpexPlugin
{
	public static final String PLUGIN_ID = "com.ibm.lpex"; //$NON-NLS-1$

	/** @return the image at path (relative to the bundle's root), or null when there is none */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
