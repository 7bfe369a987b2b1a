package com.ibm.tpf.toolkit.api.resource;

import java.util.Date;

/**
 * This interface represents a folder resource in the TPF Toolkit.
 */
public interface ITPFToolkitFolder extends ITPFToolkitResource
{
    /**
     * Retrieves the fully qualified path for this folder.
     * 
     * @return String fully qualified path string
     */
    public String getFullyQualifiedPath();
    
    /**
     * Retrieves the absolute path of this folder. 
     * 
     * @return String folder path
     */
    public String getAbsolutePath();
    
    /**
     * Returns whether this folder is remote.
     * 
     * @return boolean indicating whether this resource is remote
     */
    public boolean isRemote();
    
    /**
     * Retrieves the host name for this folder resource. 
     * 
     * @return String host name for this folder resource
     */
    public String getHostName();
    
    /**
     * Retrieves the date this folder was last modified. 
     * 
     * @return Date last modification date for this folder resource
     */
    public Date getLastModificationDate();
    
    /**
     * Returns whether this folder is read-only.
     * 
     * @return boolean indicating whether this folder resource is read-only
     */
    public boolean isReadOnly();

}
