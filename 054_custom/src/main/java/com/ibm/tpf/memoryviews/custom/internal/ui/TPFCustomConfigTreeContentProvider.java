package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewConfigFileParser;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The rows of the custom monitor tree: the monitors of a configuration file (the input is its
 * parser), or the memory blocks of the monitors that apply to the current stack frame (the input
 * is those blocks). The rows have no children.
 */
public class TPFCustomConfigTreeContentProvider implements ITreeContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof TPFCustomViewConfigFileParser)
		{
			return ((TPFCustomViewConfigFileParser) inputElement).getConfiguration().toArray();
		}
		if (inputElement instanceof Collection)
		{
			return ((Collection<?>) inputElement).toArray();
		}
		if (inputElement instanceof Object[])
		{
			return (Object[]) inputElement;
		}
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement)
	{
		return new Object[0];
	}

	public Object getParent(Object element)
	{
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return false;
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
