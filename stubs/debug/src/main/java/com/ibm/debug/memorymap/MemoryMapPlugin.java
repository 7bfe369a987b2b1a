/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMapPlugin (IBM debugger memory map), written from
 * its callers in this project: logs the memory map's errors to the platform log.
 */
package com.ibm.debug.memorymap;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MemoryMapPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.memorymap"; //$NON-NLS-1$

	private static final MemoryMapPlugin INSTANCE = new MemoryMapPlugin();

	public static MemoryMapPlugin getInstance() {
		return INSTANCE;
	}

	public org.eclipse.ui.IWorkbench getWorkbench() {
		return org.eclipse.ui.PlatformUI.getWorkbench();
	}

	public static void logException(Exception e) {
		ILog.of(MemoryMapPlugin.class).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage() == null ? e.toString() : e.getMessage(), e));
	}
}
