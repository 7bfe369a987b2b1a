package com.ibm.tpf.toolkit.api.resource;

import java.util.ArrayList;

/**
 * This interface represents a project resource in the TPF Toolkit.
 */
public interface ITPFToolkitProject extends ITPFToolkitResource
{
    /**
     * Retrieves an ArrayList of all the sub-projects in this project.
     * 
     * @return ArrayList<ITPFToolkitSubProject> of sub-projects
     */
    public ArrayList<ITPFToolkitSubProject> getSubProjects();
    
    /**
     * Retrieves the sub-project with the given name. 
     * 
     * @param subProjectName a <code>String</code> defining the name of the sub-project
     * @return ITPFToolkitSubProject sub-project with the given name
     */
    public ITPFToolkitSubProject getSubProject(String subProjectName);
    
    
    /**
     * Retrieves an ArrayList of all the filters in this project.
     * 
     * @return ArrayList<ITPFToolkitFilter> of filters
     */
    public ArrayList<ITPFToolkitFilter> getFilters();

    /**
     * Retrieves the filter with the given name. 
     * 
     * @param filterName a <code>String</code> defining the name of the filter
     * @return ITPFToolkitFilter filter with the given name
     */
    public ITPFToolkitFilter getFilter(String filterName);
    
    /**
     * Retrieves the remote working directory for this project resource.
     * 
     * @return String remote working directory for this project
     */
    public String getRemoteWorkingDirectory();
}
