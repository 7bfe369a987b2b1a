package com.ibm.tpf.core.view;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Table label provider of the navigator details view: the columns come from the wrapped
 * table label provider, and each column image is decorated by the workbench decorators.
 */
public class NavigatorDetailsDecoratingLabelProvider extends DecoratingLabelProvider implements ITableLabelProvider
{

	public NavigatorDetailsDecoratingLabelProvider(ILabelProvider provider, ILabelDecorator decorator)
	{
		super(provider, decorator);
	}

	/**
	 * Get the decorated image for the specified column
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		Image image = null;
		if (getLabelProvider() instanceof ITableLabelProvider)
		{
			image = ((ITableLabelProvider)getLabelProvider()).getColumnImage(element, columnIndex);
		}
		if (image != null && getLabelDecorator() != null)
		{
			Image decorated = getLabelDecorator().decorateImage(image, element);
			if (decorated != null)
			{
				return decorated;
			}
		}
		return image;
	}

	/**
	 * Get the text for the specified column
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		if (getLabelProvider() instanceof ITableLabelProvider)
		{
			return ((ITableLabelProvider)getLabelProvider()).getColumnText(element, columnIndex);
		}
		return getText(element);
	}

}
