/*
 * Wraps one Eclipse workspace IFile as a file-type base item for the connection manager.
 * Operations that only make sense for folders, such as child lookup, child creation, paste and
 * validation, return null or an empty array. Rename and create hand the work to doRename or
 * RSETempProjectManager, then replace the held IFile so later calls act on the new resource. The
 * RSE dirty flag on the local file decides whether the item differs from its remote version.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

public class IFileBaseItem extends IResourceBaseItem
{
	/**
	 * Can be null when the constructor was given null, because that case is only traced and not
	 * rejected.
	 */
	IFile base_file = null;
	ConnectionPath cached_path = null;
	
	
	public IFileBaseItem(IFile base_i_file)
	{
		// A null IFile is logged at trace level 20 but still stored, so methods below check
		// base_file for null before using it.
		if(base_i_file == null)
		{
			ConnectionPlugin.writeTrace(getClass().getName(),
					"Attempt to create base IFile was made with a null IFile", //$NON-NLS-1$
					20, Thread.currentThread());
		}
		base_file = base_i_file;
	}
	

	public IResource getBaseResource()
	{
		return base_file;
	}
	
	protected ConnectionPath getFreshConnectionPath()
	{
		// The path is rebuilt from the current base_file on each call, so it follows a rename or a
		// create.
		return RSETempProjectManager.getConnectionPathRepresentation(base_file);
	}
	
	public boolean isFolder()
	{
		return false;
	}

	public ISupportedBaseItem getChildFolder(String name)
	{
		return null;
	}
	
	public OperationResult pasteInto(ISupportedBaseItem source, boolean quiet)
	{
		return null;
	}

	public ISupportedBaseItem[] getChildFolders() 
	{
		return null;
	}

	public ISupportedBaseItem getChildFile(String name) 
	{
		return null;
	}


	public String getFileExtension()
	{
		 return base_file.getFileExtension();
	}


	public ISupportedBaseItem createChildFile(String name)
			throws SystemMessageException
	{
		return null;
	}


	public ISupportedBaseItem createChildFolder(String name)
			throws SystemMessageException
	{
		return null;
	}


	public boolean isRoot()
	{
		return false;
	}


	public boolean isText()
	{
		return true;
	}


	public boolean rename(String new_name) 
	{
		boolean success = false;
		
		// doRename returns the name actually applied, or null on failure, in which case base_file
		// stays unchanged.
		String changed_name = doRename(new_name);
		if(changed_name != null)
		{
			// The new name is resolved against the same parent; renaming "a.txt" to "b.txt" gives
			// parent.getFile("b.txt").
			IFile renamed_reference = base_file.getParent().getFile(new Path(changed_name));
			base_file = renamed_reference;
			// Success needs the renamed file to actually exist, not just a non-null reference.
			if(base_file != null && base_file.exists())
			{
				success = true;
			}
		}
		return success;
	}


	public IValidatingParentFolder getValidationFolder()
	{
		return null;
	}


	public ISupportedBaseItem getNestedChildFolder(String relative_path)
	{
		return null;
	}

	
	public boolean create() 
	{
		boolean success = false;
		// A file that already exists counts as created, with no change made.
		if(!(exists()))
		{
			IContainer parent = getBaseResource().getParent();
			// Creation only proceeds under an existing IFolder parent; a project or workspace root
			// parent returns false.
			if(parent != null && parent.exists() && (parent instanceof IFolder))
			{	
				IFolder parent_folder = (IFolder) parent;
				IFile new_file_refrence = RSETempProjectManager.createNewFile(parent_folder, getName());
				if( (new_file_refrence != null) && (new_file_refrence.exists()) )
				{
					// base_file is swapped for the created reference so it points at the real
					// resource.
					base_file = new_file_refrence;
					success = true;
				}
			}
		}
		else
		{
			//if it exists, that's OK
			success = true;
		}
		return success;
	}


	public IFile getLocalReplica() 
	{
		// Returns null both for a null wrapper and for a file not present on disk.
		if(base_file != null && base_file.exists())
		{
			return base_file;
		}
		return null;
	}

	public IFile accessLocalReplica() 
	{
		return getLocalReplica();
	}


	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem source, String copy_name, boolean quiet)
	{
		return null;
	}
	
	public boolean isDifferentFromRemoteVersion()
	{
		/*
		 * All files have the same name and place in the virtual world as in the local filesystem.
		 * This makes it necessary to check the dirty state to decide whether what we're seeing
		 * in the place in the local filesystem is really corresponding to the place in the 
		 * virtual world.
		 */
		boolean different = false;
		if(base_file != null)
		{
			SystemIFileProperties local_temp_properties = new SystemIFileProperties(base_file);
			if(local_temp_properties != null)
			{
				// The dirty property of the local temp file stands for "differs from remote"; a
				// null base_file reports false.
				different = local_temp_properties.getDirty();
			}
		}
		return different;
	}

	public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders)
	{
		return new ISupportedBaseItem[0]; //this item is a file, which by definition has no children
	}
	
	public Date getLastModificationDate()
	{
		//this method lacks full functionality, since it only implements access to local resources (that is on the client)
		Date date = null;
		if(base_file != null)
		{
			// java.io.File.lastModified returns 0 for a missing file, which gives a Date at the
			// epoch, not null.
			File java_file = new File(base_file.getLocation().toOSString());
			date = new Date(java_file.lastModified());
		}
		return date;
	}

	public IResource getLocalReplicaDestination()
	{
		return base_file;
	}
	
	public void setReadOnly()
	{
		if(base_file != null)
		{
			// Only the workspace file attribute is changed; a null base_file is skipped silently.
			base_file.setReadOnly(true);
		}
	}
}
