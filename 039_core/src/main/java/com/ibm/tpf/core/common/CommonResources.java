/*
 * Looks up localized strings in the common resource bundle, which is loaded once at class
 * initialization; a missing key comes back wrapped in exclamation marks, for example "!title!".
 */
package com.ibm.tpf.core.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.core.common.common"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle(BUNDLE_NAME); 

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
