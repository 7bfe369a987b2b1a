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

/**
 * <p>This is a ViewerFilter that displays just local files resources.
 * </p>
 */

public class LocalFilesOnlyFilter extends ViewerFilter {
	
	/**
	 * Returns true if this element is to be shown.
	 * 
	 * @param viewer the parent viewer.
	 * @param parentElement the tree's container where the parent 
	 * gets a chance to veto itself to filter out the tree.
	 * @param element the element to be filtered/not filtered.
	 * @return boolean showing whether the element should be shown.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		//if element is a container, root, filter or folder, show it
		if (element instanceof TPFContainer || element instanceof TPFProjectRoot || element instanceof TPFProjectFilter || element instanceof TPFFolder){
			// These structural nodes always pass so the files under them can still be reached;
			// their contents are not checked, so a node with no local files still shows.
			return true;
		}
		else if(element instanceof TPFFile){
			AbstractTPFResource tpfFile = (AbstractTPFResource)element;
			
			//only files with a local replica should be shown, remotely deleted or new remote items should be filtered
			ISupportedBaseItem file_base = tpfFile.getBaseRepresentation();
			// A file with no base representation is handled like a remote-only file and hidden.
			if (file_base != null && file_base.hasLocalReplica()){
				return true;
			}
				
			//don't show remote files
			return false;
		}

		//filter anything else
		return false;
	}
	
}
