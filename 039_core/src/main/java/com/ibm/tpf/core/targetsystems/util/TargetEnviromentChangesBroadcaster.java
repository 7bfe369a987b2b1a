/*
 * Singleton that sends each change out to every registered listener. Each public method wraps its
 * single listener call in a Notifier, and broadcast runs that Notifier over the listener list the
 * ExtensionPointManager returns at the moment of the call. A listener that throws a
 * RuntimeException is traced and skipped, so the remaining listeners still get the event.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ITargetEnvironmentChangesListener;

import java.util.Vector;

/**
 * Tells the listeners of the extension point com.ibm.tpf.core.targetEnvironmentChangesListener
 * about target environment and source scan option set changes.
 */
public class TargetEnviromentChangesBroadcaster
{
	/**
	 * Created on the first getInstance call and kept after that.
	 */
	private static TargetEnviromentChangesBroadcaster instance = null;

	private TargetEnviromentChangesBroadcaster()
	{
	}

	/**
	 * Synchronized so that two simultaneous first calls cannot create two instances.
	 */
	public static synchronized TargetEnviromentChangesBroadcaster getInstance()
	{
		if (instance == null)
			instance = new TargetEnviromentChangesBroadcaster();
		return instance;
	}

	private interface Notifier
	{
		void notify(ITargetEnvironmentChangesListener listener);
	}

	private void broadcast(Notifier notifier)
	{
		Vector<ITargetEnvironmentChangesListener> listeners = ExtensionPointManager.getInstance().getTargetEnvChangesListeners();
		// A null list is treated as empty.
		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			try
			{
				notifier.notify(listeners.elementAt(i));
			}
			catch (RuntimeException e)
			{
				// Only the exception message is traced, at level 20; a throwable that is not a
				// RuntimeException still ends the broadcast.
				TPFCorePlugin.writeTrace(getClass().getName(), "Target environment listener failed: " + e.getMessage(), 20); //$NON-NLS-1$
			}
		}
	}

	/** A project now uses another target environment. */
	public void broadcastTEForProjectChanged(final String newTargetEnvironment)
	{
		broadcast(new Notifier() {
			public void notify(ITargetEnvironmentChangesListener listener) {
				listener.handleNewTEForProject(newTargetEnvironment);
			}
		});
	}

	public void broadcastSourceScanOptionSetDeleted(final String optionSetName)
	{
		broadcast(new Notifier() {
			public void notify(ITargetEnvironmentChangesListener listener) {
				listener.handleSourceScanOptionSetDeleted(optionSetName);
			}
		});
	}

	public void broadcastSourceScanOptionSetModified(final String optionSetName)
	{
		broadcast(new Notifier() {
			public void notify(ITargetEnvironmentChangesListener listener) {
				listener.handleSourceScanOptionSetModified(optionSetName);
			}
		});
	}

	/** The target environment now refers to another source scan option set. */
	public void broadcastSSOptionSetInTEChanged(final String targetEnvironment, final String newOptionSetName)
	{
		broadcast(new Notifier() {
			public void notify(ITargetEnvironmentChangesListener listener) {
				// The listener takes the option set name first and the target environment second,
				// the reverse of this method's parameter order.
				listener.handleNewSSOptionSetInTargetEnv(newOptionSetName, targetEnvironment);
			}
		});
	}

	public void broadcastSSOptionSetOverrideChangedForTE(final String targetEnvironment)
	{
		broadcast(new Notifier() {
			public void notify(ITargetEnvironmentChangesListener listener) {
				listener.handleSSOptionSetOverrideChangedForTE(targetEnvironment);
			}
		});
	}
}
