/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.ui;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.trace.internal.ui.PDProjectExplorer;

/** Trace UI helpers. */
public class HyadesUtil
{
	/** The trace node last selected in the profiling monitor, or null. */
	public static EObject getMofObject()
	{
		return PDProjectExplorer.getSelectedObject();
	}
}
