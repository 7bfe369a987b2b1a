package com.ibm.tpf.core.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up wizard strings from the TPFWizards resource bundle.
 */
public class TPFWizardsResources
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.ui.wizards.TPFWizards"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class is initialised. A missing bundle therefore fails class
	 * initialisation rather than a single lookup.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private TPFWizardsResources()
	{
	}

	/**
	 * Returns the internationalized string, or if not found returns the key enclosed in '!'.
	 * @return String if found, or the key enclosed in '!' if not found.
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key returns the key marked for display, e.g. "Foo" gives "!Foo!".
			return '!' + key + '!';
		}
	}
}
// end of file
