package com.ibm.tpf.admin.preferencepages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource strings of the TPF Administration preference page (bundle
 * com.ibm.tpf.admin.preferencepages.adminpage) and the help context ids of its screens.
 */
public class PreferenceResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.admin.preferencepages.adminpage"; //$NON-NLS-1$

    private static final String HELP_PREFIX = "com.ibm.tpf.administrator."; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private PreferenceResources()
    {
    }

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
     * Returns the full help context id for the given short id (IHelpContextIds).
     */
    public static String getHelpResourceString(String shortId)
    {
        return HELP_PREFIX + shortId;
    }
}
