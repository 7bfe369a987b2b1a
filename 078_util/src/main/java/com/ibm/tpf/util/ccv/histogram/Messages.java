package com.ibm.tpf.util.ccv.histogram;

import org.eclipse.osgi.util.NLS;

/**
 * Used to localize the strings used to represent the string displayed within a histogram. 
 *
 */

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.tpf.util.ccv.histogram.messages"; //$NON-NLS-1$

	/**
	 * NLS fills these in from bundle keys of the same name. CCVRange_0 labels the not-executed
	 * range and CCVRange_1 labels the no-analysis range.
	 */
	public static String CCVRange_0;

	public static String CCVRange_1;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
