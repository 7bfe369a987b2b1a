/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): a contributed
 * access control (such as "saf", the host's security product) that tells whether the user may read
 * given resource profiles on a host.
 */
package com.ibm.ftt.configurations.extensionpoints;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IConfigurationAccessControl {

	/** For each resource name, whether the user of the subsystem's host has read access. */
	boolean[] checkResourceAccess(String[] resourceNames, ISubSystem subSystem);

	/** Forgets the answers kept from earlier checks. */
	void clearCache();
}
