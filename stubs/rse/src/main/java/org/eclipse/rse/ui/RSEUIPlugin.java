/*
 * Stand-in for RSE's org.eclipse.rse.ui.RSEUIPlugin, written from its callers in this project:
 * the activator of the RSE stand-in bundle, and the lookup of RSE's own messages (RSEG..., from
 * systemmessages.xml at the root of the stand-in bundle).
 */
package org.eclipse.rse.ui;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class RSEUIPlugin extends SystemBasePlugin
{
	private static final String MESSAGE_FILE = "systemmessages.xml"; //$NON-NLS-1$

	private static RSEUIPlugin plugin;
	private static SystemMessageFile messageFile;

	public RSEUIPlugin()
	{
		plugin = this;
	}

	public static RSEUIPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * @param msgId full ID of one of RSE's messages, e.g. RSEG1025
	 * @return a new instance of the message, or null when there is no such message
	 */
	public static synchronized SystemMessage getPluginMessage(String msgId)
	{
		if (messageFile == null)
		{
			Bundle bundle = FrameworkUtil.getBundle(RSEUIPlugin.class);
			messageFile = loadMessageFile(bundle, MESSAGE_FILE);
		}
		return getMessage(messageFile, msgId);
	}
}
