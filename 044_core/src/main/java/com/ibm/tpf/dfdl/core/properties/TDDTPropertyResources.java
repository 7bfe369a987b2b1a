package com.ibm.tpf.dfdl.core.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Property page NLS string resource access methods. 
 */
public class TDDTPropertyResources {

	private static final String BUNDLE_NAME = "com.ibm.tpf.dfdl.core.properties.TDDTProperties"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once when the class initialises; if the bundle is missing, class
	 * initialisation fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private TDDTPropertyResources() {
	}	
        
	/*
	 * get the string with given key from the resource bundle 
	 * returns !key! if the key is not found
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back as "!key!", e.g. "!StayOrLeaveDialog.title!", so the gap
			// shows in the UI instead of throwing.
			return '!' + key + '!';
		}
	}

}
