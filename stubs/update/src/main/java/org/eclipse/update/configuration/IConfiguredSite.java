/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): a site as configured in the running installation.
 */
package org.eclipse.update.configuration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.update.core.IFeature;

public interface IConfiguredSite {

	/** Takes the feature out of the configuration; false when it could not. */
	public boolean unconfigure(IFeature feature) throws CoreException;
}
