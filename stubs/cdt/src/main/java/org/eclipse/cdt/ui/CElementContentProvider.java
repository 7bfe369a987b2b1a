/*
 * Stand-in for org.eclipse.cdt.ui.CElementContentProvider (CDT), written from its callers in this
 * project: the tree content of C model elements (a translation unit's elements and their
 * children).
 */
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IParent;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class CElementContentProvider implements ITreeContentProvider
{
	public CElementContentProvider(boolean provideMembers, boolean provideWorkingCopy)
	{
	}

	public Object[] getElements(Object input)
	{
		return getChildren(input);
	}

	public Object[] getChildren(Object element)
	{
		if (element instanceof IParent)
		{
			try
			{
				return ((IParent)element).getChildren();
			}
			catch (CModelException e)
			{
				return new Object[0];
			}
		}
		return new Object[0];
	}

	public Object getParent(Object element)
	{
		return element instanceof ICElement ? ((ICElement)element).getParent() : null;
	}

	public boolean hasChildren(Object element)
	{
		return element instanceof IParent && ((IParent)element).hasChildren();
	}
}
