package com.ibm.tpf.sourcescan.model.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Returns the externalized strings for the model util project.
 * 
 */
public class ModelUtilResources {
    private static final String BUNDLE_NAME = ModelUtilResources.class.getPackage().getName()
                                            + ".modelUtil"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Return the externalized resource string for the indicated key.
     * 
     * @param key
     *            A bundle key.
     * @return String for the key, or '!'+key+'!' if not defined.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!'+key+'!'; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

}
