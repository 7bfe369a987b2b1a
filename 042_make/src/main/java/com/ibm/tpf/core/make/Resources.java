package com.ibm.tpf.core.make;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up strings in a resource bundle.
 *
 */
public class Resources {

	private ResourceBundle RESOURCE_BUNDLE;
	
	/**
	 * the prefix used for log messages.<br>
	 */
	public static String LOGPREFIX = null;


	/**
	 * Create a resource bundle using the specified
	 * fully-qualified class name of the resource bundle class to use.
	 *
	 * @param resourceBundleName The fully-qualified, dot separated class name
	 *        of the resource bundle class to use.
	 */
	public Resources(String resourceBundleName)
	{
	  LOGPREFIX = new String("- " + getClass().getName() + ": ");
	  RESOURCE_BUNDLE = ResourceBundle.getBundle(resourceBundleName);
	}

	/**
	 * Get a string from the resource bundle for the given key.
	 * @param key The key for which to retrieve the associated string.
	 * @return the string corresponding to the given key.
	 */
	public String getString(String key)
	{
	  String result;

	  try {
	    result = RESOURCE_BUNDLE.getString(key);
	  }
	  catch (MissingResourceException e) {
	    TPFCorePlugin.writeTrace(Resources.class.getName(),
	                      ExtendedString.substituteOneVariableInError("can't find string '{0}'", key),
	                      275);
	    // A missing key yields the key wrapped in exclamation marks: "abc" becomes "!abc!", and
	    // the buffer is sized to exactly 2 plus the key length.
	    StringBuffer sb = new StringBuffer(2 + key.length());
	    sb.append('!');
	    sb.append(key);
	    sb.append('!');
	    result = sb.toString();
	  }

	  return result;
	}

	public static String getHelpResourceString(String key) {
		// Prepends PREFIX, so the key "foo" becomes "com.ibm.tpf.core.make.foo".
		return new StringBuffer(ITPFMakeConstants.PREFIX).append(key).toString(); 
	}
	
}
