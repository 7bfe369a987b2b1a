package com.ibm.tpf.toolkit.api.resource;

import java.util.ArrayList;

/**
 * This interface represents a sub-project in the TPF Toolkit.
 */
public interface ITPFToolkitSubProject extends ITPFToolkitResource
{
    /**
     * Retrieves an ArrayList of all the filters in this sub-project.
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
     * Retrieves the remote working directory for this sub-project.
     * 
     * @return String remote working directory for this sub-project
     */
    public String getRemoteWorkingDirectory();
}
