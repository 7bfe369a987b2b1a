package com.ibm.tpf.core.view;

import com.ibm.ftt.project.utils.PBProjectUtils;
import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This viewer ViewerFilter is used to show only the specified logical projects in the TPF Project
 * Navigator View.
 */
public class SpecifiedLogicalProjectsOnlyFilter
extends ViewerFilter
{	
	/**
	 * Holds the caller's Vector itself, since the constructor and setter store the reference
	 * without copying. Later changes to that Vector change what the filter shows.
	 */
	private Vector<ILogicalProject> projectsToShow = null;
	
	/**
	 * Standard constructor
	 * @param specifiedTPFProjects Vector of logical projects to show
	 */
	public SpecifiedLogicalProjectsOnlyFilter(Vector<ILogicalProject> specifiedTPFProjects)
	{
		this.projectsToShow = specifiedTPFProjects;
	}	
	
	/**
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	@SuppressWarnings("unchecked")
	public boolean select(Viewer viewer, Object parentElement, Object element) 
	{
		// Logical projects pass only if listed. Eclipse projects pass only if they map to the
		// physical resource of a listed project. Every other element passes.
		if(element instanceof ILogicalProject)
		{
			if(isASpecifiedProject((ILogicalProject)element))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		//also handle eclipse projects by matching them against the logical projects' physical resources
		else if(element instanceof IProject)
		{
			// An Eclipse project with no physical resource mapping is never shown.
			IPhysicalResource physRes = PBProjectUtils.iResourceToIPhysicalResource((IProject)element);
			if(physRes != null && projectsToShow != null)
			{
				// check if the logical projects physical resource is our element 
				for(Iterator iter = projectsToShow.iterator(); iter.hasNext(); )
				{
					ILogicalProject logicalProj = (ILogicalProject)iter.next();

					IPhysicalResource projPhysRes = logicalProj.getPhysicalResource();
					// A listed project without a physical resource can never match an Eclipse
					// project.
					if(projPhysRes != null)
					{
						if(physRes.equals(projPhysRes))
						{
							return true;
						}
					}
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Determine if the specified ILogicalProject is one of the specified projects to be viewed
	 * @param project ILogicalProject to be checked
	 * @return whether the specified ILogicalProject is one of the specified projects to be viewed
	 */
	public boolean isASpecifiedProject(ILogicalProject project)
	{
		// A null list hides every logical project. Matching uses ILogicalProject.equals.
		if(projectsToShow != null)
		{			
			ILogicalProject specifiedProject;
			for(Iterator i = projectsToShow.iterator(); i.hasNext(); )
			{ 
				specifiedProject = (ILogicalProject)i.next();
				
				if(project.equals(specifiedProject))
				{
					return true;
				}
			}							
		}
		return false;
	}
	
	/**
	 * Get the specified projects to be viewed
	 * @return the Vector of specified logical projects
	 */
	public Vector<ILogicalProject> getSpecifiedProjects()
	{
		return this.projectsToShow;
	}
	
	/**
	 * Set the specified projects to be viewed
	 * @param specifiedProjects the Vector of specified ILogicalProjects
	 */
	public void setSpecifiedProjects(Vector<ILogicalProject> specifiedProjects)
	{
		this.projectsToShow = specifiedProjects;
	}
}
