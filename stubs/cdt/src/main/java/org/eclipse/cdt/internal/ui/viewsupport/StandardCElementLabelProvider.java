/*
 * Stand-in for org.eclipse.cdt.internal.ui.viewsupport.StandardCElementLabelProvider (CDT),
 * written from its callers in this project: labels of C model elements (functions shown with
 * "()").
 */
package org.eclipse.cdt.internal.ui.viewsupport;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.jface.viewers.LabelProvider;

public class StandardCElementLabelProvider extends LabelProvider
{
	public String getText(Object element)
	{
		if (element instanceof ICElement)
		{
			ICElement e = (ICElement)element;
			int type = e.getElementType();
			return type == ICElement.C_FUNCTION || type == ICElement.C_FUNCTION_DECLARATION ? e.getElementName() + "()" : e.getElementName(); //$NON-NLS-1$
		}
		return super.getText(element);
	}
}
