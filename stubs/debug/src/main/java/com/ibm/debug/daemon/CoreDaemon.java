/*
 * Stand-in for the IBM debugger daemon (com.ibm.debug.daemon.CoreDaemon): listens on the port
 * preference on this machine and tells its listeners when it starts listening.
 */
package com.ibm.debug.daemon;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.ui.PortUtility;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreDaemon
{
	/** The listeners told when the daemon starts listening. */
	public static class ListenerRegistry
	{
		private final List<CoreDaemonListener> listeners = new CopyOnWriteArrayList<CoreDaemonListener>();

		public void addListener(CoreDaemonListener listener)
		{
			if (!listeners.contains(listener))
				listeners.add(listener);
		}

		public void removeListener(CoreDaemonListener listener)
		{
			listeners.remove(listener);
		}

		void fireStartedListening(DaemonCore core)
		{
			for (CoreDaemonListener l : listeners)
				l.startedListening(core);
		}
	}

	private static final CoreDaemon instance = new CoreDaemon();
	private final ListenerRegistry registry = new ListenerRegistry();
	private DaemonCore core;

	public static CoreDaemon getInstance()
	{
		return instance;
	}

	public ListenerRegistry getListenerRegistry()
	{
		return registry;
	}

	public static String getPortPreference()
	{
		return PortUtility.getPortPreference();
	}

	/**
	 * @return the port the daemon listens on; the port preference while it is not listening
	 */
	public static int getCurrentPort()
	{
		synchronized (instance)
		{
			if (instance.core != null)
				return instance.core.getPort();
		}
		return Integer.parseInt(getPortPreference().trim());
	}

	/**
	 * Starts listening on the port preference, unless the daemon already listens.
	 * @return true when the daemon listens
	 */
	public static boolean startListening()
	{
		DaemonCore started;
		synchronized (instance)
		{
			if (instance.core != null)
				return true;
			try
			{
				instance.core = new DaemonCore(Integer.parseInt(getPortPreference().trim()));
			}
			catch (IOException | NumberFormatException e)
			{
				return false;
			}
			started = instance.core;
		}
		instance.registry.fireStartedListening(started);
		return true;
	}

	public static boolean isListening()
	{
		synchronized (instance)
		{
			return instance.core != null;
		}
	}

	/** What an engine told the daemon when it connected: its input strings (the first is its host name). */
	public static class OldDaemonInput
	{
		private final String[] inputArray;

		public OldDaemonInput(String[] inputArray)
		{
			this.inputArray = inputArray;
		}

		public String[] getInputArray()
		{
			return inputArray.clone();
		}
	}

	private static final java.util.Map<Integer, OldDaemonInput> oldInputs = new java.util.concurrent.ConcurrentHashMap<Integer, OldDaemonInput>();

	/** Keeps the input of the engine of a debug session, by the session's key. */
	public static void storeOldDaemonInput(int key, OldDaemonInput input)
	{
		oldInputs.put(Integer.valueOf(key), input);
	}

	/** The input of the engine of a debug session, or null when none is known. */
	public static OldDaemonInput retrieveOldDaemonInput(int key)
	{
		return oldInputs.get(Integer.valueOf(key));
	}
}
