/*
 * Looks up rule texts by key in the rules resource bundle, which is loaded once when the class is
 * first initialized. A missing key does not throw; it comes back wrapped in exclamation marks, so
 * "x" yields "!x!".
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RulesResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.rules.cpp.rules"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
