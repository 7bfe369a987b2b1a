package com.ibm.debug.pdt.zod.internal;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ZodDebugPlugin extends Plugin {
	/** The zOD debugger plugin ID */
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.zod"; //$NON-NLS-1$

	/** The zOD plugin instance */
	private static ZodDebugPlugin fInstance = null;

	/** Used to synchronize accesses to {@link #fInstance}. */
	private static final Object fInstanceLock = new Object();

	/** The log to use for logging any warning or error messages */
	private static ILog fLog = null;

	public ZodDebugPlugin() {
		// Do nothing
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		synchronized (fInstanceLock) {
			fInstance = this;
			Bundle bundle = Platform.getBundle(PLUGIN_ID);
			fLog = Platform.getLog(bundle);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		synchronized (fInstanceLock) {
			fInstance = null;
			fLog = null;
		}
	}

	/**
	 * Returns the zOD debugger plugin instance.
	 *
	 * @return zOD debugger plugin instance
	 */
	public static ZodDebugPlugin getInstance() {
		return fInstance;
	}

	/**
	 * Logs the specified throwable with this plugin's <code>ILog</code>.
	 *
	 * @param t throwable to log
	 */
	public static final void log(Throwable t) {
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, t.getMessage(), t));
	}

}
