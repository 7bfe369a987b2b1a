package com.ibm.tpf.core.make;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the list of source segments of a makefile; the input is the Vector of
 * TPFMakeSourceSegment objects.
 */
public class SourceSegmentListViewerContentProvider implements IStructuredContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof Collection)
		{
			return ((Collection<?>)inputElement).toArray();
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
