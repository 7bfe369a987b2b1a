package com.ibm.tpf.menumanager.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class uses a ResourceBundle to create a resource bundle for this plugin
 * 
 * @see java.util.ResourceBundle
 */
public class DialogResources {

    private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.dialogs.dialogs"; //$NON-NLS-1$

    /**
     * Loaded once when the class initializes. If the bundle is absent, the first use of this class
     * fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private DialogResources() {
    }

    /**
     * Gets the string that is described by the key
     * 
     * @param key - the key to use to lookup the string
     * @return the string corresponding to the key
     */
    public static String getString(String key) {
    	try {
    		return RESOURCE_BUNDLE.getString(key);
    	} catch (MissingResourceException e) {
    		// A missing key does not throw. Key TITLE yields "!TITLE!", so the gap shows up in the
    		// UI.
    		return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
    	}
    }
}
