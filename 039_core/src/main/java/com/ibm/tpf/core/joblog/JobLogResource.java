package com.ibm.tpf.core.joblog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A utility class to return the resources for the resource bundle
 */
public class JobLogResource
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.joblog.joblog"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once, when the class initializes; if it is missing, getBundle throws
	 * and the class cannot be used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private JobLogResource()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key yields e.g. "!TPFJobLogView.status.started!" instead of an exception,
			// so the gap shows in the UI.
			return '!' + key + '!';
		}
	}

}
