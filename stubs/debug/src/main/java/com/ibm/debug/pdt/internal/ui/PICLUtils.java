/*
 * Stand-in for com.ibm.debug.pdt.internal.ui.PICLUtils (IBM debugger PDT), written from its
 * callers in this project.
 */
package com.ibm.debug.pdt.internal.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;

public class PICLUtils {

	/** Logs the exception's status to the platform log. */
	public static void logError(CoreException e) {
		ILog.of(PICLUtils.class).log(e.getStatus());
	}
}
