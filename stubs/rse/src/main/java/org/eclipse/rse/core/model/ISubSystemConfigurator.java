/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISubSystemConfigurator, written from its callers
 * in this project: something (a page of the New Connection wizard) that gives a new subsystem of
 * its configuration the values the user chose.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;

public interface ISubSystemConfigurator
{
	/** The configuration whose new subsystems this configures. */
	public ISubSystemConfiguration getSubSystemConfiguration();

	/** Gives ss the values; false when they could not be applied. */
	public boolean applyValues(ISubSystem ss);
}
