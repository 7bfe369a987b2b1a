package com.ibm.tpf.toolkit.api.resource;

import java.util.ArrayList;

/**
 * This interface represents a filter in the TPF Toolkit.
 */
public interface ITPFToolkitFilter extends ITPFToolkitResource
{
    /**
     * Retrieves an ArrayList of the filter strings for this filter.
     * 
     * @return ArrayList<String> of filter strings
     */
    public ArrayList<String> getFilterStrings();
}
