/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): a site's reference to one of its features.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISiteFeatureReference {

	public VersionedIdentifier getVersionedIdentifier() throws CoreException;

	public IFeature getFeature(IProgressMonitor monitor) throws CoreException;
}
