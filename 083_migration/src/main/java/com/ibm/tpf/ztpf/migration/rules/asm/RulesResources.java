package com.ibm.tpf.ztpf.migration.rules.asm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RulesResources 
{
	// constants

	/** Resource bundle name */
	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.rules.asm.rules"; //$NON-NLS-1$

	// class data

	/** Resource property bundle */
	private static final ResourceBundle RESOURCE_BUNDLE = 
			ResourceBundle.getBundle(BUNDLE_NAME);

	// methods

	/**
	 * Gets string from resource bundle.
	 * @param key string's key
	 * @return value of string
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key wrapped in '!' instead of throwing. For example, "abc"
			// comes back as "!abc!".
			return '!' + key + '!';
		}
	}
}
