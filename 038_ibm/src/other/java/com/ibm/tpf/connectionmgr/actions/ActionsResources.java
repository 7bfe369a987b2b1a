/*
 * Looks up this package's strings in a resource bundle that is loaded once, when the class
 * initializes.
 */
package com.ibm.tpf.connectionmgr.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionsResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.actions.actions";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch(MissingResourceException e) {
			// A missing key comes back marked instead of throwing, e.g. "abc" gives "!abc!".
			return '!' + key + '!';
		}
	}
}
