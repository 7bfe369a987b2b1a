package com.ibm.tpf.core.preferences;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider of the preference tables and lists: the rows are the items of the Collection
 * (or array) given as input; any other input gives no rows.
 */
public class TableContentProvider implements IStructuredContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof Collection)
			return ((Collection<?>) inputElement).toArray();
		if (inputElement instanceof Object[])
			return (Object[]) inputElement;
		return new Object[0];
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
