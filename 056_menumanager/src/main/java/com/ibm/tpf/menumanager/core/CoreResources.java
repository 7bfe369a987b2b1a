/*
 * Looks up localized strings from a resource bundle loaded once when the class initializes,
 * returning a marked-up key instead of failing when one is absent.
 */
package com.ibm.tpf.menumanager.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CoreResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.core.core";//$NON-NLS-1$
	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);
	
	private CoreResources()
	{
		
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as "title" returns "!title!".
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
	}

}
}
