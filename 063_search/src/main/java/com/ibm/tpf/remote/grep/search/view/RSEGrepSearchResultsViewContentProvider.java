package com.ibm.tpf.remote.grep.search.view;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the TPFGrep Search Results view. 
 */


public class RSEGrepSearchResultsViewContentProvider implements ILazyContentProvider 
{

    /**
     * Table viewer that is having its content provided.
     */
    private TableViewer resultsTableViewer = null;
    
    
    public RSEGrepSearchResultsViewContentProvider()
    {
        super();               
    }    
    
    public void dispose()
    {
        // no-op
    }

    
    /**
     * Runs on every setInput. A viewer that is not a TableViewer leaves the previously recorded
     * viewer in place.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Remember the table viewer whose content is provided.
        if ( viewer != null )
        {
            if ( viewer instanceof TableViewer )
            {
                resultsTableViewer = (TableViewer) viewer;
            }
        }
    }
    

    /**
     * The virtual table calls this for each row index as the row needs content. It does nothing
     * until a TableViewer has been recorded.
     */
    public void updateElement(int index)
    {        
        if ( resultsTableViewer != null )
        {
            String result = "";
                    
            if ( result != null )
            {
                resultsTableViewer.replace( result, index );
            }
        }
    }

}
