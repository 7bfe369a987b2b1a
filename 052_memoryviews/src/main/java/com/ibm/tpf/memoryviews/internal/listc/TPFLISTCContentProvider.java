package com.ibm.tpf.memoryviews.internal.listc;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The rows of the LISTC table: the entries of the list it is given as input.
 */
public class TPFLISTCContentProvider implements IStructuredContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof List)
		{
			return ((List<?>) inputElement).toArray();
		}
		if (inputElement instanceof Object[])
		{
			return (Object[]) inputElement;
		}
		return new Object[0];
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
