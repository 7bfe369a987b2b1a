package com.ibm.tpf.subsystem.debug.core.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is a utility class for <code>PropertiesPreferencesPage</code>.
 * <p>
 * Resource strings in this class come from the <code>PropertiesPreferencesPage.properties</code>
 * bundle.
 */
public class PropertiesPreferencesPageResources {

	// The name of the bundle to load.
	private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.debug.core.ui.PropertiesPreferencesPage"; //$NON-NLS-1$

	// The bundle.
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Gets a string from the bundle.
	 * 
	 * @param key
	 *            The key pointing to the desired string.
	 * @return The string if the key could be found, otherwise <code>key</code> enclosed in
	 *         <code>!</code> characters.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key does not throw; it comes back marked, e.g. key "a.b" gives "!a.b!", so
			// an untranslated label shows up on the page instead of breaking it.
			return "!" + key + '!'; //$NON-NLS-1$
		}
	}
}
