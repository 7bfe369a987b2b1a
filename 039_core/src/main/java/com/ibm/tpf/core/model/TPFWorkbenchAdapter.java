package com.ibm.tpf.core.model;

import com.ibm.tpf.core.view.TPFProjectNavigatorFileAdapter;

/**
 * The workbench adapter shared by all TPF resources (see AbstractTPFResource.getAdapter): the
 * navigator's adapter, with the children of TPF resources taken from the TPF model.
 */
public class TPFWorkbenchAdapter extends TPFProjectNavigatorFileAdapter
{
	private static TPFWorkbenchAdapter instance = null;

	public static synchronized TPFWorkbenchAdapter getInstance()
	{
		if (instance == null)
			instance = new TPFWorkbenchAdapter();
		return instance;
	}

	public Object[] getChildren(Object element)
	{
		if (element instanceof AbstractTPFRootResource)
		{
			Object[] children = ((AbstractTPFRootResource) element).getChildren();
			return children == null ? new Object[0] : children;
		}
		return super.getChildren(element);
	}

	public boolean hasChildren(Object element)
	{
		if (element instanceof AbstractTPFRootResource)
			return getChildren(element).length > 0;
		return super.hasChildren(element);
	}
}
