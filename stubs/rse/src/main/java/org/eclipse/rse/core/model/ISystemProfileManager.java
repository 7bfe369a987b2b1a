/*
 * Stand-in for RSE's profile manager (what SystemStartHere.getSystemProfileManager gives), written
 * from its callers in this project: the profiles of the system registry.
 */
package org.eclipse.rse.core.model;

public interface ISystemProfileManager
{
	/** The profile named after this machine, which holds the Local host. */
	public ISystemProfile getDefaultPrivateSystemProfile();

	public ISystemProfile[] getActiveSystemProfiles();

	public String[] getActiveSystemProfileNames();

	/** All profiles, active or not. */
	public ISystemProfile[] getSystemProfiles();
}
