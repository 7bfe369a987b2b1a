package com.ibm.tpf.toolkit.optionals.rtc.dependencycheck;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * This class is used to access messages from a properties file.
 * 
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.tpf.toolkit.optionals.rtc.depedencycheck.messages"; //$NON-NLS-1$

	/**
	 * NLS fills these fields from bundle keys of the same name, so renaming a field needs the key
	 * renamed too.
	 */
	public static String DependencyCheck0;
	public static String DependencyCheck1;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * 
	 * Constructor is private so that it cannot be instantiated.
	 */
	private Messages() {
	}

}
