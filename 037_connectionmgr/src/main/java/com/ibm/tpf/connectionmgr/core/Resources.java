package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.ExtendedString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class for dealing with message resources.
 */
public class Resources
{

	/**
	 * Resource file
	 */
	private ResourceBundle RESOURCE_BUNDLE;

	/**
	 * Used for indicating log messages from this class
	 */
	public static String LOGPREFIX = null            ;
	
	public Resources(String bundleName)
	{
		LOGPREFIX = new String("- " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		RESOURCE_BUNDLE = ResourceBundle.getBundle(bundleName);
	}

	/**
	 * Method which maps a key to the UI resource. 
	 *
	 * @param key - key to find substitution for
	 * @return resource string value
	 */
	public String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			Class resourceClass = cachedClass;
            if (resourceClass == null)
            {
                try
                {
                    resourceClass = Class.forName("com.ibm.tpf.connectionmgr.core.Resources");  //$NON-NLS-1$
                }
                catch (ClassNotFoundException e1)
                {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                cachedClass = resourceClass;
            }

            ConnectionPlugin.writeTrace(resourceClass.getName(), ExtendedString.substituteOneVariableInError(
                            "can't find string '{0}'", //$NON-NLS-1$
                            key),275);

            return '!' + key + '!';
		}
	}
	
	/**
	 * Utility method to provide a resource string for a class within the UI that
	 * specifies help resources.
	 *
	 * @return the corresponding resource
	 */
	public static String getHelpResourceString(String key)
	{
		return "com.ibm.tpf.connectionmgr." + key; //$NON-NLS-1$
	}

	static Class cachedClass; // must initialize to null!
}
