/*
 * Stand-in for the host IDE's tracing helper (com.ibm.ftt.common.tracing): a plug-in's trace level
 * is its debug option "<plugin id>/trace/level" (0, no tracing, outside the platform); messages at
 * or below that level go to standard output.
 */
package com.ibm.ftt.common.tracing;

import org.eclipse.core.runtime.Platform;

public class Trace {

	private Trace() {
	}

	public static int getTraceLevel(String pluginId) {
		if (!Platform.isRunning()) {
			return 0;
		}
		String level = Platform.getDebugOption(pluginId + "/trace/level"); //$NON-NLS-1$
		try {
			return level == null ? 0 : Integer.parseInt(level.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void trace(Object caller, String pluginId, int level, String message) {
		trace(caller, pluginId, level, message, null);
	}

	public static void trace(Object caller, String pluginId, int level, String message, Throwable exception) {
		if (level > getTraceLevel(pluginId)) {
			return;
		}
		String source = caller instanceof Class ? ((Class<?>) caller).getName() : caller == null ? "" : caller.getClass().getName(); //$NON-NLS-1$
		System.out.println("[" + pluginId + "] " + source + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (exception != null) {
			exception.printStackTrace(System.out);
		}
	}
}
