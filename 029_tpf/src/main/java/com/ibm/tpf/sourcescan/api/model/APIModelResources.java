package com.ibm.tpf.sourcescan.api.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The bundle loads once, when the class initializes; if the bundle is absent, getBundle throws.
 */
public class APIModelResources {

	// Name of resource bundle 
	private static final String BUNDLE_NAME = APIModelResources.class.getPackage().getName() + ".apimodel"; //$NON-NLS-1$//$NON-NLS-2$

	// Resource bundle 
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Basic getString method to get a string from a resource bundle given a key 
	 * @param key the String representing the key used to look up the value in the resource bundle 
	 * @return a String representing the value in a resource bundle associated with the specified key
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) {
			// A missing key returns the key in exclamation marks, e.g. "!foo!", instead of
			// throwing.
			return '!' + key + '!';
		}
	}

}
