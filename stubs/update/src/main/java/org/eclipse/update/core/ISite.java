/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): a site (an installation folder) and the features it holds.
 */
package org.eclipse.update.core;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.update.configuration.IConfiguredSite;

public interface ISite {

	public URL getURL();

	public ISiteFeatureReference[] getFeatureReferences();

	/** The configured site of this site, or null. */
	public IConfiguredSite getCurrentConfiguredSite();

	public void remove(IFeature feature, IProgressMonitor monitor) throws CoreException;
}
