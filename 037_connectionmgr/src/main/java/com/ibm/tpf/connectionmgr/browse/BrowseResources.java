package com.ibm.tpf.connectionmgr.browse;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * BrowseResources gives the strings of the browse dialogs, from browse.properties.
 */
public class BrowseResources {

	private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.browse.browse"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private BrowseResources() {
	}

	/**
	 * Returns the string for the key, or the key between exclamation marks when it is missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
