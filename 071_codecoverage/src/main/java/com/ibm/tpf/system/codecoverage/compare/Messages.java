/*
 * Fills the public static string fields from the messages bundle through NLS when the class is
 * first loaded.
 */
package com.ibm.tpf.system.codecoverage.compare;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.compare.messages"; //$NON-NLS-1$
	public static String CCVSTextMergeViewer_label;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {}
	
}
