package com.ibm.tpf.core.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for accessing resources in this package.
 */
public class DialogResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.dialogs.Dialogs"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class initialises. If getBundle cannot find it, the class
	 * fails to initialise, and so does every dialog constant built from getString.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private DialogResources() {
	}

	/**
	 * Returns the resource object with the given key in
	 * the resource bundle.  If there isn't any value under
	 * the given key, the key surrounded by '!' is returned.
	 * 
	 * @param key the key for the desired string
	 * @return the string
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// For a missing key "x" this returns "!x!", which makes a missing translation visible
			// in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
