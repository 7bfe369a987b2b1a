/*
 * Serves navigator UI strings from one resource bundle, loaded once when the class initializes and
 * read through a static lookup.
 */
package com.ibm.tpf.core.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TPFProjectNavigatorResources
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.view.TPFProjectNavigator";

	/**
	 * The resource bundle reference in this core plugin
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private TPFProjectNavigatorResources()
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
			// A missing key yields !key!, so the gap shows in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
