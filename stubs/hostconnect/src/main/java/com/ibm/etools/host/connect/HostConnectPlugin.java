/*
 * Stand-in for Host Connect's plug-in class com.ibm.etools.host.connect.HostConnectPlugin, written
 * from its callers in this project: its resource strings and formatted messages.
 */
package com.ibm.etools.host.connect;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class HostConnectPlugin
{
	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.etools.host.connect.hostconnect"); //$NON-NLS-1$

	public static String getResourceString(String key)
	{
		try
		{
			return RESOURCES.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/** The message of key with {0}, {1}... replaced by vars. */
	public static String getMessageText(String key, String[] vars)
	{
		return MessageFormat.format(getResourceString(key), (Object[]) vars);
	}
}
