package com.ibm.tpf.core.common;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieves strings from the specified String table (i.e. properties file).
 */
 
public class Resources
{
	private ResourceBundle RESOURCE_BUNDLE;
	public static String LOGPREFIX = null;
	
	public Resources(String bundleName) {
		LOGPREFIX = new String("- " + this.getClass().getName() + ": ");
		RESOURCE_BUNDLE = ResourceBundle.getBundle(bundleName);
	}
   
	/**
	 * Return the requested resources string. If the given key is not
	 * in the resource file, trace the failure and return the name of
	 * the key enclosed in exclamation marks.
	 * <p>
	 * @param key the key to be used to retrieve the desired string
	 * <p>
	 * @return the requested string or the key enclosed in exclamation marks
	 */
	public String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e) {
		    // The missing key is traced and then returned marked, so callers never see the
		    // exception.
		    TPFCorePlugin.writeTrace(Resources.class.getName(), 					   
				    ExtendedString.substituteOneVariableInError("can't find string '{0}'", key),
				    275);
			return '!' + key + '!';

		}
	}


	/**
	 * Returns the help context id for the given key.
	 * 
	 * @param key the help key
	 * @return the key prefixed with the plugin id
	 */
	public static String getHelpResourceString(String key) {
		// Same prefix as ITPFPersistenceID.PREFIX, so "newproject" becomes
		// "com.ibm.tpf.core.newproject".
		return "com.ibm.tpf.core." + key;
	}

}
