package com.ibm.tpf.ztpf.sourcescan.dialogs;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Flat content provider for the icon choice tree: a Vector of SourceScanImageInformation input
 * gives the root elements, which have no children.
 */
class ImageTreeContentProvider implements ITreeContentProvider
{
    public Object[] getElements(Object input)
    {
        if (input instanceof Vector)
            return ((Vector<?>)input).toArray();
        return new Object[0];
    }

    public Object[] getChildren(Object parent)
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
