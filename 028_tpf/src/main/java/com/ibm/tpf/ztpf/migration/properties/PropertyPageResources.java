package com.ibm.tpf.ztpf.migration.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Java bundle Resource strings for the plugin.
 */
public class PropertyPageResources {

    /**
     * The bundle is the package name plus ".propertypage", loaded once at class initialisation.
     */
    private static final String BUNDLE_NAME = PropertyPageResources.class.getPackage().getName()+".propertypage"; //$NON-NLS-1$
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Get a resource string.
     * @param key the key
     * @return the string
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields "!key!" instead of throwing. For example, "foo" becomes
            // "!foo!".
            return '!' + key + '!';
        }
    }

}
