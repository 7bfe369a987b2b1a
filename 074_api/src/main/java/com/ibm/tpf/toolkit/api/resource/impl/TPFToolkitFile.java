/*
 * Wraps a TPFFile so callers of the toolkit API see it as an ITPFToolkitFile. Attribute queries go
 * straight to the wrapped file. Tree navigation goes through InternalResourceUtil, which wraps
 * each model object it finds in a new toolkit object. The wrapped file is the only state, set once
 * by the constructor, and most methods dereference it directly.
 */
package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFile;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class represents a file resource in the TPF Toolkit.
 */
public class TPFToolkitFile implements ITPFToolkitFile
{

    /**
     * Keep a member TPFFile around.
     */
    private TPFFile tpfFile = null;
    
    /**
     * Package-private constructor; instances are created through
     * <code>InternalResourceUtil.createTPFToolkitResource</code>.
     * 
     * @param tpfFile the TPFFile wrapped by this object
     */
    TPFToolkitFile(TPFFile tpfFile) {
        // No null check is made here, so a null file surfaces later as a failure in most
        // accessors.
        this.tpfFile = tpfFile;
    }
    
    public ArrayList<ITPFToolkitResource> getChildren()
    {
        // Children that are not a project, sub-project, filter, folder or file are dropped from
        // the list rather than returned as null.
        return InternalResourceUtil.getChildren(tpfFile);
    }

    public String getCurrentTargetEnvironment()
    {
        return tpfFile.getCurrentTargetSystemName();
    }

    public String getName()
    {
        return tpfFile.getName();
    }

    public ITPFToolkitResource getParent()
    {
        return InternalResourceUtil.getParent(tpfFile);
    }

    public ITPFToolkitResource getParentProject()
    {
        return InternalResourceUtil.getParentProject(tpfFile);
    }

    public ArrayList<String> getTargetEnvironmentList()
    {
        return InternalResourceUtil.getTargetEnvironmentList(tpfFile);
    }

    public String getAbsolutePath()
    {
        return tpfFile.getBaseRepresentation().getAbsoluteName();
    }
    
    public String getFullyQualifiedPath()
    {
        // Remote files get a UNC path built from host name plus absolute path; local files get a
        // drive-letter path from the connection path.
        if (isRemote())
        {
            return ConnectionPath.createUNCPath(getHostName(), getAbsolutePath());
        }
        else
        {
            return ConnectionManager.getDriveLetterPath(tpfFile.getBaseRepresentation().getConnectionPath());
        }
    }
    
    public String getHostName()
    {
        return tpfFile.getHostName();
    }

    public Date getLastModificationDate()
    {
        return tpfFile.getLastModificationDate();
    }

    public boolean isReadOnly()
    {
        return tpfFile.isReadOnly();
    }

    public boolean isRemote()
    {
        return tpfFile.isRemote();
    }
    
    public String getFileExtension()
    {
        return tpfFile.getFileExtension();
    }
    
    public long getFileSize()
    {
        return tpfFile.getFileSizeInBytes();
    }
     
    public String toString()
    {
        // Same string as getFullyQualifiedPath.
        return getFullyQualifiedPath();
    }
}
