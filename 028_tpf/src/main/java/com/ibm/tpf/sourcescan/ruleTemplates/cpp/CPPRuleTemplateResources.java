/*
 * Looks up externalized strings for the C/C++ templates from a bundle named after this package
 * plus ".cppRuleTemplates".
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * static methods which retrieve externalized strings
 */
public class CPPRuleTemplateResources {

	private static final String BUNDLE_NAME = CPPRuleTemplateResources.class.getPackage().getName() + ".cppRuleTemplates";		 //$NON-NLS-1$
	/**
	 * Loaded at class initialisation; if the bundle cannot be found, getBundle throws and the
	 * class fails to initialise.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// The char and String concatenate as text, so key "a.b" returns "!a.b!".
			return '!' + key + '!';
		}
	}
}
