package com.ibm.tpf.subsystem.monitors;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Central point where all externalized Strings are resolved
 * from the TPFMonitors resource bundle.
 *
 */
public class TPFMonitorsAccessor{

	private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.monitors.TPFMonitors";	 //$NON-NLS-1$

    /**
     * Loaded once when the class initializes; a missing bundle then fails the class
     * initialization.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private TPFMonitorsAccessor()
    {
    }

    /**
	 * Returns the externalized string for the key, or the key enclosed in '!' if it is missing.
	 */
	public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key comes back marked, for example "abc" becomes "!abc!", instead of
            // throwing.
            return '!' + key + '!';
        }
     }
}
