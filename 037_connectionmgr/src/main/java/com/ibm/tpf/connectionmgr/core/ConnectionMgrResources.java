package com.ibm.tpf.connectionmgr.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ConnectionMgrResources gives the strings of the connection manager, from connectionmgr.properties.
 */
public class ConnectionMgrResources {

	private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.core.connectionmgr"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ConnectionMgrResources() {
	}

	/**
	 * Returns the string for the key, or the key between exclamation marks when it is missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Strings for the log are not translated; they come from the same file.
	 */
	public static String getLogString(String key) {
		return getString(key);
	}
}
