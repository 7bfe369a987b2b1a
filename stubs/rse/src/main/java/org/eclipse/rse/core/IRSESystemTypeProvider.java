/*
 * Stand-in for RSE's org.eclipse.rse.core.IRSESystemTypeProvider, written from its callers in
 * this project: makes system types in code. A provider named as the class of a systemType element
 * of org.eclipse.rse.core.systemTypes adds each type it gives.
 */
package org.eclipse.rse.core;

public interface IRSESystemTypeProvider
{
	public IRSESystemType[] getSystemTypesForRegistration();
}
