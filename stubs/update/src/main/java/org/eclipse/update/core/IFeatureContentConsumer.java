/*
 * Stand-in for the old Eclipse Update Manager (org.eclipse.update.*), which this Eclipse no longer
 * has, written from its callers in this project (the install handler of 047): what receives a feature's content while it is installed.
 */
package org.eclipse.update.core;

public interface IFeatureContentConsumer {

	public IFeature getFeature();
}
