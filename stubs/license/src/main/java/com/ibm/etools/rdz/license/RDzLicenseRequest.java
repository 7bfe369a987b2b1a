/*
 * Stand-in for the host IDE's licence service (com.ibm.etools.rdz.license). There is no licence
 * server here: every request is refused.
 */
package com.ibm.etools.rdz.license;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;

public class RDzLicenseRequest {

	private RDzLicenseRequest() {
	}

	/**
	 * Asks for the licence of a feature; quiet suppresses the product's own licence messages.
	 *
	 * @return always false: the licence is refused.
	 */
	public static boolean getRDzLicense(Plugin plugin, String featureId, String version, boolean quiet) throws CoreException {
		return false;
	}
}
