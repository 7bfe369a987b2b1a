package com.ibm.tpf.menumanager.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource strings of the Menu Manager plug-in (bundle com.ibm.tpf.menumanager.common.common) and
 * the help context ids of its screens.
 */
public class CommonResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.common.common"; //$NON-NLS-1$

    private static final String HELP_PREFIX = "com.ibm.tpf.menumanager."; //$NON-NLS-1$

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

    /**
     * Returns the full help context id for the given short id.
     */
    public static String getHelpResourceString(String key)
    {
        return HELP_PREFIX + key;
    }
}
