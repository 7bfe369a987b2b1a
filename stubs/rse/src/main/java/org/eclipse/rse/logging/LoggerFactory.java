/*
 * Stand-in for RSE's org.eclipse.rse.logging.LoggerFactory, written from its callers in this
 * project: gives the logger of a plug-in (one per plug-in).
 */
package org.eclipse.rse.logging;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.Plugin;

public class LoggerFactory
{
	private static final Map<Plugin, Logger> loggers = new WeakHashMap<Plugin, Logger>();

	/** Forgets the logger of plugin (when the plug-in stops). */
	public static synchronized void freeLogger(Plugin plugin)
	{
		loggers.remove(plugin);
	}

	public static synchronized Logger getLogger(Plugin plugin)
	{
		Logger logger = loggers.get(plugin);
		if (logger == null)
		{
			logger = new Logger(plugin);
			loggers.put(plugin, logger);
		}
		return logger;
	}
}
