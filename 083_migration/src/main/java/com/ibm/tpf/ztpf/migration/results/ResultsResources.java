package com.ibm.tpf.ztpf.migration.results;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides access to the string bundle
 * resources used by the Results plugin.
 *
 */
public class ResultsResources
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.results.results"; //$NON-NLS-1$

    /**
     * The bundle is loaded once, when the class is first used. If the bundle is missing, class
     * initialization fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static String getString(String key) 
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        } 
        catch(MissingResourceException e) 
        {
            // A missing key yields the key wrapped in '!', for example "!abc!", instead of
            // throwing.
            return '!' + key + '!';
        }
    }

}
