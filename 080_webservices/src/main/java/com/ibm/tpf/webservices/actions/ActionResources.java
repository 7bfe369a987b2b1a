package com.ibm.tpf.webservices.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundle for action resources.
 *
 */
public class ActionResources {
    
    private static final String BUNDLE_NAME = "com.ibm.tpf.webservices.actions.Actions"; //$NON-NLS-1$

    /**
     * Loaded once when the class is initialised. A missing bundle makes the class fail to
     * initialise.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
     * Constructor.
     */
    private ActionResources() {
        // do not instantiate
    }

    /**
     * @param key
     * @return the string
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key shows as "!key!", e.g. "!foo!", instead of throwing.
            return '!' + key + '!';
        }
    }
}
