package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Project roots, filters and projects always stay visible, so the tree keeps its structure.
 * Folders and files are kept by location mask, and everything else is hidden.
 */
public class TrulyRemoteFilesOnlyFilter extends ViewerFilter
{
	public TrulyRemoteFilesOnlyFilter()
	{
	}
	
    public boolean select(Viewer viewer, Object parentElement, 
    		Object element)
    {
    	if ((element instanceof TPFProject) ||
    			(element instanceof TPFProjectRoot) ||
    			(element instanceof TPFProjectFilter))
    	{
    		// always pass project root, project filter, 
    		// and project.
    		return true;
    	}
    	if ((!(element instanceof TPFFolder)) && (!(element instanceof TPFFile)))
    		return false; // anything other than a project root, project filter,
    					  // project, folder or file fails here immediately
    	
		AbstractTPFResource tpfResource = (AbstractTPFResource)element;		
		// only folders and files with a remote or local-and-remote location mask pass
		int locationMask = (((AbstractTPFRootResource)tpfResource).getLocationMask());
		if (locationMask == AbstractTPFRootResource.REMOTE || 
			locationMask == AbstractTPFRootResource.LOCAL_AND_REMOTE)
			return true;
		else
			return false;
    }


}
