/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): an id and a version.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.PluginVersionIdentifier;

public class VersionedIdentifier {

	private final String id;
	private final PluginVersionIdentifier version;

	public VersionedIdentifier(String id, String version) {
		this.id = id;
		this.version = new PluginVersionIdentifier(version == null ? "0.0.0" : version); //$NON-NLS-1$
	}

	public String getIdentifier() {
		return id;
	}

	public PluginVersionIdentifier getVersion() {
		return version;
	}

	public String toString() {
		return id + "_" + version; //$NON-NLS-1$
	}
}
