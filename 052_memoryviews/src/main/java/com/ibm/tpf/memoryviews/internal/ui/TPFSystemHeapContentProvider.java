package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapTokenManager;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The System Heap tree: the tokens entered (the input), each with the heap areas the host listed
 * for it, from the view's token manager.
 */
public class TPFSystemHeapContentProvider implements ITreeContentProvider
{
	private TPFSystemHeapTokenManager getManager()
	{
		return TPFSystemHeapView.getTokenManager();
	}

	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof Object[])
		{
			return (Object[]) inputElement;
		}
		return getManager().getTokens();
	}

	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof String)
		{
			return getManager().getChildren((String) parentElement);
		}
		return new Object[0];
	}

	public Object getParent(Object element)
	{
		if (element instanceof IMemoryBlock)
		{
			return getManager().getParent((IMemoryBlock) element);
		}
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return getChildren(element).length > 0;
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
