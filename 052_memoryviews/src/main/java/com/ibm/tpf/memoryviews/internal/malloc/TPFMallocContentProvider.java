package com.ibm.tpf.memoryviews.internal.malloc;

import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The rows of a malloc table: the malloc entries of one type (changed, in use or freed) that the
 * info manager holds, each a map of attribute name to value. The table is flat.
 */
public class TPFMallocContentProvider implements ITreeContentProvider
{
	private final TPFMallocInfoManager _infoManager;
	private final int _type;

	public TPFMallocContentProvider(TPFMallocInfoManager infoManager, int type)
	{
		_infoManager = infoManager;
		_type = type;
	}

	public Object[] getElements(Object inputElement)
	{
		if (_infoManager == null)
		{
			return new Object[0];
		}
		Vector<Map<String, String>> list = _infoManager.getMallocList(_type);
		return list == null ? new Object[0] : list.toArray();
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
