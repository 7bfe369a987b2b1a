/*
 * Looks up localized dialog strings in the "dialogs" bundle of this package. The bundle is loaded
 * once, when the class initializes.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DialogResources
{
    private static final String BUNDLE_NAME = DialogResources.class.getPackage().getName() + ".dialogs"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Get a resource from the plugin resource bundle.
     */
    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key comes back wrapped in exclamation marks instead of throwing; for
            // example, "foo" gives "!foo!".
            return '!' + key + '!';
        }
    }
}
