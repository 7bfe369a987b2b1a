/*
 * Supplies the localized labels used for session highlighting. The static block has NLS fill each
 * public static String field from the highlight bundle, matching field names to keys.
 */
package com.ibm.tpf.system.highlight.sessions;

import org.eclipse.osgi.util.NLS;

public class HighlightSessionsResources extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.highlight.sessions.highlight"; //$NON-NLS-1$
	
	public static String HighlightSessions_Registered;
	public static String HighlightSessions_Modified;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, HighlightSessionsResources.class);
	}

	private HighlightSessionsResources() {
	}
}
