package com.ibm.tpf.ztpf.migration.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the wizards class for retrieving UI resource information.
 */
public class WizardsResources
{
	/**
	 * Resolves to "com.ibm.tpf.ztpf.migration.wizards.wizards".
	 */
	private static final String BUNDLE_NAME = WizardsResources.class.getPackage().getName() + ".wizards"; //$NON-NLS-1$ 

	/**
	 * Loaded once when the class initialises. A missing bundle fails class initialisation, not
	 * individual lookups.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Gets the string from the wizards bundle
	 * @param key string key
	 * @return value from bundle
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key is returned as "!key!", for example "!pageTitle!", so a gap shows in
			// the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
