package com.ibm.tpf.util.datastructures;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource loading wrapper class.  A missing key is returned
 * wrapped in exclamation marks.
 */
public class DataStructureResources {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.util.datastructures.DataStructures"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialization; a missing bundle makes that initialization fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A key "x" with no entry comes back as "!x!" instead of throwing.
			return new StringBuffer(Character.toString('!')).append(key).append('!').toString(); //$NON-NLS-1$
		}
	}


}
