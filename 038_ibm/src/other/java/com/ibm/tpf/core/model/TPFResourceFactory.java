package com.ibm.tpf.core.model;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

/**
 * Factory class for TPF resource.  
 */
public class TPFResourceFactory {

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";

	private static TPFResourceFactory factory = new TPFResourceFactory();

	/**
	 * Private constructor for singleton factory.
	 */
	private TPFResourceFactory() {
		
	}

	/**
	 * Singleton method.
	 * @return the factory
	 */
	public static TPFResourceFactory getInstance() {
		return factory;
	}

	/**
	 * Create a TPF file or folder based on resource type.
	 */
	public AbstractTPFRootResource createTPFFile(IResource resource) {
		// Folders are checked before files. Any other resource kind, such as a project or the
		// workspace root, gives null.
		if (resource instanceof IFolder)
			return new TPFFolder(new IFolderBaseItem((IFolder) resource));
		else if (resource instanceof IFile)
			return new TPFFile(new IFileBaseItem((IFile)resource));
		else
			return null;
	}
	
	/**
	 * Create a TPFFile out of an RSE IRemoteFile
	 */
	public AbstractTPFRootResource createTPFFile(IRemoteFile remoteFile)
	{
		return new TPFFile(new IRemoteFileBaseItem(remoteFile));
	}

	public AbstractTPFRootResource createTPFProjectFilter(IResource resource) {
		// This always returns null.
		return null;
	}

}
