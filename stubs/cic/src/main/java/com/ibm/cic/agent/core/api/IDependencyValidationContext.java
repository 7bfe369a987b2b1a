/*
 * Stand-in for the Installation Manager interface
 * com.ibm.cic.agent.core.api.IDependencyValidationContext, written from its callers in this
 * project: what a dependency extender is asked to check.
 */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOfferingOrFix;

public interface IDependencyValidationContext
{
	/** True while the profile is still being put together (a first pass before the final one). */
	public boolean isProfilePreliminary();

	/** Every offering or fix the profile would hold after the install: those installed and those added. */
	public IOfferingOrFix[] getResultingOfferingsOrFixes();
}
