package com.ibm.tpf.ztpf.sourcescan.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionResources
{
	/**
	 * Resolves to "com.ibm.tpf.ztpf.sourcescan.actions.actions".
	 */
	private static final String BUNDLE_NAME = ActionResources.class.getPackage().getName() + ".actions"; //$NON-NLS-1$ 

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Gets the string from the actions file
	 * @param key string key
	 * @return  value from bundle
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key comes back as "!key!" instead of throwing.
			return '!' + key + '!';
		}
	}
}
