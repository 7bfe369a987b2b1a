/*
 * Holds localized Sabretalk rule template strings, which Eclipse NLS fills from the named
 * properties bundle when the class loads.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import org.eclipse.osgi.util.NLS;

public class SabretalkResources {
	private static final String BUNDLE_NAME = "com.ibm.tpf.sourcescan.ruleTemplates.sabretalk.sabretalk"; //$NON-NLS-1$

	/**
	 * NLS sets each public static String field from the bundle key with exactly the field's name.
	 */
	public static String SabretalkGeneralRuleTemplate_name;
	public static String SabretalkGeneralRuleTemplate_description;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SabretalkResources.class);
	}

	/**
	 * Only the static fields are used, so no instances are made.
	 */
	private SabretalkResources() {
	}
}
