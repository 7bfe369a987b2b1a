package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the strings of the 64 bit rules in their resource bundle.
 *
 */
public class SixtyFourBitRulesResources {

	private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.sixtyfourbit.asm.rules"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once, when the class initializes. The rule classes read it from their
	 * static fields.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, e.g.
			// "!ConvertRegisterInstructions.ruleDescription!", instead of failing.
			return '!' + key + '!';
		}
	}
}
