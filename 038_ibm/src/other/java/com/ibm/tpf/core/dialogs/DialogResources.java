package com.ibm.tpf.core.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides resources to dialog classes for use.  Other classes
 * may reference the resources in this class directly if they need to use
 * the same resources, but, in general, this class was designed to be a
 * static shared class for dialogs.
 */
public class DialogResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.dialogs.Dialogs"; //$NON-NLS-1$

	/**
	 * Loaded when the class initializes. If the bundle is missing, that failure comes from the
	 * first use of the class, not from getString.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private DialogResources() {
	}

	/**
	 * Returns a string from this bundle for the provided key.
	 * If the key is not present, then an error recognizable string
	 * will be returned.
	 * 
	 * @return The String.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in bangs, so "a.b" becomes "!a.b!" and stands out
			// on screen.
			return '!' + key + '!';
		}
	}
}
