/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCPackage extends EObjectImpl
{
	private final String name;
	private final TRCProcess process;

	public TRCPackage(String name, TRCProcess process)
	{
		this.name = name;
		this.process = process;
	}

	public String getName()
	{
		return name;
	}

	public TRCProcess getProcess()
	{
		return process;
	}
}
