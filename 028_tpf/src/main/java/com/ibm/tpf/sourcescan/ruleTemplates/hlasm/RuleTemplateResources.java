/*
 * Looks up display strings in a resource bundle named after this package plus ".ruleTemplates",
 * which is loaded once when the class initializes.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RuleTemplateResources
{
	private static final String BUNDLE_NAME = RuleTemplateResources.class
			.getPackage().getName()+".ruleTemplates"; //$NON-NLS-1$

	/**
	 * Resource bundle
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key returns the key wrapped in exclamation marks, such as "!abc!", instead
			// of throwing.
			return '!' + key + '!';
		}
	}
}
