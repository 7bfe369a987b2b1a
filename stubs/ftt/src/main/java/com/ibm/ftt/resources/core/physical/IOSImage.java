/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): a host system (an
 * operating system image), here an RSE host.
 */
package com.ibm.ftt.resources.core.physical;

public interface IOSImage {

	String getName();

	/** The host's network name or address. */
	String getIpAddress();

	boolean isConnected();

	/** The object that serves the system: its RSE subsystem. */
	Object getSystemImplementation();

	/** The root of the system's resources: for a system with files, its catalog (ZOSCatalog); else null. */
	Object getRoot();
}
