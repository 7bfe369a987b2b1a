package com.ibm.tpf.ztpf.migration.rules.sabretalk;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RulesResources {
    private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.rules.sabretalk.rules"; //$NON-NLS-1$
    /**
     * The bundle is loaded once, at class initialization. If it cannot be found, this class fails
     * to initialize, and so does every rule whose static fields call getString.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Returns the translated string from the ResourceBundle
     * @param key The key to look up
     * @return The translated string, or the key surrounded by '!' if it is missing
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields "!key!" instead of an exception, so the gap shows in the rule
            // text rather than stopping the scan.
            return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
        }
    }
}
