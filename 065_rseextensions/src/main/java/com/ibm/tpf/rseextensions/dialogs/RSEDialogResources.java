/*
 * Looks up dialog text in the rsedialogs resource bundle, loaded once at class initialization; a
 * missing key comes back as the key wrapped in exclamation marks instead of throwing.
 */
package com.ibm.tpf.rseextensions.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RSEDialogResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.rseextensions.dialogs.rsedialogs"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
