/*
 * Pairs a resolved workspace or remote resource with the value it was resolved from, and wraps
 * that resource in the matching ISupportedBaseItem adapter when asked.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

class ResolvedObjectPair
{
	public Object resolved_object;
	public Object string_representation;
	/**
	 * Stored exactly as passed in; getBaseItemForObject decides by runtime type and never reads
	 * this flag.
	 */
	public boolean is_file;
	public ResolvedObjectPair (Object resolved_object, Object based_on_string, boolean is_file)
	{
		this.resolved_object = resolved_object;
		this.string_representation = based_on_string;
		this.is_file = is_file;
	}
	/**
	 * Returns null when resolved_object is null or is not one of the three handled types.
	 */
	public ISupportedBaseItem getBaseItemForObject()
	{
		ISupportedBaseItem file_or_folder = null;
		if (resolved_object != null) 
		{
			// The first matching check wins, so an object implementing several of these types is
			// wrapped as a remote file.
			if (resolved_object instanceof org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile)
			{
				file_or_folder = new IRemoteFileBaseItem((org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile)resolved_object);
			}
			else if (resolved_object instanceof IFile)
			{
				file_or_folder = new IFileBaseItem((IFile) resolved_object);
			}
			else if (resolved_object instanceof IFolder) 
			{
				file_or_folder = new IFolderBaseItem((IFolder) resolved_object);
			}
		}
		return file_or_folder;
	}
}
