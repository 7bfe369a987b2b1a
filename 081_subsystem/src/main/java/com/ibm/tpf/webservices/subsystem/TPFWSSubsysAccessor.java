package com.ibm.tpf.webservices.subsystem;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class that prevents direct access to the TPF Web Services Subsystem properties file.
 */
public class TPFWSSubsysAccessor {
	
	/** The name of the TPF Web Services Subsystem properties file */
	private static final String BUNDLE_NAME =
	  "com.ibm.tpf.webservices.subsystem.TPFWSSubsys"; //$NON-NLS-1$

	/** The resource bundle to use */
	private static final ResourceBundle RESOURCE_BUNDLE =
	  ResourceBundle.getBundle(BUNDLE_NAME);

	/** Private constructor to prevent creation */
	private TPFWSSubsysAccessor() {
		
	}

	/**
	 * Reads from the property file to get the appropriate text string
	 *
	 * @param key the string to read from the property file
	 * @return the value that corresponds to the key in the property file
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!' marks instead of throwing, so an absent
			// entry shows up visibly, e.g. "!Foo!".
			return '!' + key + '!';
		}
	}
}
