package com.ibm.personalization.zodintroduction;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages for the ZOD introduction page.
 */
public class Messages extends NLS {
	/**
	 * NLS.initializeMessages reads this bundle name in the static block below.
	 */
	private static final String BUNDLE_NAME = "com.ibm.personalization.zodintroduction.messages"; //$NON-NLS-1$
	/**
	 * Field names must match keys in the messages properties file.
	 */
	public static String ZODIntroductionActivator_0;
	public static String ZODIntroductionActivator_2;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
