/*
 * Stand-in for the host IDE's logging helper (com.ibm.ftt.common.logging): writes to the platform
 * log, or to standard error outside the platform.
 */
package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class LogUtil {

	private LogUtil() {
	}

	/**
	 * @param severity an IStatus severity (4 is ERROR)
	 * @param pluginId the id of the plug-in the message is about
	 */
	public static void log(int severity, String message, String pluginId) {
		log(severity, message, pluginId, null);
	}

	public static void log(int severity, String message, String pluginId, Throwable exception) {
		Bundle bundle = FrameworkUtil.getBundle(LogUtil.class);
		if (bundle == null || bundle.getBundleContext() == null) {
			System.err.println(pluginId + ": " + message); //$NON-NLS-1$
			if (exception != null) {
				exception.printStackTrace();
			}
			return;
		}
		ILog.of(bundle).log(new Status(severity, pluginId, message, exception));
	}
}
