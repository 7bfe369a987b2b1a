/*
 * Looks up localized action strings in a bundle that is loaded once, when the class initializes. A
 * key that is missing from the bundle comes back wrapped in exclamation marks, so "x" returns
 * "!x!" instead of throwing.
 */
package com.ibm.tpf.core.ui.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionsResources 
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.ui.actions.Actions";		 //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);


	private ActionsResources() 
	{
	}
	
	public static String getString(String key) 
	{
		try 
		{
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) 
		{
			return '!' + key + '!';
		}
	}
}
