package com.ibm.tpf.autocomment.preferences;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the extension table: the input is the Vector of ExtensionAssociationPair
 * rows; any other input shows nothing.
 */
public class ExtensionContentProvider implements IStructuredContentProvider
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
