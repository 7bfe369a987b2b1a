package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFProject;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides projects not in the given list. Every other element passes, so only project nodes are
 * filtered.
 */
public class SpecifiedProjectsOnlyFilter extends ViewerFilter
{
  private Vector projectsToShow = null;
  
  public SpecifiedProjectsOnlyFilter(Vector specifiedTPFProjects)
  {
    // The vector is kept by reference, so later changes to it affect filtering.
    this.projectsToShow = specifiedTPFProjects;
  }
  
  /**
   * Invoked to filter a remote model tree down to only the specified 
   * projects.  
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) 
  {
    if (element instanceof TPFProject) 
    {
      if (isASpecifiedProject((TPFProject)element)) {
        return true;
      }
      else {
        return false;
      }     
    }
    
    return true;
  }
  
  
  /*
   * Determines if the specified project is one of the projects to be allowed
   * @param  project  the project to check
   * @return <code>true</code> if the project is allowed
   *         <code>false</code> if the project is not allowed
   */
  private boolean isASpecifiedProject(TPFProject project)
  {    
    // A null list hides every project.
    if (projectsToShow != null) 
    {
      for (Iterator i=projectsToShow.iterator();i.hasNext();) 
      {
        TPFProject specifiedProject = (TPFProject)i.next();
        // Membership is decided by TPFProject.equals against each listed project in turn.
        if (project.equals(specifiedProject)) 
        {
          return true;
        }
      }
    }
    
    return false;
  }
}
