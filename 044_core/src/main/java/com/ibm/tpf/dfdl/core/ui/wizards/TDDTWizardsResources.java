/*
 * Resolves wizard text keys against a single resource bundle, which is loaded once when the class
 * initializes.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TDDTWizardsResources {
    
	private static final String BUNDLE_NAME = "com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizards"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private TDDTWizardsResources() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, for example "!title!",
			// instead of throwing.
			return '!' + key + '!';
		}
	}

}
