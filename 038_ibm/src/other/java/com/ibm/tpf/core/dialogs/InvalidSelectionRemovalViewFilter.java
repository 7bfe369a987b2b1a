/*
 * Hides from a JFace viewer at most one TPFProject and one TPFProjectFilter, set in the
 * constructor or later through the setters. select compares each element by equals against
 * whichever of the two is non-null, and shows everything else.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class InvalidSelectionRemovalViewFilter extends ViewerFilter  {

	private TPFProject dont_show_project = null;
	private TPFProjectFilter dont_show_filter = null;

	public InvalidSelectionRemovalViewFilter(TPFProject dont_show_project,
											 TPFProjectFilter dont_show_filter) {
											 
		this.dont_show_project = dont_show_project;
		this.dont_show_filter = dont_show_filter;
		
	}
	
	/**
	 * Set the TPFProject that will be removed.
	 */
	public void setInvalidProject(TPFProject dont_show_project) {
		// The viewer does not re-run select on its own when this changes, so it must be refreshed
		// for the new value to take effect.
		this.dont_show_project = dont_show_project;
	}

	/**
	 * Set the TPFProjectFilter that will be removed.
	 */
	public void setInvalidFilter(TPFProjectFilter dont_show_filter) {
		this.dont_show_filter = dont_show_filter;
	}

	/**
	 * Return false if element is the TPFProject or
	 * TPFProjectFilter that is being removed.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {

		boolean show = true;
			
		// A null project turns this check off, so passing null shows every project.
		if (dont_show_project != null && element instanceof TPFProject) {
			TPFProject next = (TPFProject) element;
			if ( dont_show_project.equals(next) ) {
				show = false;
			}
		}
		
		// Same rule for filters: a null filter hides no filter elements. This is checked
		// separately from the project test above.
		if (dont_show_filter != null && element instanceof TPFProjectFilter) {
			TPFProjectFilter next = (TPFProjectFilter) element;
			if ( dont_show_filter.equals(next) ) {
				show = false;
			}
		}

		return(show);		
	}
}
