package com.ibm.tpf.core;

import com.ibm.etools.systems.core.SystemBasePlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accessor class used to get string resources out of the 
 * TPFCore resource bundle.
 */
 
public class TPFCoreAccessor
{

  
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.TPFCore";

	/**
	 * The bundle loads during class initialization. If it is missing, the class itself fails to
	 * initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String LOGPREFIX = new String("- com.ibm.tpf.core.TPFCoreAccessor: ");
	
	private TPFCoreAccessor()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch(MissingResourceException e)
		{
			SystemBasePlugin.logError(LOGPREFIX + "can't find string ", e); //$NON-NLS-1$
			// A missing key is logged and returned between exclamation marks, e.g. "abc" gives
			// "!abc!". Callers therefore never get null.
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString(); //$NON-NLS-1$
		}
		
	}
	
	/**
	* Common hook for retreiving strings from the corresponding properties file.
	* Use this when retreiving strings that are going to be used in log or trace statements.
	*/
	public static String getLogString(String key)
	{
		return getString(key);
	}


} // end class TPFCoreAccessor
