/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.views.adapter.internal;

/** A page of the execution statistics view, shown at a number of levels (package, class, method). */
public class MultiLevelStatisticPage
{
	private int levels = 1;

	void setLevels(int levels)
	{
		this.levels = levels;
	}
}
