package com.ibm.tpf.webservices.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class allows us to access text within property files. This class
 * corresponds to "WebServicesWizards.properties".
 */
public class WebServicesWizardsResources
{
    
    private static final String            BUNDLE_NAME     = "com.ibm.tpf.webservices.wizards.WebServicesWizards"; //$NON-NLS-1$
    /**
     * Loaded once when the class initializes. If the bundle cannot be found, the class fails to
     * initialize and every getString call fails.
     */
    private static final ResourceBundle    RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Constructor for WebServicesWizardsResources
	 */
	private WebServicesWizardsResources()
	{
		// Private, so the class is only used through its static getString.
		super();
	}

	/**
	 * Get the string that is associated with the provided key.
	 * 
	 * @param key - the key that is to be searched for within the resource bundle
	 * 
	 * @return String
	 */
    public static String getString(String key)
    {
        try
        {
            // A missing key does not throw. It returns the key between '!' marks, e.g.
            // "WSWrapperCodeWizard.title" becomes "!WSWrapperCodeWizard.title!", so the gap shows
            // in the UI.
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
			// key not found: return the key enclosed in '!'
            return '!' + key + '!';
        }
    }
}
