/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.uml2sd.trace.actions.internal;

/** The action that opens the trace interactions diagram; its class loader loads the interaction loaders. */
public class OpenTraceInteractions
{
}
