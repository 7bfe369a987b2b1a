/*
 * Looks up job log strings in the joblog resource bundle, which is loaded once when the class
 * initializes.
 */
package com.ibm.tpf.core.joblog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JobLogResource 
{
	
	    private static final String BUNDLE_NAME = "com.ibm.tpf.core.joblog.joblog";
	    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	    
	    private JobLogResource() {
	    }

	    public static String getString(String key) {
	        try {
	            return RESOURCE_BUNDLE.getString(key);
	        } catch (MissingResourceException e) {
	            // A missing key returns the key wrapped in exclamation marks, such as "!abc!",
	            // instead of throwing.
	            return '!' + key + '!';
	        }
	    }
}
