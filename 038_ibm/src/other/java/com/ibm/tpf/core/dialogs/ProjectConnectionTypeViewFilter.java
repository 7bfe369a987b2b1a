package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProject;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides TPF projects whose connection type is not in the accepted list. All other elements always
 * stay visible.
 */
public class ProjectConnectionTypeViewFilter extends ViewerFilter {
	
	private Vector all_acceptable_types;
	
	public ProjectConnectionTypeViewFilter(Vector the_acceptable_types) {
		if (the_acceptable_types != null) {
			// The caller's Vector is stored by reference, so later changes to it affect filtering
			// without another call here.
			all_acceptable_types = the_acceptable_types;
		} else {
			// Null becomes an empty list, which accepts every connection type.
			all_acceptable_types = new Vector();
		}
	}
	
	public void setAllAcceptableTypes(Vector the_acceptable_types) {
		if (the_acceptable_types != null) {
			all_acceptable_types = the_acceptable_types;
		} else {
			all_acceptable_types = new Vector();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean show = true;
		
		// This filter only applies to viewing Projects	
		if (element instanceof TPFProject) {
			TPFProject next_project = (TPFProject) element;
			int project_connection_type = next_project.getConnectionType();
			if (!isTypeAccepted(project_connection_type)) {
				show = false;
			}
		}
		
		return show;
	}
	
	/**
	 * Only Integer entries count and other objects are skipped. For example, with {1, 3}, a
	 * project of type 2 is hidden and one of type 3 is shown.
	 */
	private boolean isTypeAccepted(int current_type) {
		boolean accepted = false;
		if (all_acceptable_types.size() != 0) {
			for (int i = 0; i < all_acceptable_types.size(); i++) {
				if (all_acceptable_types.elementAt(i) instanceof Integer) {
					int next_accepted_type = ((Integer) all_acceptable_types.elementAt(i)).intValue();
					if (next_accepted_type == current_type) {
						accepted = true;
						break;
					}
				}
			}
			// After checking all the potential types, if this is not an accepted type,
			// since we are filtering, return false.
			return accepted;
		} else {
			// If all_acceptable_types is empty, accept all types
			accepted = true;
			return accepted;
		}
	}	
}
