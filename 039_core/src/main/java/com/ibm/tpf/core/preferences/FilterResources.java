/*
 * Looks up strings in the filter resource bundle, which is loaded once when the class initializes;
 * a missing key does not throw.
 */
package com.ibm.tpf.core.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the accessor class for the filter message bundle.
 */
public class FilterResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.preferences.filter"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private FilterResources() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A key absent from the bundle comes back wrapped in exclamation marks, so "abc"
			// returns "!abc!".
			return '!' + key + '!';
		}
	}
}
