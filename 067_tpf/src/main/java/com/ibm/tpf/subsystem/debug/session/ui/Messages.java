/*
 * Looks up strings in a resource bundle that is loaded once when the class initializes; a missing
 * key is returned wrapped in exclamation marks, such as "!title!", instead of throwing.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.debug.session.ui.messages";
	
	private static final ResourceBundle RESOURCE_BUNDLE = 
		ResourceBundle.getBundle(BUNDLE_NAME);
	
	private Messages()
	{		
	}
	
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch(MissingResourceException e)
		{
			return '!'+key+'!';
		}
	}

}
