/*
 * Stand-in for the Installation Manager interface com.ibm.cic.agent.core.api.IDependencyExtender,
 * written from its callers in this project: an offering's own check of the profile an install
 * would result in (see com.ibm.cic.agent.core.Agent, which runs it).
 */
package com.ibm.cic.agent.core.api;

import org.eclipse.core.runtime.IStatus;

public interface IDependencyExtender
{
	/** @return OK to let the install go on; an ERROR status stops it and tells the user why */
	public IStatus validate(IDependencyValidationContext context);
}
