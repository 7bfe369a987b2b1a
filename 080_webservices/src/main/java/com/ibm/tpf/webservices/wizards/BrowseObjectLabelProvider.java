package com.ibm.tpf.webservices.wizards;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the object definition table: each row is an object name, shown as it is.
 */
public class BrowseObjectLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		return element == null ? "" : element.toString(); //$NON-NLS-1$
	}
}
