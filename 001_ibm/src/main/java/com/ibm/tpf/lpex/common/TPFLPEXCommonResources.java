package com.ibm.tpf.lpex.common;

import java.util.ResourceBundle;

/**
 * A class that implements the resource bundle
 * 
 * 
 */
public class TPFLPEXCommonResources 
{
	private final static String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.common.common";
	private static ResourceBundle messages = null;
	
	/**
	 * Default constructor for setting up the resource bundle
	 */
	public TPFLPEXCommonResources()
	{
		// The bundle is shared and loaded once, either here or on the first getMessage call.
		if (messages == null)
		{
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
	}

	/**
	 * Used to retrieve a message from the resource properties
	 * 
	 * @param message_id The id of the string to retrieve
	 * @return The requested message
	 */
	public static String getMessage(String message_id)
	{
		String msg;
		// Loaded lazily so the static getMessage works without an instance ever being created.
		if (messages == null)
		{
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
		
		msg = messages.getString(message_id);
		if (msg == null)
		{
			msg = "";
		}
		return msg;		
	} 
}
