package com.ibm.tpf.sourcescan.composites;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>
 * Convenience class for loading text messages that will be displayed for the Source Scan
 * editor project on the various composites used.
 * </p>
 */
public class CompositeResources
{
	/**
	 * For this package the bundle name is "com.ibm.tpf.sourcescan.composites.composites".
	 */
	private static final String BUNDLE_NAME = CompositeResources.class.getPackage().getName() + 
		".composites"; //$NON-NLS-1$ //$NON-NLS-1$

	/**
	 * If the bundle cannot be found, loading this class fails, and every getString call fails with
	 * it.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * <p>
	 * Retrieves the corresponding string that is localized for the bundle key on this platform. In
	 * the event of an error, we just return '!key!' to make it easy to identify it as badly.
	 * </p>
	 * 
	 * @param key
	 *            the key to the localized string of message
	 * @return the language appropriate message
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key "x.y" yields "!x.y!", so untranslated text stays visible instead of
			// throwing.
			return '!' + key + '!'; //$NON-NLS-1$
		}
	}

}
