/*
 * Looks up translated text for the results classes in one resource bundle, loaded once when the
 * class is initialized.
 */
package com.ibm.tpf.ztpf.migration.results;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Manage messages for the migration results classes.
 * 
 */
public class ResultsResources {
    
    private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.results.results"; //$NON-NLS-1$
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back wrapped in exclamation marks, such as !abc! for the key
            // abc, instead of throwing.
            return '!' + key + '!';
        }
    }

}
