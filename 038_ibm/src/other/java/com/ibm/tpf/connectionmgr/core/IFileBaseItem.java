/*
 * Wraps a workspace IFile so that it can act as a file-type base item. The only state is
 * base_file: rename and create replace it with a new handle, and later calls work on that
 * replacement. Because a file has no children, the child, folder and paste operations return null,
 * and listMatchingFiles returns an empty array. The connection path is recomputed from base_file
 * by RSETempProjectManager. The remote-difference check reads the dirty flag held in the local
 * file's SystemIFileProperties.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

public class IFileBaseItem extends IResourceBaseItem {

	/**
	 * The underlying IFile reference.
	 */
	IFile base_file = null;
		
	ConnectionPath cached_path = null;
	
	/**
	 * A null argument is only traced at level 20, then stored as is. getFileExtension and rename
	 * use base_file without a null check.
	 */
	public IFileBaseItem(IFile base_i_file) {
		if (base_i_file == null)
		{
			ConnectionPlugin.writeTrace(getClass().getName(), "Attempt to create base IFile was made with a null IFile", 20, Thread.currentThread()); //$NON-NLS-1$
		}

		base_file = base_i_file;
	}
	
	/**
	 * @see IResourceBaseItem#getBaseResource()
	 */
	public IResource getBaseResource() {

		return base_file;
	}


	/**
	 * @see IResourceBaseItem#getFreshConnectionPath()
	 */
	protected ConnectionPath getFreshConnectionPath() {
		// The path is derived anew on each call from the current base_file, so it reflects any
		// handle swapped in by rename or create.
		return RSETempProjectManager.getConnectionPathRepresentation(base_file);
	}

	/**
	 * @see IResourceBaseItem#isFolder()
	 */
	public boolean isFolder() {
		return false;
	}

	/**
	 * @see ISupportedBaseItem#getChildFolder(String)
	 */
	public ISupportedBaseItem getChildFolder(String name) {
		return null;
	}

	/**
	 * @see ISupportedBaseItem#pasteInto(ISupportedBaseItem, boolean)
	 */
	public ISupportedBaseItem pasteInto(ISupportedBaseItem source, boolean quiet) {
		return null;
	}


	/**
	 * @see ISupportedBaseItem#getChildFolders()
	 */
	public ISupportedBaseItem[] getChildFolders() {
		return null;
	}

	/**
	 * @see ISupportedBaseItem#getChildFile(String)
	 */
	public ISupportedBaseItem getChildFile(String name) {
		return null;
	}


	/**
	 * @see IFileItem#getFileExtension()
	 */
	public String getFileExtension() {
		return base_file.getFileExtension();
	}

	/**
	 * @see ISupportedBaseItem#createChildFile(String)
	 */
	public ISupportedBaseItem createChildFile(String name)
			throws SystemMessageException {
		return null;
	}

	/**
	 * @see ISupportedBaseItem#createChildFolder(String)
	 */
	public ISupportedBaseItem createChildFolder(String name)
			throws SystemMessageException {
		return null;
	}

	/**
	 * @see ISupportedBaseItem#isRoot()
	 */
	public boolean isRoot() {
		return false;
	}

	/**
	 * @see ISupportedBaseItem#isText()
	 */
	public boolean isText() {
		return true;
	}

	/**
	 * @see ISupportedBaseItem#rename(String)
	 */
	public boolean rename(String new_name) {
		// A null name from doRename counts as failure and leaves base_file untouched.
		boolean success = false;
		
		String changed_name = doRename(new_name);
		
		if (changed_name != null)
		{
			// Get the new IFile reference
			
			// Resolve the new name in the parent of the current location
			IFile renamed_reference = base_file.getParent().getFile(new Path(changed_name));
			// IFile handles name a path, so the old handle would still point at the old name. For
			// example, renaming a.txt to b.txt inside folder F resolves the handle F/b.txt.
			// Success additionally requires that the new handle exists.
			base_file = renamed_reference;
			if (base_file != null && base_file.exists())
			{
				success = true;
			}
		}
	
		return success;
	}

	/**
	 * @see IFileItem#getValidationFolder()
	 */
	public IValidatingParentFolder getValidationFolder() {
		return null;
	}


	
	/**
	 * @see IFileItem#getNestedChildFolder(String)
	 */
	public ISupportedBaseItem getNestedChildFolder(String relative_path) {
		return null;
	}


	
	/**
	 * @see IFileItem#create()
	 */
	public boolean create() {
		
		boolean success = false;
		
		// A file that already exists counts as created, and nothing is written.
		if (!this.exists())
		{
			IContainer parent = this.getBaseResource().getParent();
			
			// Only an existing IFolder qualifies as the parent. A file whose parent is a project
			// is therefore not created, and the method returns false.
			if (parent != null && parent.exists() && (parent instanceof IFolder))
			{
				IFolder parent_folder = (IFolder)parent;

				IFile new_file_refrence = RSETempProjectManager.createNewFile(parent_folder, this.getName());
				if (new_file_refrence != null && new_file_refrence.exists())
				{
					// The handle from RSETempProjectManager replaces base_file only once it is
					// confirmed to exist. On failure, the old handle stays.
					base_file = new_file_refrence;
					success = true;
				}
			}
		}
		else
		{
			success = true;
		}
		
		return success;
	}

	/**
	 * @see IFileItem#getLocalReplica()
	 */
	public IFile getLocalReplica() {
		// When the file is missing, the method returns null rather than a handle to a nonexistent
		// resource.
		if (base_file != null && base_file.exists())
		{
			return base_file;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see IFileItem#accessLocalReplica()
	 */
	public IFile accessLocalReplica() {
		return getLocalReplica();
	}




	/**
	 * @see IFileItem#pasteCopyOf(ISupportedBaseItem, String, boolean)
	 */
	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem source,
			String copy_name, boolean quiet) {
		return null;
	}

	/**
	 * @see IFileItem#isDifferentFromRemoteVersion()
	 */
	public boolean isDifferentFromRemoteVersion() {
		boolean different = false;
		if (base_file != null)
		{
			SystemIFileProperties local_temp_properties = new SystemIFileProperties(base_file);
			if (local_temp_properties != null)
			{
				// Without a base file this stays false, so a null base_file is never reported as
				// different.
				different = local_temp_properties.getDirty();
			}
		}
	
		return different;
	}


	

	/**
	 * @see IFileItem#listMatchingFiles(String, boolean)
	 */
	public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern,
			boolean include_folders) {
		return new ISupportedBaseItem[0];
	}

	/**
	 * @see IFileItem#getLastModificationDate()
	 */
	public Date getLastModificationDate() {
		/**
		 * Return a date, if the modification time is available.
		 */
		Date date = null;
		if (base_file != null)
		{
			// This reads the operating-system file at the resource's location. File.lastModified
			// returns 0 for a missing file, which yields the epoch date rather than null. The
			// result is null only when base_file is null.
			File java_file = new File(base_file.getLocation().toOSString());
			date = new Date(java_file.lastModified());
		}
		return date;
	}
}
