package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IFolderParentFolder;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * This class serves as a base for files.core IResources that are represented by this product
 */
public abstract class IResourceBaseItem implements ISupportedBaseItem
{
	private static final boolean QUIET = true;
    /**
     * Filled lazily by getConnectionPath. Cleared after a rename, because the path depends on the
     * resource name.
     */
    private ConnectionPath cached_path = null; // cached representation of this resource
    
	/**
	 * Forces subclass to implement getter for its base resource
	 */
	public abstract IResource getBaseResource();
	
	/**
	 * Forces subclass to implement creation of iConnectionPath or something that has a 
	 * one-to-one mapping to this resource in the base filesystem
	 * @return ConnectionPath instance representing this resource
	 */
	protected abstract ConnectionPath getFreshConnectionPath();
	
	/**
	 * Returns true if the resource exists and can therefore be read
	 * @return true if abstract resource exists
	 */
	public boolean canRead() 
	{
		return getBaseResource().exists();
	}

	/**
	 * Returns true if the resource is writeable
	 * @return true if resource is writeable
	 */
	public boolean canWrite() 
	{
		return !getBaseResource().isReadOnly();
	}

	/**
	 * Returns the name of the abstract resource encapsulated here
	 */
	public String getName() 
	{
		return getBaseResource().getName();
	}
	
	/**
	 * Returns the full absolute name of the abstract resource
	 * @return the fully deliminated absolute path and name of the abstract resource
	 */
	public String getAbsoluteName() 
	{
		// This is project-relative, not a file system path, and uses the OS separator: "src/a.c"
		// becomes "src\a.c" on Windows.
		IPath relative_path = getBaseResource().getProjectRelativePath();
		return relative_path.toOSString();
	}

	/**
	 * Returns the underlying resource object
	 */
	public Object getActualItem()
	{
		return getBaseResource();
	}
	
	/**
	 * Deletes this abstract resource
	 * @return true if the delete succeeded
	 */
	public boolean delete()
	{
		boolean success = false;
		try 
		{
			// Forced, so resources out of sync with the file system are deleted too.
			getBaseResource().delete(true, new NullProgressMonitor());
			success = true;
		} 
		catch (CoreException e) 
		{
			// A failed delete only prints the trace and reports false.
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns a convenient File reference to the abstract resource
	 * @return an instance of File that provides a whandle to the abstract resource
	 */
	public File getFileWrapper()
	{
		return new File(getBaseResource().getLocation().toOSString());
	}

	/**
	 * Workspace resources always have a local copy
	 * @return true
	 */
	public boolean hasLocalReplica()
	{
		return true;
	}
	
	/**
	 * Returns true if this abstract resource comes from a remote system
	 * @return true if this abstract resource comes from a remote system
	 */
	public boolean isRemote()
	{
		// default to true, except for LOCAL paths
		boolean is_remote = true;
		// A missing connection path counts as remote. Only an explicitly local path gives false.
		ConnectionPath cp_representation = getConnectionPath();
		
		if (cp_representation != null && cp_representation.isLocal())
			is_remote = false;

		return is_remote;
	}	
	
	/**
	 * Tests whether an abstract resource really exists on file system
	 * @return true if the resource exists
	 */
	public boolean exists()
	{
		boolean exists = false;
		// A null base resource reports false instead of throwing.
		if (getBaseResource() != null)
			exists = getBaseResource().exists();
		return exists;
	}

    /**
     * Rename the given abstract resource to use a new name
     * @param new_name new name for the resource
     */
	protected String doRename(String new_name)
	{
		String accepted_name = null;
        
		// A same-name request does no move and returns null, so callers report it as a failed
		// rename.
		if (!new_name.equals(getName())) // don't waste time with such requests
		{
			// Not quiet: a conflict with a same-kind sibling always opens the name dialog.
			IFolder parent_folder = getIFolderParent();
			String valid_name = (parent_folder != null) ? getUniqueName(new_name, parent_folder, isFolder(), false) : new_name;
			if (valid_name != null)
			{
				// Example: "/p/h/a/old.c" drops its last segment to give "/p/h/a", then appending
				// "new.c" gives "/p/h/a/new.c".
				IPath new_name_path = getBaseResource().getFullPath();
				
				// get rid of old file name (everything after last '\' or '/')
				new_name_path = new_name_path.removeLastSegments(1);
				
				// put the new file name in its place to get the new path wtih a new file name
				new_name_path = new_name_path.append(valid_name);
		        try 
		        {
		        	getBaseResource().move(new_name_path, true, new NullProgressMonitor());
		            accepted_name = valid_name;
				} 
		        catch (CoreException e) 
				{
		        	ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("Failed to rename the file '{0}' to '{1}'.  Exception is: ", getAbsoluteName(), valid_name) + e.getMessage(), 20, Thread.currentThread());
				}
			}
			else
				ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Renamed cancelled for '{0}' because of a name conflict.", this), 275, Thread.currentThread());
		}
		else
			ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Rename called for '{0}' with same name.  Nothing to do.", this), 275, Thread.currentThread());

		// regardless of success or failure of the rename operation, reset cached_path so as not to provide a representation based on the old name
		resetCachedPath();
		return accepted_name;	
	}
	
	/**
	 * Returns suggested_name unchanged unless a member of the same kind already exists, so a file
	 * does not conflict with a folder of the same name. Quiet mode generates a copy name.
	 * Otherwise a dialog asks for one, and cancelling gives null.
	 */
	protected String getUniqueName(String suggested_name, IFolder parent_folder, boolean name_is_for_folder, boolean quiet)
	{
		String valid_name = suggested_name;
		IResource duplicate = null;
		
		
		if (name_is_for_folder)
			duplicate = parent_folder.getFolder(suggested_name);
		else
			duplicate = parent_folder.getFile(suggested_name);
		
		if (duplicate != null && duplicate.exists())
		{
			FileOrFolderNameValidator validator = new FileOrFolderNameValidator(new IFolderParentFolder(parent_folder), name_is_for_folder);
			
			if (quiet)
				valid_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(valid_name, validator, false);
			else
			{
				QueryValidFileOrFolderNameDialog name_dialog = new QueryValidFileOrFolderNameDialog(SystemBasePlugin.getActiveWorkbenchShell(), suggested_name, validator, name_is_for_folder);
				int rc = name_dialog.open();
				if (rc == Window.OK)
					valid_name = name_dialog.getValidName();
				else
					valid_name = null;
			}
		}
		
		return valid_name;	
	}
	
	/**
	 * Returns an item representing the parent folder of this object
	 * @return parent as an IFolderBaseItem instance, or null if there is none
	 */
	public ISupportedBaseItem getParent()
	{
		ISupportedBaseItem parent_base = null;
		IFolder parent_folder = getIFolderParent();
		if (parent_folder != null)
			parent_base = new IFolderBaseItem(parent_folder);
		return parent_base;
	}
	
	/**
	 * Null when the parent is not a folder (a project, for example) or is a host folder, so a host
	 * folder is never exposed as a parent.
	 */
	protected IFolder getIFolderParent()
	{
		IFolder parent_i_folder = null;
		IContainer parent = getBaseResource().getParent();
		if (parent instanceof IFolder)
		{
			IFolder parent_folder = (IFolder)parent;
			if (!RSETempProjectManager.isHostFolder(parent_folder))
				parent_i_folder = parent_folder;
		}
		return parent_i_folder;
	}
	
	/**
	 * A move is a non-quiet paste followed by deleting the source. The source is deleted only if
	 * the paste returned an item. A failed delete is ignored, so both copies then remain.
	 */
	public ISupportedBaseItem moveInto(ISupportedBaseItem source_item)
	{
		ISupportedBaseItem copied_item = pasteInto(source_item, false);
		if (copied_item != null) 
			source_item.delete();
		return copied_item;
	}
	
	/**
	 * Returns a Date object representing the date this resource was last modified
	 * @return Date object representing the date this resource was last modified
	 */
	public Date getLastModificationDate()
	{
		return new Date(getBaseResource().getLocation().toFile().lastModified());
	}
	
	/**
	 * Returns size of this file resource in bytes
	 * @return long integer (magnitude) in bytes
	 */
	public long getFileSizeInBytes()
	{
		// java.io.File.length gives 0 when the file does not exist.
		return getBaseResource().getLocation().toFile().length();
	}
    
    /**
	 * Returns a new iConnectionPath instance representing this Filesystem resource
	 */
	public ConnectionPath getConnectionPath() 
	{
		// A null fresh path is not cached, so it is retried on the next call. Each call wraps the
		// cache in a new ConnectionPath.
		if (cached_path == null)
			cached_path = getFreshConnectionPath();
		
		if (cached_path != null)
			return new ConnectionPath(cached_path);
		else
			return null;
	}
  	
  	protected void resetCachedPath()
  	{
  		cached_path = null;
  	}
    
	
	/**
	 * Stubbed method that returns true for now.  Subclasses need to provide their own implementations
	 * @param ignored_flag flag that is simply ignored in this case.
	 */
	public boolean save(boolean ignored_flag)
	{
		return true;
	}

	/**
	 * Stubbed method that returns this item for now.  Subclasses need to provide their own implementations
	 * @param ignored_packet a package that contains information that is simply ignored in this case.
	 */
	public ISupportedBaseItem saveAndHandle(SystemMessagePackage ignored_packet, Shell parent, String context_help_id)
	{
		return this;
	}
	
	public boolean isConnectionTypeDSTORE() 
	{
		
		return false;
	}
	public boolean isConnectionTypeMounted() 
	{
		
		return false;
	}
	public String getDriveLetterPath()
	{
		return null;
	}
	
	/**
	 * Workspace resources report themselves as disconnected, neither DSTORE nor mounted, and have
	 * no drive letter path.
	 */
	public boolean isConnectionTypeDisconnected()
	{
		return true;
	} 
	
	/**
	 * Stubbed method that returns this item for now.  Subclasses need to provide their own implementations
	 * @param merge_resolution how a conflicting save is to be handled; ignored in this case.
	 */
	public ISupportedBaseItem saveAndHandle(int merge_resolution)
	{
		return this;
	}
	
	/*
	 * All methods below are abstract.  Subclasses should implement
	 * the following in whatever manner is most appropriate for the
	 * resource libtype that they represent.
	 */
	public abstract boolean isFolder();
	public abstract ISupportedBaseItem getChildFolder(String name);
	public abstract ISupportedBaseItem getNestedChildFolder(String relative_path);
	public abstract ISupportedBaseItem getChildFile(String name);
	public abstract ISupportedBaseItem pasteInto(ISupportedBaseItem base_source, boolean quiet);
	public abstract ISupportedBaseItem pasteCopyOf(ISupportedBaseItem base_source, String copy_name, boolean quiet);
	public abstract ISupportedBaseItem[] getChildFolders();
	public abstract boolean rename(String new_name);
	public abstract String getFileExtension();
	public abstract ISupportedBaseItem createChildFile(String name) throws SystemMessageException;
	public abstract ISupportedBaseItem createChildFolder(String name) throws SystemMessageException;
	public abstract boolean isRoot();
	public abstract boolean isText();
	public abstract IValidatingParentFolder getValidationFolder();
	public abstract boolean create();
	public abstract IFile getLocalReplica();
	public abstract IFile accessLocalReplica();
	public abstract boolean isDifferentFromRemoteVersion();
	public abstract ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders);
}
