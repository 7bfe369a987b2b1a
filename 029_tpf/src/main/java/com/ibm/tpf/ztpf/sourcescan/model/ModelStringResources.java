package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for mapping token values to string values for descriptions of model object types.
 * 
 */
public class ModelStringResources {


	/**
	 * The package name plus ".model", e.g. com.ibm.tpf.ztpf.sourcescan.model.model.
	 */
	private static final String BUNDLE_NAME = ModelStringResources.class.getPackage().getName() + ".model"; 

	/**
	 * Loaded once when the class initialises. A missing bundle throws at that point.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = 
			ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Get string value for the supplied key.
	 * 
	 * @param key key associated with string to be retrieved.
	 * @return String that was mapped to key in the String table 
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, e.g. "foo" becomes "!foo!", instead of throwing.
			return '!' + key + '!';
		}
	}
}
