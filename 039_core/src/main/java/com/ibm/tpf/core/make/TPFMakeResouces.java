/*
 * Looks up externalized strings from a resource bundle that is loaded once, when the class is
 * initialized.
 */
package com.ibm.tpf.core.make;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings
 */
public class TPFMakeResouces {

	private static final String BUNDLE_NAME = "com.ibm.tpf.core.make.tpfmake"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!', e.g. "abc" becomes "!abc!".
			return '!' + key + '!';
		}
	}
}
