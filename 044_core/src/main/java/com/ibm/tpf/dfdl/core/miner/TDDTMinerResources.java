package com.ibm.tpf.dfdl.core.miner;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * TDDTMinerResources is a class that is used to retrieve
 * value from the TDDTMiner.properties file
 */
public class TDDTMinerResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.dfdl.core.miner.TDDTMiner"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initializes. If the bundle is missing, class initialization
	 * fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private TDDTMinerResources() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives "!key!" instead of an exception, so absent text shows up visibly
			// in messages.
			return '!' + key + '!';
		}
	}
}
