/*
 * Supplies the localized error texts that ParseValidator reports; the static initializer has NLS
 * fill each public static String field from the bundle named by BUNDLE_NAME.
 */
package com.ibm.etools.serverstarter.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.etools.serverstarter.core.messages";//$NON-NLS-1$
	

	/**
	 * Field names must match keys in that bundle, so renaming one breaks its lookup.
	 */
	public static String ParseValidator2;
	public static String ParseValidator3;
	public static String ParseValidator5;
	public static String ParseValidator6;
	public static String ParseValidator7;
	public static String ParseValidator10;
	public static String ParseValidator11;
	public static String ParseValidator12;
	public static String ParseValidator15;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
