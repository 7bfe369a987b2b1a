/*
 * Stand-in for RSE's org.eclipse.rse.persistence.IRSEPersistenceManager, written from its callers
 * in this project: moves a profile from its persistence provider to another.
 */
package org.eclipse.rse.persistence;

import org.eclipse.rse.core.model.ISystemProfile;

public interface IRSEPersistenceManager
{
	/**
	 * Loads the profile from its current provider and keeps it from now on with
	 * persistenceProvider (null: RSE's own store): its hosts (Host nodes: name, systemType or type,
	 * hostname, description, defaultUserId) are added to the profile.
	 * @param validate not used
	 * @return whether the profile was migrated
	 */
	public boolean migrateProfile(ISystemProfile profile, IRSEPersistenceProvider persistenceProvider, boolean validate);
}
