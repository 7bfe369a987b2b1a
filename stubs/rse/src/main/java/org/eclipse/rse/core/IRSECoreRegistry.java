/*
 * Stand-in for RSE's org.eclipse.rse.core.IRSECoreRegistry, written from its callers in this
 * project: the registry of system types.
 */
package org.eclipse.rse.core;

public interface IRSECoreRegistry
{
	/** @return the registered type with this id, or null */
	public IRSESystemType getSystemTypeById(String id);

	/** @return all registered types */
	public IRSESystemType[] getSystemTypes();
}
