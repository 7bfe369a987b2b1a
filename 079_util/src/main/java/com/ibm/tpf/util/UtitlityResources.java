package com.ibm.tpf.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UtitlityResources 
{

	
	private static final String BUNDLE_NAME = "com.ibm.tpf.util.Utilities";//$NON-NLS-1$

	/**
	 * The bundle loads with the class. If it is missing, class initialization fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Retrieve string from resource bundle
	 * @param key: the property key name
	 * @return the string, or the key surrounded by '!' if it is missing
	 *
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back as "!key!" instead of throwing, so it shows up visibly in
			// the UI.
			return '!' + key + '!';
		}
	}
}
