/*
 * Stand-in for RSE's org.eclipse.rse.core.model.ISystemProfile, written from its callers in this
 * project: a named group of hosts. Only the hosts of active profiles are shown and listed (see
 * ISystemRegistry).
 */
package org.eclipse.rse.core.model;

public interface ISystemProfile
{
	public String getName();

	public boolean isActive();

	/** The persistence provider that keeps this profile; null: RSE's own store. */
	public org.eclipse.rse.persistence.IRSEPersistenceProvider getPersistenceProvider();
}
