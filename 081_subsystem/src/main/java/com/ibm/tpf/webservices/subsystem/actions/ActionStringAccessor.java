/*
 * Looks up translated action labels, tooltips and task messages by key in the actions' resource
 * bundle, which is loaded once when the class is first used.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Defines string accessor for translation.
 */
public class ActionStringAccessor {
    
    private static final String BUNDLE_NAME = "com.ibm.tpf.webservices.subsystem.actions.Action"; //$NON-NLS-1$
    
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);
    
    private ActionStringAccessor() {
        // do nothing
    }
    
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key does not throw; the key comes back in bangs, so "AddAction.label"
            // becomes "!AddAction.label!".
            return '!' + key + '!';
        }
    }
}
