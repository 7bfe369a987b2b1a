/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): a feature, its site and its id and version.
 */
package org.eclipse.update.core;

public interface IFeature {

	public ISite getSite();

	public VersionedIdentifier getVersionedIdentifier();
}
