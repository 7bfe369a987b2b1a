/*
 * Stand-in for the host IDE's program analysis plug-in (com.ibm.systemz.common.analysis): its
 * trace, at the trace level of com.ibm.systemz.common.analysis.
 */
package com.ibm.systemz.common.analysis;

import org.eclipse.core.runtime.Platform;

public class Tracer {

	public static final String PLUGIN_ID = "com.ibm.systemz.common.analysis"; //$NON-NLS-1$

	private Tracer() {
	}

	public static void trace(Object caller, int level, String message) {
		String option = Platform.isRunning() ? Platform.getDebugOption(PLUGIN_ID + "/trace/level") : null; //$NON-NLS-1$
		int traceLevel = 0;
		try {
			traceLevel = option == null ? 0 : Integer.parseInt(option.trim());
		} catch (NumberFormatException e) {
			// no tracing
		}
		if (level <= traceLevel) {
			System.out.println("[" + PLUGIN_ID + "] " + caller.getClass().getName() + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
