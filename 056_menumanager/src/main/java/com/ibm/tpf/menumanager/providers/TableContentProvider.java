/*
 * Lists the children of a TableElement or FileTypeRoot input as table rows; any other input,
 * including null, gives an empty table.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.model.FileTypeRoot;
import com.ibm.tpf.menumanager.model.TableElement;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider
{
    public TableContentProvider()
    {
    	
    }

    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof TableElement)
        {
            TableElement item = (TableElement)inputElement;
            // An empty child collection gives a new empty array; otherwise the rows keep the
            // collection's own order.
            if(item.getChildren().size()==0){ return new Object[0]; }
            else{ return item.getChildren().toArray(); }
        }
        else if (inputElement instanceof FileTypeRoot)
        {
            FileTypeRoot root = (FileTypeRoot)inputElement;
            if (root.getChildren().size() == 0){ return new Object[0]; }
            else{ return root.getChildren().toArray(); }
        }
        else{ return new Object[0]; }

    }

    public void dispose()
    {
        
    }

    /**
     * Input changes need no handling because rows are read from the input again each time
     * getElements is called.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        
    }

}
