package com.ibm.tpf.toolkit.api.resource;

import java.util.ArrayList;

/**
 * Common view of every resource kind in the TPF Toolkit. Projects, sub-projects, filters, folders
 * and files all extend it, and parent and child lookups return only this type, so callers test for
 * the concrete interface before casting.
 */
public interface ITPFToolkitResource
{
    /**
     * Returns the name of this resource.
     * 
     * @return String resource name
     */
    public String getName();
    
    /**
     * Retrieves the parent project for this resource. If this resource has no
     * parent project, <code>null</code> is returned. 
     * 
     * @return ITPFToolkitResource parent project
     */
    public ITPFToolkitResource getParentProject();
    
    /**
     * Retrieves the parent for this resource. If this resource cannot have any 
     * parents, null is returned.
     * 
     * @return ITPFToolkitResource parent resource
     */
    public ITPFToolkitResource getParent();

    /**
     * Retrieves an ArrayList of all the children for this resource. If this resource
     * cannot have any children, an empty ArrayList is returned.
     * 
     * @return ArrayList<ITPFToolkitResource> of children
     */
    public ArrayList<ITPFToolkitResource> getChildren();

    /**
     * Retrieves the name of the current target environment.
     * 
     * @return String name of current target environment
     */
    public String getCurrentTargetEnvironment();

    /**
     * Retrieves an ArrayList of the names of all the target environments available for this resource.
     * 
     * @return ArrayList<String> of target environment names
     */
    public ArrayList<String> getTargetEnvironmentList();
    
}
