/*
 * Loads the DebugCore resource bundle once, when the class initializes, and returns its localized
 * strings, marking keys it lacks instead of throwing.
 */
package com.ibm.tpf.subsystem.debug.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DebugCoreResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.debug.core.DebugCore"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    public static String getString(String key)
    {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A key with no entry, such as "foo", comes back as "!foo!", so the gap shows up in
            // the text.
            return '!' + key + '!';
        }
    }

    public static ResourceBundle getResourceBundle()
    {
        return RESOURCE_BUNDLE;
    }

}
