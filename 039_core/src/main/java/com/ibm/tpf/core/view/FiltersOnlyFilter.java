package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * <p>This is a ViewerFilter that displays just the filters, optionally
 * together with their files and folders.
 * </p>
 */

public class FiltersOnlyFilter extends ViewerFilter {
	
	private boolean showChildren = false;
	
	/**
	 * Constructor
	 * 
	 * @param showChildren determines whether the items below the filters should be shown
	 * in the tree.  A false value will show just the filter nodes.  A true value will also
	 * show files and folders.
	 */
	public FiltersOnlyFilter(boolean showChildren){
		super();
		this.showChildren = showChildren;
	}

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
		
		//if element is a filter, show it
		if (element instanceof TPFProjectFilter){
			// Filter nodes always pass, whatever showChildren is set to.
			return true;
		}
		//if showChildren option was selected, allow certain other node types
		else if(showChildren && (element instanceof TPFFile || element instanceof TPFFolder)){
			return true;
		}

		//otherwise, filter this type
		return false;
	}
	
}
