package com.ibm.tpf.connectionmgr.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ActionsResources provide ways to access the string resources.
 *
 */
public class ActionsResources {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.actions.actions"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once, when the class is initialized, so a missing bundle makes the
	 * class itself fail to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Return the string out of the actions.properties file with given "key"
	 * @param key
	 * @return the string out of the actions.properties file
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives back the key between exclamation marks instead of throwing, so
			// "foo" shows as "!foo!".
			return '!' + key + '!';
		}
	}

}
