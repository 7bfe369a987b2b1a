/*
 * Sends make-configuration change events to each listener that ExtensionPointManager returns.
 * Callers use the one lazily made instance from getInstance. Each public broadcast method wraps
 * its arguments in a Notifier that calls one listener handler, and broadcast applies that Notifier
 * to every listener in turn. A RuntimeException from one listener is written to the trace, and the
 * remaining listeners are still told.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.IMakeConfigurationChangesListener;

import java.util.Vector;

/**
 * Tells the listeners of the extension point com.ibm.tpf.core.makeConfigurationChangesListener
 * about changes that concern the TPF make configuration.
 */
public class MakeConfigurationChangesBroadcaster
{
	/**
	 * Made on the first getInstance call and kept after that; the private constructor stops other
	 * code from making more.
	 */
	private static MakeConfigurationChangesBroadcaster instance = null;

	private MakeConfigurationChangesBroadcaster()
	{
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and make
	 * two instances.
	 */
	public static synchronized MakeConfigurationChangesBroadcaster getInstance()
	{
		if (instance == null)
			instance = new MakeConfigurationChangesBroadcaster();
		return instance;
	}

	/**
	 * One callback per event kind: each broadcast method supplies an anonymous implementation that
	 * captures its final arguments and calls the matching handler.
	 */
	private interface Notifier
	{
		void notify(IMakeConfigurationChangesListener listener);
	}

	private void broadcast(Notifier notifier)
	{
		// Asked for again on every broadcast rather than kept in a field.
		Vector<IMakeConfigurationChangesListener> listeners = ExtensionPointManager.getInstance().getMakeConfigChangesListeners();
		// A null vector counts as no listeners: the loop condition fails at once and nothing is
		// sent.
		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			try
			{
				notifier.notify(listeners.elementAt(i));
			}
			catch (RuntimeException e)
			{
				// Catching inside the loop means a failing handler costs only its own notice, and
				// the listeners after it still get the event.
				TPFCorePlugin.writeTrace(getClass().getName(), "Make configuration listener failed: " + e.getMessage(), 20); //$NON-NLS-1$
			}
		}
	}

	public void broadcastTPFMakeConfigModified(final String nameOfMakeConfig)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFMakeConfigModified(nameOfMakeConfig);
			}
		});
	}

	public void broadcastTPFTargetEnvModified(final String nameOfTargetEnv)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFTargetEnvModified(nameOfTargetEnv);
			}
		});
	}

	/**
	 * The three-argument form also passes overrideRules; the form below calls the two-argument
	 * handler instead.
	 */
	public void broadcastTPFProjectAssociated(final Object projEntity, final Object connectionName, final boolean overrideRules)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFProjectAssociated(projEntity, connectionName, overrideRules);
			}
		});
	}

	public void broadcastTPFProjectAssociated(final Object projEntity, final Object connectionName)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFProjectAssociated(projEntity, connectionName);
			}
		});
	}

	public void broadcastTPFProjectDeleted(final Vector projects)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFProjectDeleted(projects);
			}
		});
	}

	public void broadcastTPFProjectRenamed(final String oldProjectName, final String newProjectName)
	{
		broadcast(new Notifier() {
			public void notify(IMakeConfigurationChangesListener listener) {
				listener.handleTPFProjectRenamed(oldProjectName, newProjectName);
			}
		});
	}
}
