package com.ibm.tpf.core.dialogs;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Supplies the messages of a MessagesDialog: the input is the Vector of MessageInformationProvider objects.
 */
public class MessagesDialogContentProvider implements IStructuredContentProvider
{

    public MessagesDialogContentProvider()
    {
        super();
    }

    /**
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
     */
    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof Vector)
        {
            return ((Vector) inputElement).toArray();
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
