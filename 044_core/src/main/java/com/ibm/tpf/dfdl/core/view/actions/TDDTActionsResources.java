package com.ibm.tpf.dfdl.core.view.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to access the resources of this plugin by key.
 * 
 *
 */
public class TDDTActionsResources 
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.dfdl.core.view.actions.TDDTActions"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initializes. A missing bundle makes class initialization fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private TDDTActionsResources() 
	{	
	}

	/**
	 * This method returns the value of the key specified.
	 * 
	 * @param key - the key for the message value.
	 * @return String - the value of the key specified.
	 */
	public static String getString(String key) 
	{
		try 
		{
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) 
		{
			// A missing key does not throw. It is returned wrapped in '!'; for example, key "X"
			// gives "!X!".
			return '!' + key + '!';
		}
	}
}
