/*
 * Fetches localized strings from one resource bundle loaded when the class initializes.
 */
package com.ibm.tpf.menumanager.wizards.general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GeneralWizardResources 
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.wizards.general.general";

	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private GeneralWizardResources() 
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
			// A missing key comes back wrapped in exclamation marks, e.g.
			// "!FileTypeWizard.TITLE!", instead of throwing.
			return '!' + key + '!';
		}
	}
}
