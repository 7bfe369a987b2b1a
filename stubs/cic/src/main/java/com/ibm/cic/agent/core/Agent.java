/*
 * Stand-in for the Installation Manager agent, the host program that installs offerings and runs
 * their dependency extenders (com.ibm.cic.agent.core.api.IDependencyExtender), written for the
 * extenders in this project. It keeps the offerings installed, in memory, and installs an offering
 * only when the offering's extender accepts the profile the install would result in: the
 * installed offerings with the new one added (it replaces an installed offering of the same id).
 * The extender is asked twice, for the preliminary profile and then for the final one; a status
 * of ERROR or CANCEL stops the install and is returned.
 */
package com.ibm.cic.agent.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

import com.ibm.cic.agent.core.api.IDependencyExtender;
import com.ibm.cic.agent.core.api.IDependencyValidationContext;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOfferingOrFix;

public class Agent
{
	private final Map<String, IOfferingOrFix> installed = new LinkedHashMap<String, IOfferingOrFix>();

	/** @return an offering with this id and version (major.minor.micro[.qualifier]) */
	public static IOfferingOrFix offering(final String id, String version)
	{
		final Version v = Version.parseVersion(version);
		final IIdentity identity = new IIdentity() {
			public String getId()
			{
				return id;
			}
		};
		return new IOfferingOrFix() {
			public IIdentity getIdentity()
			{
				return identity;
			}

			public Version getVersion()
			{
				return v;
			}

			public String toString()
			{
				return id + " " + v; //$NON-NLS-1$
			}
		};
	}

	/** @return the offerings installed, in the order they were first installed */
	public IOfferingOrFix[] getInstalledOfferings()
	{
		return installed.values().toArray(new IOfferingOrFix[installed.size()]);
	}

	/**
	 * Installs an offering after its dependency extender, if it has one (else null), accepts the
	 * resulting profile.
	 * @return OK when installed, else the extender's status
	 */
	public IStatus install(IOfferingOrFix offering, IDependencyExtender extender)
	{
		Map<String, IOfferingOrFix> resulting = new LinkedHashMap<String, IOfferingOrFix>(installed);
		resulting.put(offering.getIdentity().getId(), offering);
		final IOfferingOrFix[] offerings = resulting.values().toArray(new IOfferingOrFix[resulting.size()]);
		if (extender != null)
		{
			for (final boolean preliminary : new boolean[] { true, false })
			{
				IStatus status = extender.validate(new IDependencyValidationContext() {
					public boolean isProfilePreliminary()
					{
						return preliminary;
					}

					public IOfferingOrFix[] getResultingOfferingsOrFixes()
					{
						return offerings.clone();
					}
				});
				if (status.matches(IStatus.ERROR | IStatus.CANCEL))
				{
					return status;
				}
			}
		}
		installed.put(offering.getIdentity().getId(), offering);
		return Status.OK_STATUS;
	}
}
