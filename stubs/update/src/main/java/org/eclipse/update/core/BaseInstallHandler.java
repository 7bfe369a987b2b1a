/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): the base class of a feature's install handler: the kind of install (type) and the step after the content is installed.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.CoreException;

public class BaseInstallHandler {

	/** The kind of install the handler was started for (1: install). */
	protected int type;

	/** Called after the feature's content was installed; nothing to do by default. */
	public void completeInstall(IFeatureContentConsumer consumer) throws CoreException {
	}
}
