package com.ibm.tpf.ztpf.migration.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wrapper for accessing and configuring text resources for the TPF dialogs and wizards component. 
 *
 */
public class DialogResources {
    private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.dialogs.dialog"; //$NON-NLS-N$
    /**
     * The bundle is loaded once, when the class is initialised. If the bundle is missing,
     * getBundle throws and the class fails to load.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    /**
     * Retrieve a string for the string identifier given. If the key isn't found, return it
     * in an error format.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            // An absent key returns "!key!" instead of throwing, so an unlocalised string shows up
            // visibly in the dialog.
            return '!' + key + '!';
        }
    }
}
