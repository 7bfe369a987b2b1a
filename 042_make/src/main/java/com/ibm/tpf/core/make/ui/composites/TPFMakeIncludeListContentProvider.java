package com.ibm.tpf.core.make.ui.composites;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the include lists of control and load files; the input is the Vector of
 * TPFMakeIncludeStatementEntry objects.
 */
public class TPFMakeIncludeListContentProvider implements IStructuredContentProvider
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
