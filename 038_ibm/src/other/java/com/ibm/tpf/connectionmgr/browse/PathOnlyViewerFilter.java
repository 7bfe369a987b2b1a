/*
 * Hides files in a viewer so that only folders and non-file elements remain: an IRemoteFile passes
 * only if it is a directory, an IFile never passes, and anything else, including null, passes.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class PathOnlyViewerFilter extends ViewerFilter
{

    public boolean select(Viewer viewer, Object parentElement, Object element) 
    {
    	boolean show = true;
    	
    	// folders always shown -- files must be ignored on a path-only lookup 
    	if (element != null && element instanceof IRemoteFile)
    	{
    		IRemoteFile file = (IRemoteFile)element;
			if (!file.isDirectory())
    		    show = false;
    	}
		else if (element != null && element instanceof IFile)
		{
		    show = false;
		}
    	
        return show;
    }
}
