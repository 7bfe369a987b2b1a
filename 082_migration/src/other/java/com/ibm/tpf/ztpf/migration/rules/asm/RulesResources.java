package com.ibm.tpf.ztpf.migration.rules.asm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to create the proper error messages in the correct language
 *  
 */
public class RulesResources {
	/** Resources Bundle NAME */
	private static final String BUNDLE_NAME =
		"com.ibm.tpf.ztpf.migration.rules.asm.rules"; //$NON-NLS-1$

	/** Resource Bundle object containing the properties */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Returns the appropriate String from our properties file based upon the passed key
	 * By default, the String will be appropriate to the language to which the execution
	 * environment is set.
	 * 
	 * @param key The key corresponding to the String to retrieve from our properties file
	 * @return String The String requested from the properties file
	 */
	public static String getString(String key) {
		try {
			// The bundle is loaded once, for the default locale, when this class is initialised.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields "!key!" instead of an exception, so the rule constants built
			// from these strings still load and the gap shows in the text. Because key is a
			// String, the char is joined to it, not added as a number.
			return '!' + key + '!';
		}
	}
}
