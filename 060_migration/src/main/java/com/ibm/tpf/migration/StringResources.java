/*
 * Fetches localized strings from the migration resource bundle, loaded once at class
 * initialization; a missing key comes back wrapped as "!key!" instead of throwing.
 */
package com.ibm.tpf.migration;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringResources {
	private static final String BUNDLE_NAME= "com.ibm.tpf.migration.migration";

	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private StringResources() {
		// no instantiation
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
