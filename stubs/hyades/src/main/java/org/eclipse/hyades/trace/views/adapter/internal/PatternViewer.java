/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.views.adapter.internal;

import org.eclipse.emf.ecore.EObject;

/** The execution flow view of a trace. */
public class PatternViewer extends TraceObjectView
{
	public void addViewPage(EObject object, boolean activate)
	{
		show(object);
	}
}
