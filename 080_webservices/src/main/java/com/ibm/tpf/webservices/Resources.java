package com.ibm.tpf.webservices;

/**
 * Context help ids of the web services plug-in: the plug-in id and the page's key.
 */
public class Resources
{
	private Resources()
	{
	}

	public static String getHelpResourceString(String key)
	{
		return IWebServicesConstants.PREFIX + key;
	}
}
