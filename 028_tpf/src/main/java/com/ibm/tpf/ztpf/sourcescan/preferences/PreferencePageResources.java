package com.ibm.tpf.ztpf.sourcescan.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PreferencePageResources
{

	// BUNDLE_NAME = name of properties file		
	private static final String BUNDLE_NAME = PreferencePageResources.class.getPackage().getName()
			+ ".preferencepage"; //$NON-NLS-1$
	/**
	 * The bundle is loaded once, when the class is initialized. If the properties file is missing,
	 * class initialization fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Retrieve a string from the properties file.  Use this method when you 
	 * don't want to provide your own default value.
	 * @param key to retrieve the value from the properties file
	 * @return value from the properties file, otherwise, the key enclosed in '!'
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			// A missing key such as "x" comes back as "!x!", so the gap shows in the UI instead of
			// throwing.
			return '!' + key + '!';
		}
	}
}
