/*
 * Feeds a tree viewer from ActionObject nodes that each hold at most two children and a parent
 * link. The viewer input itself is treated as the root node, and its children form the top level.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.model.ActionObject;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ActionContentProvider implements ITreeContentProvider
{

    public ActionContentProvider()
    {
    }

    public Object[] getChildren(Object parentElement)
    {
        ActionObject container = (ActionObject) parentElement;
        // Returns the non-null children in the order child1 then child2, or an empty array when
        // both are null. An argument that is not an ActionObject throws ClassCastException.
        if (container.getChild1() != null && container.getChild2() != null){ return new Object[]{container.getChild1(),container.getChild2()}; }
        else if (container.getChild1() == null && container.getChild2() == null){ return new Object[]{}; }
        else
        {
            if (container.getChild1() == null){ return new Object[]{container.getChild2()}; }
            else{ return new Object[]{container.getChild1()}; }
        }
    }

    public Object getParent(Object element)
    {
        ActionObject container = (ActionObject) element;
        return container.getParent();
    }

    public boolean hasChildren(Object element)
    {
        // Every node reports children, so each shows an expand control, and an empty node only
        // turns out empty when it is expanded.
        return true;
    }

    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

}
