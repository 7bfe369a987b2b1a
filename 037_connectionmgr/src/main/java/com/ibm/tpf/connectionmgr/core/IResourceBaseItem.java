/*
 * Adapts an Eclipse workspace resource, supplied by the subclass through getBaseResource, to the
 * ISupportedBaseItem contract. Most queries delegate directly to that resource. Connection
 * information is built lazily by getFreshConnectionPath, cached, and cleared after every rename
 * attempt. Renames look for a same-kind name conflict in the parent folder and let the user pick
 * another name. Moves are done as a paste followed by deleting the source. Saving and the
 * connection-type queries return fixed answers, because a workspace item has no connection.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IFolderParentFolder;
import com.ibm.tpf.connectionmgr.dialogs.FileNameConflictDialog;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;

public abstract class IResourceBaseItem implements ISupportedBaseItem {
	
	/**
	 * doRename passes !QUIET, so a rename conflict always opens the dialog rather than picking a
	 * name automatically.
	 */
	private static final boolean QUIET = true;
	
	/**
	 * Null means not yet computed or reset. getConnectionPath fills it, and resetCachedPath clears
	 * it, including at the end of every doRename.
	 */
	private ConnectionPath cached_path = null;
	
	/**
	 * Specialized BaseItems require an IResource (or something equivalent to it)
	 * as the base object
	 * of this item.
	 * 
	 * @return an appropriate resource.
	 */
	public abstract IResource getBaseResource();
	
	/**
	 * Creates a representation of connection information
	 * for this backing resource.
	 */
	protected abstract ConnectionPath getFreshConnectionPath();
	
	public boolean canRead() {
		return getBaseResource().exists();
	}
	
	public boolean canWrite() {
		return !getBaseResource().isReadOnly();
	}

	public String getName() {
		return getBaseResource().getName();
	}
	
	public String getAbsoluteName() {
		// The result is project-relative, not a file-system path. For example, file a.c in folder
		// src gives src/a.c with the OS separator.
		IPath relative_path = getBaseResource().getProjectRelativePath();
		return relative_path.toOSString();
	}
	
	public Object getActualItem() {
		return getBaseResource();
	}
	
	public boolean delete() {
		boolean success = false;
		
		try {
			// Forced delete. A CoreException leaves success false and is not rethrown.
			getBaseResource().delete(true, new NullProgressMonitor());
			success = true;
		} catch (CoreException e) {
			// Failure is only reported on the console; false is returned
			e.printStackTrace();
		}
	
		return success;
	}

	public boolean delete(ISelectionProvider originatingViewer) {
		// The viewer argument is ignored; this simply delegates to delete().
		return delete();
	}

	public File getFileWrapper() {
		// Builds a java.io.File from the resource's local file-system location rather than from
		// its workspace path.
		return new File(getBaseResource().getLocation().toOSString());
	}

	public boolean hasLocalReplica() {
		// Workspace resources are always local
		return true;
	}

	public boolean isRemote() {
		// Defaults to remote; only a non-null connection path that reports isLocal makes this
		// false.
		boolean is_remote = true;
		ConnectionPath cp_representation = getConnectionPath();
		
		if( (cp_representation != null) && cp_representation.isLocal() ) {
			is_remote = false;
		}
		
		return is_remote;
	}

	public boolean exists() {
		boolean exists = false;
		// Only this method guards against a null base resource; the other delegating methods call
		// it without checking.
		if( getBaseResource() != null ) {
			exists = getBaseResource().exists();
		}
		return exists;
	}
	
	protected String doRename(String new_name) {
		String accepted_name = null;
		
		// If the name is unchanged, nothing moves and null is returned, but the cached path is
		// still reset below.
		if( !new_name.equals(getName()) ) {
			IFolder parent_folder = getIFolderParent();
			// With no usable parent folder (the parent is a project or a host folder), no conflict
			// check is made and the name is used as given.
			String valid_name = (parent_folder != null) ? getUniqueName(new_name, parent_folder, isFolder(), !QUIET) : new_name;
			
			// A null name from getUniqueName means no name was settled on, so no move is
			// attempted.
			if( valid_name != null ) {
				IPath new_name_path = getBaseResource().getFullPath();
				new_name_path = new_name_path.removeLastSegments(1);
				// Swaps only the last segment: /proj/src/a.c renamed to b.c becomes /proj/src/b.c.
				new_name_path = new_name_path.append(valid_name);
			
				try {
					getBaseResource().move(new_name_path, true, new NullProgressMonitor());
					accepted_name = valid_name;
				} catch (CoreException e) {
					ConnectionPlugin.writeTrace(getClass().getName(),
							ExtendedString.substituteTwoVariablesInError("Failed to rename the file '{0}' to '{1}'.  Exception is: ", 
												getAbsoluteName(), 
												valid_name) + e.getMessage(),
							20, Thread.currentThread());
				}
			}
			else {
				ConnectionPlugin.writeTrace(getClass().getName(), 
						ExtendedString.substituteOneVariableInError("Renamed cancelled for '{0}' because of a name conflict.", this), 
							275, Thread.currentThread());
			}
		}
		else {
			ConnectionPlugin.writeTrace(getClass().getName(), 
					ExtendedString.substituteOneVariableInError("Rename called for '{0}' with same name.  Nothing to do.", this), 
						275, Thread.currentThread());
		}
		
		// Runs on every path (success, failure, conflict, same name), so the next
		// getConnectionPath rebuilds from the current resource.
		resetCachedPath();
		return accepted_name;
	}
	
	/**
	 * Only a sibling of the same kind counts as a conflict. A file named like an existing folder
	 * passes unchanged, and with no conflict the suggested name is returned as is.
	 */
	protected String getUniqueName(String suggested_name, IFolder parent_folder, boolean name_is_for_folder, boolean quiet) {
		String valid_name = suggested_name;
		IResource duplicate = null;
		
		if( name_is_for_folder  ) {
			duplicate = parent_folder.getFolder(suggested_name); 
		}
		else {
			duplicate = parent_folder.getFile(suggested_name);
		}
		
		//Found a duplicate, pick a unique name either quietly or by asking the user
		if( (duplicate != null) && duplicate.exists() ) {
			FileOrFolderNameValidator validator = new FileOrFolderNameValidator(new IFolderParentFolder(parent_folder), name_is_for_folder);
			if( quiet ) {
				// Quiet mode derives a copy-style name automatically through the validator, with
				// no UI.
				valid_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(valid_name, 
																			validator,
																			false); 
			}
			else {
				// Interactive mode asks the user on the active workbench shell. Whatever the
				// dialog returns, possibly null, becomes the result.
				valid_name = FileNameConflictDialog.promptUniqueNameForCopyOfFile(
										ConnectionPlugin.getActiveWorkbenchShell(), 
										suggested_name, validator);
			}
		}
		
		return valid_name;
	}

	public ISupportedBaseItem getParent() {
		ISupportedBaseItem parent_base = null;
		
		IFolder parent_folder = getIFolderParent();
		if( parent_folder != null ) {
			parent_base = new IFolderBaseItem(parent_folder);
		}
		return parent_base;
	}

	protected IFolder getIFolderParent() {
		IFolder parent_i_folder = null;
		
		IContainer parent = getBaseResource().getParent();
		// A parent that is a project or the workspace root is not an IFolder, so the result stays
		// null.
		if( parent instanceof IFolder ) {
			IFolder parent_folder = (IFolder) parent;
			
			// Host folders managed by RSETempProjectManager are treated as having no parent
			// folder.
			if( !RSETempProjectManager.isHostFolder(parent_folder)) {
				parent_i_folder = parent_folder;
			}
		}
		return parent_i_folder;
	}

	public OperationResult moveInto(ISupportedBaseItem source_item) {
		// Pastes without searching for a unique name. The source is deleted only on SUCCESS, and
		// the delete result is ignored, so a failed delete leaves both copies.
		OperationResult copied_item = pasteInto(source_item, false);
		if( copied_item.getReturnCode() == OperationResult.SUCCESS ){
			source_item.delete();
		}
		return copied_item;
	}
	
	public Date getLastModificationDate() {
		// Converts the resource's local timestamp into a Date.
		return new Date(getBaseResource().getLocalTimeStamp());
	}

	public long getFileSizeInBytes() {
		// Reads the size from the file on disk through java.io.File.length().
		return getBaseResource().getLocation().toFile().length();
	}

	public ConnectionPath getConnectionPath() {
		if( cached_path == null) {
			cached_path = getFreshConnectionPath();
		}
		
		// getFreshConnectionPath may return null. The cache then stays null and is retried on the
		// next call. Callers otherwise get a new ConnectionPath built from the cache, not the
		// cached instance.
		if(cached_path != null) {
			return new ConnectionPath(cached_path);
		}
		
		return null;
	}

	public void resetCachedPath() {
		cached_path = null;
	}
	
	public boolean save(boolean check_for_conflicts) {
		return true; // not differentiated from remote file, return ok
	}

	public ISupportedBaseItem saveAndHandle(SystemMessagePackage error_details,
										 Shell shell, 
										 String f1_help_id) {
		return this; // not differentiated from remote file, do nothing and return.
	}
	
	public boolean isConnectionTypeDSTORE() {
		// always false, IResourceBase items have no connections
		return false;
	}

	public boolean isConnectionTypeMounted() {
		// always false, IResourceBase items have no mounts
		return false;
	}

	public String getDriveLetterPath() {
		// always null, IResourceBase items have no drive letters
		return null;
	}
	
	public boolean isConnectionTypeDisconnected() {
		// always true, IResourceBase items have no connections
		return true;
	}

	public ISupportedBaseItem saveAndHandle(int resolution) {
		return this; // not differentiated from remote file, do nothing and return.
	}
}
