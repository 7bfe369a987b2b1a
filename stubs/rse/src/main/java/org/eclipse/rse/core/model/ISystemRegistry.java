/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemRegistry, written from its callers in this
 * project: the hosts known to RSE (the Local host always among them) and the events about remote
 * resources and RSE's views.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public interface ISystemRegistry
{
	public IHost[] getHosts();

	/** The hosts of any of the given types. */
	public IHost[] getHostsBySystemTypes(IRSESystemType[] systemTypes);

	public IHost[] getHostsBySystemType(IRSESystemType systemType);

	/** The host with this alias name (ignoring case), or null. */
	public IHost getHost(String aliasName);

	/** The host of the Local system type. */
	public IHost getLocalHost();

	/**
	 * Adds a host (kept across restarts).
	 * @return the new host
	 * @throws IllegalArgumentException when a host with this alias name exists
	 */
	public IHost createHost(IRSESystemType systemType, String aliasName, String hostName, String description);

	/** Removes a host created with createHost. */
	public void deleteHost(IHost host);

	/** The file subsystems of host. */
	public IRemoteFileSubSystem[] getFileSubSystems(IHost host);

	public void addSystemRemoteChangeListener(ISystemRemoteChangeListener listener);

	public void removeSystemRemoteChangeListener(ISystemRemoteChangeListener listener);

	public boolean isRegisteredSystemRemoteChangeListener(ISystemRemoteChangeListener listener);

	/**
	 * Tells the remote change listeners (in the calling thread) of a change to remote resources.
	 * @param eventType see ISystemRemoteChangeEvents
	 */
	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent,
			ISubSystem subsystem, String[] oldNames, Object originatingViewer);

	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener);

	public void removeSystemResourceChangeListener(ISystemResourceChangeListener listener);

	/** Tells the resource change listeners (RSE's views) of event. */
	public void fireEvent(ISystemResourceChangeEvent event);
}
