/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A trace model element. */
public class TRCClass extends EObjectImpl
{
	private final String name;
	private final TRCPackage pkg;
	private final TRCSourceInfo sourceInfo;

	public TRCClass(String name, TRCPackage pkg, TRCSourceInfo sourceInfo)
	{
		this.name = name;
		this.pkg = pkg;
		this.sourceInfo = sourceInfo;
	}

	public String getName()
	{
		return name;
	}

	public TRCPackage getPackage()
	{
		return pkg;
	}

	public TRCSourceInfo getSourceInfo()
	{
		return sourceInfo;
	}
}
