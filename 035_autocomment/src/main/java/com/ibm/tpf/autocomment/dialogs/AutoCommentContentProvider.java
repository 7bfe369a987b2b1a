package com.ibm.tpf.autocomment.dialogs;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the profile list of the export and import dialog: the input is the Vector
 * of AutoCommentProfile objects (an array is shown as it is); a null or other input shows nothing.
 */
public class AutoCommentContentProvider implements IStructuredContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof Collection)
		{
			return ((Collection<?>)inputElement).toArray();
		}
		if (inputElement instanceof Object[])
		{
			return (Object[])inputElement;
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
