/*
 * Looks up localized model text in a resource bundle that is loaded once when the class
 * initializes, and marks keys that the bundle lacks.
 */
package com.ibm.tpf.menumanager.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ModelResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.model.model"; //$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * constructor
	 */
	private ModelResources() {
		// no operation
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as abc comes back as !abc! instead of throwing, so the gap shows
			// up in the displayed text.
			return '!' + key + '!';
		}
	}
}
