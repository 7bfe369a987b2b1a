/*
 * Stand-in for org.eclipse.cdt.core.model.IInclude (CDT), written from its callers in this
 * project: an #include directive.
 */
package org.eclipse.cdt.core.model;

public interface IInclude extends ICElement, ISourceReference
{
	public String getIncludeName();

	/** @return true for a system include (#include <name>) */
	public boolean isStandard();
}
