package com.ibm.tpf.core.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class wraps the Resource Bundle containing all the resource strings
 * related to the display filters.
 */

public class FilterResources {

    private static final String BUNDLE_NAME = "com.ibm.tpf.core.preferences.filter";

    /**
     * Loaded once when the class initialises. If the bundle itself cannot be found, the failure
     * happens on first use of the class, not inside getString.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private FilterResources() {
    }

   /**
    * Wrapper for returning the value from a bundle based on a key.
    * @param key The key for fetching a value from the resource file.
    * @return The value for the corresponding key.  
    */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back wrapped in exclamation marks, e.g. "title" becomes
            // "!title!". The gap then shows on screen instead of throwing.
            return '!' + key + '!';
        }
    }
}
