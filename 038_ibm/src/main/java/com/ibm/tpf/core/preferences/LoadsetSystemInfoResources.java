/*
 * Serves strings from one resource bundle that is loaded once, when the class is initialized, and
 * never throws for a missing key.
 */
package com.ibm.tpf.core.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LoadsetSystemInfoResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.preferences.ldsetsysteminfo"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private LoadsetSystemInfoResources() {
	}

	/**
	 * Gets string - used typically for messages.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as title comes back as !title!, so the gap shows in the UI
			// instead of raising an exception.
			return '!' + key + '!';
		}
	}

}
