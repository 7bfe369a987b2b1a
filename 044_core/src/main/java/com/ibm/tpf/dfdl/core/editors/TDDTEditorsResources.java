/*
 * Looks up localized strings in the TDDTEditors resource bundle, which is loaded once when the
 * class initializes; a missing key returns the key wrapped in exclamation marks, so "foo" yields
 * "!foo!".
 */
package com.ibm.tpf.dfdl.core.editors;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TDDTEditorsResources {

    private static final String BUNDLE_NAME = "com.ibm.tpf.dfdl.core.editors.TDDTEditors";//$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private TDDTEditorsResources() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
