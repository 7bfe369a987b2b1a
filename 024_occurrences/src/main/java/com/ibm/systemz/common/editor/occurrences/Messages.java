/*
 * Holds the occurrence search view's translated strings. The static block fills each public static
 * String field from the bundle named by BUNDLE_NAME when the class loads.
 */
package com.ibm.systemz.common.editor.occurrences;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the occurrence search view.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.systemz.common.editor.occurrences.messages"; //$NON-NLS-1$

	public static String OccurrencesLabelProvider_MULTIPLE_MATCHES;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
