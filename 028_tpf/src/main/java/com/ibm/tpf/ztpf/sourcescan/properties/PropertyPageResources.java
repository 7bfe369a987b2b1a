package com.ibm.tpf.ztpf.sourcescan.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 *         Utility class for properties pages for utility strings.
 */

public class PropertyPageResources {
    /**
     * The logical key for this String Resource Bundle.
     */
	private static final String BUNDLE_NAME =
		PropertyPageResources.class.getPackage().getName() + ".propertyPages"; //$NON-NLS-1$
	/**
	 * Loaded once, when the class initialises. If the propertyPages bundle is absent, getBundle
	 * throws and the class cannot be used at all.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Get the value of a String from the resource bundle.
	 * @param key local key (from ResourceBundle file) to the String,
	 * to the String value to get.
	 * @return String value or exclamation points
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!', for example "!abc!", so the gap is
			// visible in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
