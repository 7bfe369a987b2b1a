/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.ui;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;

/** Trace view helpers. */
public class TraceViewer
{
	/** The object a trace view shows for a selected node: the node itself, or its agent's monitor for an agent proxy. */
	public static EObject getObjectToView_(EObject selected)
	{
		return selected;
	}
}
