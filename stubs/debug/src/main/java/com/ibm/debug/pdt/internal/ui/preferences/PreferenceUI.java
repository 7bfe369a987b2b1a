/*
 * Stand-in for com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI (IBM debugger PDT), written
 * from its callers in this project.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

public class PreferenceUI {

	/** The rendering the debugger opens memory in: the debug platform's hexadecimal rendering. */
	public static String getDefaultRenderingId() {
		return "org.eclipse.debug.ui.rendering.raw_memory"; //$NON-NLS-1$
	}
}
