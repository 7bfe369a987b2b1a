/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemRegistry, written from its callers in this
 * project: the hosts known to RSE (the Local host always among them), grouped in profiles, and the
 * events about remote resources and RSE's views.
 */
package org.eclipse.rse.core.model;

import java.util.Vector;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public interface ISystemRegistry
{
	/** The hosts of the active profiles. */
	public IHost[] getHosts();

	/** The host with this alias name in profile (null = the default private profile), or null. */
	public IHost getHost(ISystemProfile profile, String aliasName);

	/** The hosts of profile (active or not). */
	public IHost[] getHostsByProfile(ISystemProfile profile);

	/** The alias names of the hosts of the active profiles. */
	public Vector<String> getHostAliasNamesForAllActiveProfiles();

	/** The subsystem named "host alias:subsystem name", or null. */
	public ISubSystem getSubSystem(String id);

	/** The name getSubSystem finds subsystem by: "host alias:subsystem name". */
	public String getAbsoluteNameForSubSystem(ISubSystem subsystem);

	/** The subsystems of host. */
	public ISubSystem[] getSubSystems(IHost host);

	/** The subsystems of host that are instances of subsystemInterface. */
	public ISubSystem[] getSubsystems(IHost host, Class<?> subsystemInterface);

	/** The profile of this name, or null. */
	public ISystemProfile getSystemProfile(String name);

	public ISystemProfileManager getSystemProfileManager();

	public ISystemProfile[] getActiveSystemProfiles();

	/** Adds a profile (an existing one of that name is given back). */
	public ISystemProfile createSystemProfile(String name, boolean makeActive);

	/** Shows or hides the profile's hosts (the default private profile stays active). */
	public void setSystemProfileActive(ISystemProfile profile, boolean active);

	/** Removes the profile and its hosts (not the default private profile). */
	public void deleteSystemProfile(ISystemProfile profile) throws Exception;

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

	/**
	 * Adds a host to the profile profileName (null = the default private profile) with a default
	 * user ID (kept across restarts); userIdLocation and newConnectionWizardPages are not used.
	 * @throws IllegalArgumentException when the profile has a host with this alias name
	 */
	public IHost createHost(String profileName, IRSESystemType systemType, String aliasName, String hostName,
			String description, String defaultUserId, int userIdLocation, Object[] newConnectionWizardPages);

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

	/** As the other form, with no originating viewer. */
	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent,
			ISubSystem subsystem, String[] oldNames);

	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener);

	public void removeSystemResourceChangeListener(ISystemResourceChangeListener listener);

	/** Tells the resource change listeners (RSE's views) of event. */
	public void fireEvent(ISystemResourceChangeEvent event);

	/** Tells the one listener (a view, say) of the event; a null listener tells them all. */
	public default void fireEvent(ISystemResourceChangeListener listener, ISystemResourceChangeEvent event)
	{
		if (listener == null)
		{
			fireEvent(event);
		}
		else
		{
			listener.systemResourceChanged(event);
		}
	}

	/** The subsystem configuration of this id (org.eclipse.rse.core.subsystemConfigurations), or null. */
	public ISubSystemConfiguration getSubSystemConfiguration(String id);

	/** The subsystem configurations for hosts of systemType, by priority. */
	public ISubSystemConfiguration[] getSubSystemConfigurationsBySystemType(IRSESystemType systemType, boolean filterDuplicates);

	public void addSystemModelChangeListener(ISystemModelChangeListener listener);

	public void removeSystemModelChangeListener(ISystemModelChangeListener listener);

	/**
	 * Tells the model change listeners (in the calling thread) of a change to RSE's model.
	 * @param eventType see ISystemModelChangeEvents
	 */
	public void fireModelChangeEvent(int eventType, int resourceType, Object resource, String oldName);

	/** Tells the views that subsystem connected (connected) or disconnected; wasConnected: its status before. */
	public void connectedStatusChange(org.eclipse.rse.core.subsystems.ISubSystem subsystem, boolean connected, boolean wasConnected);
}
