/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCProcess extends EObjectImpl
{
	private final org.eclipse.hyades.models.hierarchy.TRCAgent agent;

	public TRCProcess(org.eclipse.hyades.models.hierarchy.TRCAgent agent)
	{
		this.agent = agent;
	}

	public org.eclipse.hyades.models.hierarchy.TRCAgent getAgent()
	{
		return agent;
	}
}
