/*
 * Stand-in for the host IDE's COBOL editor (com.ibm.systemz.cobol.editor.core): its messages.
 */
package com.ibm.systemz.cobol.editor.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String Preload_SEARCH_OCCURRENCES_SINGULAR_LABEL = "{0} - 1 occurrence in {1}"; //$NON-NLS-1$
	public static String Preload_SEARCH_OCCURRENCES_PLURAL_LABEL = "{0} - {1} occurrences in {2}"; //$NON-NLS-1$

	private Messages() {
	}
}
