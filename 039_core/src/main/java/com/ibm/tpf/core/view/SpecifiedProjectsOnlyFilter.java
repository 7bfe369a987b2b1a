package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFSubproject;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This is a viewer filter that allows the user to specify which projects to show.  Subprojects
 *  are shown when their parent project is specified.
 */
public class SpecifiedProjectsOnlyFilter extends ViewerFilter {

	// holds TPFContainer objects
	private Vector projectsToShow = null;

	/**
	 * Constructor
	 * 
	 * @param specifiedTPFProjects - the list of TPF projects to show in the view
	 */
	public SpecifiedProjectsOnlyFilter(Vector specifiedTPFProjects) {
		super();
		projectsToShow = specifiedTPFProjects;
	}

	/**
	 * Only TPFContainer elements are tested; anything else always passes.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof TPFContainer) {
			if (isASpecifiedProject((TPFContainer) element)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * If the project is in the list of specified projects, this function
	 *  returns TRUE.
	 */
	private boolean isASpecifiedProject(TPFContainer project) {
		// A null list hides every container. Each entry is cast to TPFContainer, so the vector
		// must hold only those.
		if (projectsToShow != null) {
			// A subproject is shown when its parent container is in the list.
			if (project instanceof TPFSubproject) {
				project = ((TPFSubproject) project).getParentTPFContainer();
			}
			// see if its in the list of valid projects to show
			Iterator i = projectsToShow.iterator();
			while (i.hasNext()) {
				TPFContainer specifiedProject = (TPFContainer) i.next();
				if (project.equals(specifiedProject)) {
					return true;
				}
			}
		}
		return false;
	}

}
