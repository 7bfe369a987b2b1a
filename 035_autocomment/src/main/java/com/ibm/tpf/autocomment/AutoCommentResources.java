/*
 * Keeps one ResourceBundle, loaded once, in a static field that the constructor and both
 * bundle-reading methods share, so it is loaded at most once per class. getMessage looks up a key
 * in that bundle, getEditorResourceBundle hands out the same bundle, and getHelpResourceString
 * builds help ids without touching the bundle.
 */
package com.ibm.tpf.autocomment;

import java.util.ResourceBundle;

public class AutoCommentResources
{
	private final static String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.autocomment";	//$NON-NLS-1$
	private final static String HELP_PREFIX = "com.ibm.tpf.autocomment.";			//$NON-NLS-1$

	private static ResourceBundle messages = null;

	public AutoCommentResources() 
	{
		if (messages == null) 
		{
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
	}

	public static String getMessage( String message_id ) 
	{
		if (messages == null) 
		{
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
		
		// A key missing from the bundle makes getString throw MissingResourceException to the
		// caller.
		String msg = messages.getString( message_id );
		if (msg == null) 
		{
			msg = "";  //$NON-NLS-1$
		}
		return msg;
	}
	
	public static String getHelpResourceString(String key)
	{
		// Plain concatenation: key "hints" gives "com.ibm.tpf.autocomment.hints".
		return HELP_PREFIX + key;
	}
	
	/**********************************************************************
	 * Get the resource bundle that stores external strings for the plugin
	 * @return the plugin's resource bundle
	 *********************************************************************/
	public static ResourceBundle getEditorResourceBundle()
	{
		if (messages == null) 
		{
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
		return messages;

	}
}
