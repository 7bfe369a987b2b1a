/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.ui.provisional.context;

import org.eclipse.swt.graphics.Image;

/** Labels and images of one attribute in a language context; modes: 0 column header, 1 element, 2 view action, 3 view filter. */
public interface IContextLabelFormatProvider
{
	String getDisplayStringFromElement(Object element, Object context, int mode);

	Image getDisplayImageByElement(Object element, Object context, int mode);

	int[] getSupportModes();

	String convertDisplayStringToModelValue(String element);

	String convertModelValueToDisplayString(String element);

	String getDisplayDescription();

	String getDisplayToolTip();
}
