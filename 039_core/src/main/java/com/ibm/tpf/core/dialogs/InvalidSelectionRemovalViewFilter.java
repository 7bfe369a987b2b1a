package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Viewer filter that hides a given TPF project and a given
 * project filter from the viewer.
 * 
 */
public class InvalidSelectionRemovalViewFilter extends ViewerFilter {
    
	// if this is set, don't show it in the list
	private TPFContainer dont_show_project = null;
	
	// if this is set, don't show it in the list
	private TPFProjectFilter dont_show_filter = null;
	
	/**
	 * Either argument may be null, and a null argument hides nothing of that kind.
	 */
	public InvalidSelectionRemovalViewFilter(TPFContainer dont_show_project,
			                                 TPFProjectFilter dont_show_filter) {
		this.dont_show_project = dont_show_project;
		this.dont_show_filter = dont_show_filter;
	}
	
	
	/**
	 * Used to set the project that should not appear in the tree viewer.
	 * @param dont_show_project
	 */
	public void setInvalidProject(TPFContainer dont_show_project) {
		// Changing this affects what is shown only when the viewer filters again, for example on
		// refresh.
		this.dont_show_project = dont_show_project;
	}
	
	
	/**
	 * Used to set the filter that should not appear in the tree viewer.
	 * @param dont_show_filter
	 */
	public void setInvalidFilter(TPFProjectFilter dont_show_filter) {
		this.dont_show_filter = dont_show_filter;
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// everything is shown by default
		boolean show = true; 
		
		if (dont_show_project != null) {
			if (element instanceof TPFContainer) {
				TPFContainer next = (TPFContainer)element;
				// The comparison uses equals, so any element equal to the stored project is
				// hidden, not only the same instance. The project and filter checks are
				// independent, and a match on either hides the element.
				if (dont_show_project.equals(next)) {
					show = false;
				}
			}
		}
		
		if (dont_show_filter != null) {
			if (element instanceof TPFProjectFilter) {
				TPFProjectFilter next = (TPFProjectFilter)element;
				if (dont_show_filter.equals(next)) {
					show = false;
				}
			}
		}
		
		return show;
	}
}
