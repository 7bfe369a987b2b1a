package com.ibm.tpf.connectionmgr.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CMDialogResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.dialogs.cmdialogs";
	/**
	 * The bundle is loaded when the class initializes. If it is missing, class initialization
	 * fails instead of getString.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	
	/**
	 * 
	 * Returns the string associated with that key
	 * and defined in the properties file.
	 * 
	 * @param key	key for string value to be returned
	 * @return 		the key surrounded by ! if no value found
	 */


	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives, for example, "!Title!" instead of an exception, so the gap
			// shows up in the UI.
			return '!' + key + '!';
		}
	}
}
