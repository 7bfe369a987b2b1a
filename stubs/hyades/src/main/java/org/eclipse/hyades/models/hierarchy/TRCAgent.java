/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.hierarchy;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCAgent extends EObjectImpl
{
	private final String name;

	public TRCAgent(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
