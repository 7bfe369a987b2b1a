/*
 * Looks up display strings in one resource bundle loaded when the class initializes.
 */
package com.ibm.tpf.menumanager.maineditor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MainEditorResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.maineditor.maineditor";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private MainEditorResources() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as title yields "!title!" instead of an exception.
			return '!' + key + '!';
		}
	}
}
