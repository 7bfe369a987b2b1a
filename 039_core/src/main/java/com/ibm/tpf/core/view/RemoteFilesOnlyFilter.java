package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/*
 * Shows only TPF files that have no local replica. Containers, project roots,
 * project filters and folders are always shown; all other elements are hidden.
 */

public class RemoteFilesOnlyFilter extends ViewerFilter {

	
	/*
	 * returns whether the element is to be displayed.
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		if(element instanceof TPFContainer || element instanceof TPFProjectRoot ||
		   element instanceof TPFProjectFilter || element instanceof TPFFolder){
			return true; // relationship elements must be shown.
		}
		else if(element instanceof TPFFile){
			AbstractTPFResource tpfFile = ((AbstractTPFResource)element);
			ISupportedBaseItem file_base = tpfFile.getBaseRepresentation();
			
			// A file with no base representation is treated as remote and shown.
			if((file_base != null)) {
				
				if(file_base.hasLocalReplica())
				{
					// this file should not be displayed.
					return false;
				}
			}
			return true;
		}
		// Elements of any other type are hidden.
		return false;
	}
	

}
