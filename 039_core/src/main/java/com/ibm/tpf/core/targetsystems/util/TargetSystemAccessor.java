package com.ibm.tpf.core.targetsystems.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class acts as a Java-like constant file for resource bundle access
 */
public class TargetSystemAccessor {
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.targetsystems.util.targetsystems"; //$NON-NLS-1$

	/**
	 * Loaded once when the class is initialised; a missing bundle makes class initialisation fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private TargetSystemAccessor() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!', e.g. "foo" gives "!foo!", instead of
			// throwing.
			return '!' + key + '!';
		}
	}
}
