package com.ibm.tpf.ztpf.migration.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to provide access to local wizard resources.  Currently,
 * no images are supported here.
 *
 */
public class WizardsResources {

	private static final String BUNDLE_NAME = 
		"com.ibm.tpf.ztpf.migration.wizards.wizards"; //$NON-NLS-1$

	/**
	 * This loads once at class initialisation. A missing bundle makes the class fail to initialise
	 * rather than return keys.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Returns the string of the specified key.  If no resource exists for the key specified, 
	 * the key surrounded by '!' characters is returned.
	 * @param key - the identifying key to retrieve the resource value
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields visible text such as "!MigrationWizard.title!" instead of an
			// exception.
			return '!' + key + '!';
		}
	}
}
