package com.ibm.tpf.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DialogUtilResources
{

	private static final String        BUNDLE_NAME     = "com.ibm.tpf.core.util.DialogUtil";//$NON-NLS-1$ 

	/**
	 * The bundle is loaded when the class is initialized. If the bundle is missing, the first use
	 * of this class fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Description:The method returns constants from the resource bundle.  
	 * If there is no value for the key, an exclamation mark and
	 * key name are returned.
	 * 
	 * @param key The name of the constant.
	 * @return The value of the constant.
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key shows as "!key!", for example "!MessageDialog.infoTitle!", instead of
			// throwing.
			return '!' + key + '!';
		}
	}

}
