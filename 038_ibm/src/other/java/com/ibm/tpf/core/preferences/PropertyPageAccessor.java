/*
 * Looks up localized property-page strings from one resource bundle, which is loaded once when the
 * class is first initialized.
 */
package com.ibm.tpf.core.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PropertyPageAccessor
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.core.preferences.propertypage";//$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE =
                                        ResourceBundle.getBundle (BUNDLE_NAME);

    private PropertyPageAccessor()
    		  {
    }

    public static String getString(String key)
    		  {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch(MissingResourceException e)
        {
            // A missing key yields the key between exclamation marks instead of throwing.
            return '!' + key + '!';
        }
    }
}
