package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.model.TableElement;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of a list viewer whose input is a TableElement (its children), an array or a collection.
 */
public class ListViewerContentProvider implements IStructuredContentProvider
{
    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof TableElement)
        {
            return ((TableElement) inputElement).getChildren().toArray();
        }
        if (inputElement instanceof Object[])
        {
            return (Object[]) inputElement;
        }
        if (inputElement instanceof Collection)
        {
            return ((Collection<?>) inputElement).toArray();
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
