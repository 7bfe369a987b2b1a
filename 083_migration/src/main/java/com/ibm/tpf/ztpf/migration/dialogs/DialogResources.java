package com.ibm.tpf.ztpf.migration.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lookup the value of a string in the local resources properties file
 */
public class DialogResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.dialogs.dialog"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Look up the value of a string in the local resources properties file
	 * @param key The resource key to search for
	 * @return The value associated with the specified key
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, for example "!foo!", so
			// the gap shows in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
