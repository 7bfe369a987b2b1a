package com.ibm.tpf.toolkit.api.resource;

import java.util.Date;

/**
 * This interface represents a file resource in the TPF Toolkit.
 */
public interface ITPFToolkitFile extends ITPFToolkitResource
{
    /**
     * Retrieves the fully qualified path for this file. This is a UNC path for a remote file, 
     * otherwise an absolute local path. 
     * 
     * @return String fully qualified path string
     */
    public String getFullyQualifiedPath();
    
    /**
     * Retrieves the absolute path of this file. 
     * 
     * @return String file path
     */
    public String getAbsolutePath();
    
    /**
     * Returns whether this file is remote.
     * 
     * @return boolean indicating whether this resource is remote
     */
    public boolean isRemote();
    
    /**
     * Retrieves the host name for this file resource. 
     * 
     * @return String host name for this file resource
     */
    public String getHostName();
    
    /**
     * Retrieves the date this file was last modified. 
     * 
     * @return Date last modification date for this file resource
     */
    public Date getLastModificationDate();
    
    /**
     * Returns whether this file is read-only.
     * 
     * @return boolean indicating whether this file resource is read-only
     */
    public boolean isReadOnly();
    
    /**
     * Retrieves the file extension for this file resource, not including the '.'.
     * 
     * @return file extension for this file resource
     */
    public String getFileExtension();
    
    
    /**
     * Returns the file size for this file resource in whole bytes.  
     * 
     * @return long file size.
     */
    public long getFileSize();
}
