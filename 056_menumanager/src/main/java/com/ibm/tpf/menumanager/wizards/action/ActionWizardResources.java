package com.ibm.tpf.menumanager.wizards.action;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides access to the resource bundle used throughout the
 * action wizard. This is used to get administratable strings that are
 * also translatable.
 */
public class ActionWizardResources {

	/**
	 * The name of the resource bundle
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.wizards.action.action";

	/**
	 * The resource bundle object
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * The private constructor. Nothing is instantiated.
	 */
	private ActionWizardResources() {
	}

	/**
	 * Gets the string value of the given string key from the resource bundle. If
	 * the key is not found, it just returns the key back with '!' on either side.
	 * 
	 * @param key
	 *            The key from the resource bundle
	 * @return The value associated with the given key
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in '!', e.g. "TITLE" gives "!TITLE!", so an absent
			// string shows up in the wizard instead of throwing.
			return '!' + key + '!';
		}
	}
}
