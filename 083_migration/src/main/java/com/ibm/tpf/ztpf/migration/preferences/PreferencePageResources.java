package com.ibm.tpf.ztpf.migration.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Obtains resources for the prference page
 */
public class PreferencePageResources {

	
	/**
	 * Bundle name of the properties file containing strings displayed 
	 * on the preference pages
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.preferences.preferencepage"; //$NON-NLS-1$	

	/**
	 * The resource bundle for the properties file containing strings
	 * displayed on the preference pages
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * This method obtains the value of the parameter listed in the properties file
	 * @param key - the key value whose pair will be obtained from the properties file
	 * @return - the value found in the properties file that pairs with key provided
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, e.g. "title" gives
			// "!title!". The absent string then shows on the page and no exception is thrown.
			return '!' + key + '!';
		}
	}
}
