package com.ibm.tpf.subsystem.debug.session.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the new-session wizards and the session pools, by key
 * (com.ibm.tpf.system.core.ui.*).
 */
public class NewSessionResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.debug.session.ui.NewSession"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private NewSessionResources()
    {
    }

    public static String getString(String key)
    {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static ResourceBundle getResourceBundle()
    {
        return RESOURCE_BUNDLE;
    }
}
