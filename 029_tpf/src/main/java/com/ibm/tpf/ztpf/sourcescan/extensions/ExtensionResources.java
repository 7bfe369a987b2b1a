package com.ibm.tpf.ztpf.sourcescan.extensions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accessor for the localized string resources of this package.
 * A missing resource is returned as its key enclosed in '!'.
 */
public class ExtensionResources {

    /**
     * The bundle base name is this package's name followed by ".extensions".
     */
    private static final String BUNDLE_NAME = ExtensionResources.class.getPackage().getName() + ".extensions";

    /**
     * Loaded during class initialization; if the bundle is missing, the class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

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
