/*
 * Stand-in for RSE's org.eclipse.rse.persistence.IRSEPersistenceProvider, written from its callers
 * in this project: where profiles are kept in persistent form. Providers are contributed to the
 * extension point org.eclipse.rse.core.persistenceProviders (id, class); each profile a provider
 * names that RSE does not hold yet is added, kept by that provider, when RSE loads its hosts.
 */
package org.eclipse.rse.persistence;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.persistence.dom.RSEDOM;

public interface IRSEPersistenceProvider
{
	/** The names of the profiles this provider holds. */
	public String[] getSavedProfileNames();

	/** The persistent form of the profile, or null when this provider does not hold it. */
	public RSEDOM loadRSEDOM(String profileName, IProgressMonitor monitor);
}
