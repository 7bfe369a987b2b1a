/*
 * Stand-in for com.ibm.etools.zseries.util.UtilPlugin (IBM z/OS tooling), written from its callers
 * in this project: the activator of the z/OS tooling utilities bundle and its messages (message
 * file UtilMessages.xml at the bundle root).
 */
package com.ibm.etools.zseries.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class UtilPlugin extends AbstractUIPlugin
{
	private static UtilPlugin plugin;

	private SystemMessageFile messageFile;

	public UtilPlugin()
	{
		plugin = this;
	}

	/** The started plug-in, or null outside a running platform. */
	public static UtilPlugin getDefault()
	{
		return plugin;
	}

	/** The message msgId of this bundle's message file (a new instance), or null when it lacks it. */
	public synchronized SystemMessage getPluginMessageFromID(String msgId)
	{
		if (messageFile == null)
			messageFile = SystemBasePlugin.loadMessageFile(getBundle(), "UtilMessages.xml"); //$NON-NLS-1$
		return SystemBasePlugin.getMessage(messageFile, msgId);
	}
}
