/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCSourceInfo extends EObjectImpl
{
	private final String location;

	public TRCSourceInfo(String location)
	{
		this.location = location;
	}

	public String getLocation()
	{
		return location;
	}
}
