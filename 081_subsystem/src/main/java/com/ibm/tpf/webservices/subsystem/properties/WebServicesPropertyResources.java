package com.ibm.tpf.webservices.subsystem.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The labels of the Web service properties (transports, code pages ...), kept in the plug-in's
 * TPFWSSubsysResources bundle beside the property sheet's own.
 */
public class WebServicesPropertyResources
{
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("TPFWSSubsysResources"); //$NON-NLS-1$

	private WebServicesPropertyResources()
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
			return '!' + key + '!';
		}
	}
}
