/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.ui.provisional.context;

/** A language context for the trace views: the label formats of the attributes it supports. */
public interface IContextProvider
{
	String getName();

	String getDescription();

	String getBaseProvider();

	String[] getSupportAttributes();

	IContextLabelFormatProvider getContextLabelFormatProvider(String attributeName);
}
