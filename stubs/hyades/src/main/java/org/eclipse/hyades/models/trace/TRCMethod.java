/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCMethod extends EObjectImpl
{
	private final String name;
	private final TRCClass definingClass;

	public TRCMethod(String name, TRCClass definingClass)
	{
		this.name = name;
		this.definingClass = definingClass;
	}

	public String getName()
	{
		return name;
	}

	public TRCClass getDefiningClass()
	{
		return definingClass;
	}
}
