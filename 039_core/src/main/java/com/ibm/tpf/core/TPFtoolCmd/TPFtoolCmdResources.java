package com.ibm.tpf.core.TPFtoolCmd;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class which gets strings from the properties
 * file, TPFtoolCmd.properties.
 */
public class TPFtoolCmdResources
{
    /**
     * Bundle name.
     */
    private final static String BUNDLE_NAME = "com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd"; //$NON-NLS-1$

    /**
     * Resource bundle.
     */
    private final static ResourceBundle RESOURCE_BUNDLE = 
                                  ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Constructor to prevent instantiation.
     */
    private TPFtoolCmdResources()
	{} 

    /**
     * Method which get the string in the file.
     * @param key - key value represent the string in the 
     *              properties file.
     * @return - String extract from the file 
     *           with respect to the key, or the key surrounded by '!' if missing.
     */
	public static String getString(String key) 
	{
		try {
			// The bundle itself is loaded when the class is initialized; this only looks up one
			// key.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Lookups never throw. A missing key comes back as, e.g., "!queue.name!", so gaps show
			// up in the text instead.
			return '!' + key + '!';
		}
	}
}
