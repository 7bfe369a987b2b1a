package com.ibm.tpf.ztpf.sourcescan.results.api;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class will retrieve the English text corresponding to the indicated 
 * key message identifier. 
 *
 */
public class ResultsResources {

	// name of the resource bundle for this class
	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.sourcescan.results.api.results"; //$NON-NLS-1$

	// the resource bundle being used for this class
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Get the text corresponding to the input key
	 * 
	 * @param key -
	 *            the key identifier being retrieved
	 * @return - the english text corresponding to the key identifier, or the key surrounded by '!' if it is not found
	 */
	public static String getString(String key) {
		// A missing key returns "!key!" rather than throwing, so an absent entry shows up plainly
		// in the displayed text.
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
}
