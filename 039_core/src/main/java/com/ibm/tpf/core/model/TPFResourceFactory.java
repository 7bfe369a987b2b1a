package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/***
 * This class is a factory class that creates TPF resources based on
 * passed in objects.
 * This class is a singleton, since the clients will not need
 * to keep any resource specific information.
 */
public class TPFResourceFactory
{
    public static final String Copyright =
        "\u00A9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved.";

    /**
     * The singleton instance.
     */
    private static TPFResourceFactory factory = new TPFResourceFactory();

    /**
     * <p>Private constructor for the singleton.</p>
     */
    private TPFResourceFactory()
    {
    }

    /**
     * Returns the singleton instance.
     * 
     * @return the singleton instance
     */
    public static TPFResourceFactory getInstance()
    {
    	// The instance is created when the class loads, so every caller gets the same object with
    	// no lazy-creation race.
    	return factory;		
    }

    /**
     * This will create the base TPF model container for the passed in IResource
     * object.
     * 
     * @param resource the IResource object that needs a container
     * @return null if the resource is neither a folder nor a file, otherwise the base
     * 			model container for the passed in object
     */
    public AbstractTPFRootResource createTPFFile(IResource resource)
    {
        // Only folders and files get containers. Any other resource, such as a project or the
        // workspace root, gives null.
        if(resource instanceof IFolder)
        {
            return new TPFFolder(new IFolderBaseItem((IFolder)resource));
        }
        else if(resource instanceof IFile)
        {
            return new TPFFile(new IFileBaseItem((IFile)resource));
        }
        return null;
    }

    /**
     * This will create the base TPF model container for the passed in IRemoteFile
     * object.
     * 
     * @param remoteFile the IRemote file that needs a container
     * @return the base model container for the passed in object
     */
    public AbstractTPFRootResource createTPFFile(IRemoteFile remoteFile)
    {
        // The remote file is wrapped without any check, and every remote file becomes a TPFFile,
        // even a directory.
        return new TPFFile(new IRemoteFileBaseItem(remoteFile));
    }

    /**
     * <p>Project filters are not created by this factory.</p>
     * 
     * @param resource unused
     * @return always null
     */
    public AbstractTPFRootResource createTPFProjectFilter(IResource resource)
    {
        // Callers must handle the null result themselves.
        return null;
    }
}
