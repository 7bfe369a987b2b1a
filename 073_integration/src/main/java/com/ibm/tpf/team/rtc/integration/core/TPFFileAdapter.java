package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * The serviceability adapter on a remote file in a DStore
 *
 */
public class TPFFileAdapter extends AbstractAdaptableRemoteResource
{
    private final IRemoteFile remoteFile;

    /**
     * Constructor
     * @param remoteFile The file to create the adapter for
     */
    public TPFFileAdapter(IRemoteFile remoteFile)
    {
        // This form always shows the team action; getParent uses it, so every parent folder offers
        // that action.
        super(true);
        this.remoteFile = remoteFile;
    }
 
    /**
     * Constructor
     * @param remoteFile The file to create the adapter for
     * @param showTeamAction Whether to show the team action in a menu for the adapter
     */
    public TPFFileAdapter(IRemoteFile remoteFile, boolean showTeamAction)
    {
        super(showTeamAction);
        this.remoteFile = remoteFile;
    }
    
    public Object getAdapter(Class adapter)
    {
        // Only IShareable is served, and any other adapter type gets null. The existing shareable
        // is found by host name and absolute path, and the lookup passes ResourceType.FOLDER for a
        // directory and ResourceType.FILE otherwise.
        if (adapter == IShareable.class)
        {
            return findExistingShareable(new RemoteFileLocation(remoteFile.getHost().getHostName(), new PathLocation(remoteFile.getAbsolutePath())), remoteFile.isDirectory() ? ResourceType.FOLDER : ResourceType.FILE);
        }
        return null;
    }

    public ILocation getLocation()
    {
        // Built fresh on each call from the same host name and path that getAdapter uses.
        return new RemoteFileLocation(remoteFile.getHost().getHostName(), new PathLocation(remoteFile.getAbsolutePath()));
    }

    public AbstractAdaptableRemoteResource getParent()
    {
        IRemoteFile parentRemoteFile = remoteFile.getParentRemoteFile();
        // Null at the top of the remote tree, where there is no parent file.
        return parentRemoteFile == null ? null : new TPFFileAdapter(parentRemoteFile);
    }

    public ResourceType getType()
    {
        // Null when the remote file is neither a file nor a directory.
        if (remoteFile.isFile())
        {
            return ResourceType.FILE;
        }
        if (remoteFile.isDirectory())
        {
            return ResourceType.FOLDER;
        } 
        else
        {
            return null;
        }
    }
}
