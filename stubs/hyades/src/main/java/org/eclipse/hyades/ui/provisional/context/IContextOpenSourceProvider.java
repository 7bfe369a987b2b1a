/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.ui.provisional.context;

import org.eclipse.emf.ecore.EObject;

/** Opens the source of a trace element in a language context. */
public interface IContextOpenSourceProvider
{
	String getName();

	boolean openSource(String context, EObject selection);
}
