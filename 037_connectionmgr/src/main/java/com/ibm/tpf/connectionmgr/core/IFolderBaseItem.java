package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IFolderParentFolder;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.dialogs.FileNameConflictDialog;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Wraps a workspace IFolder; child lookups, creation and paste all work inside it.
 */
public class IFolderBaseItem extends IResourceBaseItem
{
	IFolder base_folder = null;
	
	public IFolderBaseItem(IFolder base_i_folder)
	{
		// A null folder is only traced, and the item is still built.
		if(base_i_folder == null)
		{
			ConnectionPlugin.writeTrace(getClass().getName(),
					"Attempt to create base IFolder was made with a null IFolder", //$NON-NLS-1$
					20, Thread.currentThread());
		}
		base_folder = base_i_folder;
	}
	

	public IResource getBaseResource()
	{
		return base_folder;
	}
	
	protected ConnectionPath getFreshConnectionPath()
	{
		return RSETempProjectManager.getConnectionPathRepresentation(base_folder);
	}
	
	public boolean isFolder()
	{
		return true;
	}

	public ISupportedBaseItem getChildFolder(String name)
	{
		// Lookup goes through getNestedChildFolder, so the name may hold several path segments.
		return getNestedChildFolder(name);
	}
	
	

	/**
	 * Status codes: 0 means pasted; 1 means the name prompt was cancelled or the paste would land
	 * on itself; 2 means this folder is missing, the source is null or the copy failed. The result
	 * item is null for 1 and 2.
	 */
	public OperationResult pasteInto(ISupportedBaseItem source, boolean quiet)
	{
		ISupportedBaseItem result = null;
		if( (source != null) && exists())
		{
			//look for an existing child with the same name
			ISupportedBaseItem target;
			// Only a child of the same kind as the source counts as a clash.
			if(source.isFolder())
			{			
				target = this.getChildFolder(source.getName());
			}
			else
			{
				target = this.getChildFile(source.getName());
			}
			if(target == null)
			{	
				result = pasteCopyOf(source, source.getName(), quiet);
			}
			else //must determine a new name
			{
				/*
				 * The paste is based on the file name.  This name can be used directly only if
				 * that name is not already a name of a child of the target folder.
				 * In the event that the child matches the file name, a new name must be chosen.
				 */
				FileOrFolderNameValidator validator = new FileOrFolderNameValidator(getValidationFolder(), source.isFolder());
				String valid_name;
				// A quiet paste picks a unique name itself; otherwise the user is asked and may
				// cancel, which gives null.
				if(quiet)
				{
					valid_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(source.getName(), validator, true);
				}
				else
				{
					valid_name = FileNameConflictDialog.promptUniqueNameForCopyOfFile(ConnectionPlugin.getActiveWorkbenchShell(), source.getName(),validator);
				}
				if(valid_name == null)
				{
					// this happens if the user cancels the input dialog
					result = null;
					ConnectionPlugin.writeTrace(getClass().getName(),
							ExtendedString.substituteOneVariableInError("null result encountered during paste operation: {0}", source), //$NON-NLS-1$
							275, Thread.currentThread());
					return new OperationResult(result, OperationResult.CANCELLED);
				}
				// The same name in the source's own folder would copy the item onto itself, so it
				// is refused with status 1. In another folder the name is reused and the existing
				// child is overwritten.
				if(source.getName().equals(valid_name))
				{
					//Trying to paste into the same folder to the same name - ignore this
					if(source.getParent().getConnectionPath().isEqual(this.getConnectionPath()))
					{
						//return null to indicate failure
						result = null;
						return new OperationResult(result, OperationResult.CANCELLED);
					}
					else //not pasting to the same folder, so same name is OK
					{
						result = pasteCopyOf(source, valid_name, quiet);
					}
				}
				else
				{
					result = pasteCopyOf(source, valid_name, quiet);
				}
			}
		}
		else
		{
			result = null;
		}
		
		//calculate the status code of the operation result
		int status = 2;
		if(result != null)
		{
			status = 0;
		}
		
		return new OperationResult(result, status);
	}
	

	/**
	 * Copies the source into this folder under copy_name. An existing file of that name is
	 * replaced, and an existing folder is merged child by child. Failures are traced, never
	 * thrown, and give null.
	 */
	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem base_source, String copy_name, boolean quiet)
	{
		/*
		 * There are two distinct cases which need to be handled differently here:
		 * 1.  The source is based off of an IResource
		 * 2.  The source is based off of an IRemoteFile
		 */
		IResource source_resource = null;
		ISupportedBaseItem pasted_resource = null;
		boolean merge_failed = false;
		
		// Workspace resources are copied directly; a remote file must first yield a local temp
		// resource.
		if(base_source.getActualItem() instanceof IResource)
		{
			source_resource = (IResource) base_source.getActualItem();
		}
		else if(base_source.getActualItem() instanceof IRemoteFile)
		{
			boolean same_system = false; //for now, always do the move?  not sure this is a good decision
			IRemoteFile given_source_object = (IRemoteFile) base_source.getActualItem();
			SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
			adapter.setShell(ConnectionPlugin.getActiveWorkbenchShell());
			if(adapter.canDrag(given_source_object)) 
			{
				Object source_object = null;
				// An interactive paste shows a progress dialog, closed in finally even when the
				// drag throws; a quiet paste asks for the temp file with no dialog.
				if(!quiet)
				{
					ProgressMonitorDialog monitor_dialog = new ProgressMonitorDialog(null);
					monitor_dialog.open();
					try
					{
						source_object = adapter.doDrag(given_source_object, same_system, monitor_dialog.getProgressMonitor());
					}
					catch(Exception e)
					{
						source_object = null;
						ConnectionPlugin.writeTrace(getClass().getName(),
								"Exception occured during copying: exception = " + e.getMessage(), //$NON-NLS-1$
								20, Thread.currentThread());
					}
					finally
					{
						monitor_dialog.close();
					}
				}
				else
				{
					source_object = UniversalFileTransferUtility.getTempFileFor(given_source_object);
				}
				// Only a workspace resource can be copied; any other result leaves the source
				// unset, and the paste is traced as failed.
				if((source_object != null) && (source_object instanceof IResource))
				{
					source_resource = (IResource) source_object;
				}
			}
		}

		
		
		//if there is a valid source, then paste it in
		if(source_resource != null)
		{


			String valid_name = copy_name;

			/*
			 * If this method is being called, then knowledge of validity is assumed
			 * to be established by the caller.  For this reason, this method assumes
			 * the name is valid, and can do the overwrite
			 */

			if(valid_name != null)
			{

				try 
				{
					//check whether the name is already taken in this folder
					if(base_folder.exists(new Path(valid_name)))
					{
						//special processing is needed in this case
						
						//delete the destination file before proceeding with the copy
						IFile file = base_folder.getFile(valid_name);
						if(file.exists()) 
						{						
							// The delete comes first because IResource.copy fails when the
							// destination exists.
							file.delete(true, new NullProgressMonitor());
							
							//paste in the new file.  This should work now
							source_resource.copy(base_folder.getFullPath().append(valid_name), true, new NullProgressMonitor());
						}
						else if(source_resource instanceof IFolder) 
						{
							/*
							 * overwrite to a folder is a bit more difficult.  It makes sense to cascade the
							 * delete of each file that occurs in the source, but must remove ONLY files in
							 * the destination that have an analogous in the source, and NOT the others.
							 * For now, the children of the source are pasted into the existing folder one by one.
							 */
							
							//do the synchronization
							IFolder destFolder = base_folder.getFolder(valid_name);
							IFolder sourceFolder = (IFolder) source_resource;
							IFolderBaseItem destItem = new IFolderBaseItem(destFolder);
							
							IResource[] children = sourceFolder.members();
							if(children != null)
							{
								for(int i=0;i<children.length;++i)
								{
									if(children[i] instanceof IFolder)
									{
										if(destItem.pasteCopyOf(new IFolderBaseItem((IFolder)(children[i])), children[i].getName(), quiet) == null)
										{
											merge_failed = true;
										}
									}
									else if( children[i] instanceof IFile )
									{
										if(destItem.pasteCopyOf(new IFileBaseItem((IFile)(children[i])), children[i].getName(), quiet) == null)
										{
											merge_failed = true;
										}
									}
								}
							}
						}
					}
					else
					{
						//otherwise valid name is not taken, so paste in normally
						source_resource.copy(base_folder.getFullPath().append(valid_name), true, new NullProgressMonitor());
					}
					
					//find the destination file that was copied into
					if(source_resource instanceof IFile)
					{
						IFile pasted_file = base_folder.getFile(valid_name);
						if(pasted_file != null && pasted_file.exists()) 
						{
							pasted_resource = new IFileBaseItem(pasted_file);
						}
					}
					else if(source_resource instanceof IFolder)
					{
						IFolder pasted_folder = base_folder.getFolder(valid_name);
						if(pasted_folder != null && pasted_folder.exists() && !merge_failed) 
						{
							pasted_resource = new IFolderBaseItem(pasted_folder);
						}
					}
				} 
				catch (CoreException e) 
				{
					// Children already pasted during a merge stay in place when a later one
					// throws.
					ConnectionPlugin.writeTrace(getClass().getName(),
							ExtendedString.substituteTwoVariablesInError("Failed while pasting '{0}' into folder '{1}'.  Exception is  ", source_resource, this)+e.getMessage(), //$NON-NLS-1$
							20, Thread.currentThread());
				}
			}
			else
			{
				// Reached only when copy_name is null.
				ConnectionPlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteTwoVariablesInError("User cancelled paste operation because of a name conflict.  Folder '{0}' already has a child named '{1}'.", this, base_source), //$NON-NLS-1$
						20, Thread.currentThread());
			}
		}
		else
		{
			ConnectionPlugin.writeTrace(getClass().getName(),
					ExtendedString.substituteTwoVariablesInError("Can't find a valid source for object '{0}' to paste into folder '{1}'.", base_source, this), //$NON-NLS-1$
					20, Thread.currentThread());
		}
		
		return pasted_resource;
	}

	public ISupportedBaseItem[] getChildFolders() 
	{
		return getTypedChildren(false);
	}


	/**
	 * files=true collects only files, false only folders. If members() throws, for example because
	 * the folder is missing, the result is an empty array.
	 */
	private ISupportedBaseItem[] getTypedChildren(boolean files)
	{
		Vector all_typed_children = new Vector();
		try 
		{
			IResource[] all_children = base_folder.members();
			for(int i=0;i<all_children.length;++i)
			{
				if(files && (all_children[i] instanceof IFile))
				{
					//put the file in the list
					all_typed_children.addElement(new IFileBaseItem((IFile) all_children[i]));
				}
				else if( (!files) && (all_children[i] instanceof IFolder) )
				{
					all_typed_children.addElement(new IFolderBaseItem((IFolder) all_children[i]));
				}
			}
		} 
		catch (CoreException e) 
		{
			e.printStackTrace();
		}
		ISupportedBaseItem[] all_appropriate_children = new ISupportedBaseItem[all_typed_children.size()];
		all_typed_children.copyInto(all_appropriate_children);
		return all_appropriate_children;
	}


	public ISupportedBaseItem getChildFile(String name) 
	{
		ISupportedBaseItem child_file_by_name = null;
		// getFile returns a handle even for a file that is not there, hence the exists check.
		IFile child_file = base_folder.getFile(name);
		if(child_file != null && child_file.exists())
		{
			child_file_by_name = new IFileBaseItem(child_file);
		}
		return child_file_by_name;
	}



	public String getFileExtension()
	{
		 return null;
	}


	public ISupportedBaseItem createChildFile(String name)
			throws SystemMessageException
	{
		ISupportedBaseItem new_file_reference = null;
		IFolder parent_folder = base_folder;
		// The result is wrapped whenever non-null, with no exists check, unlike create().
		IFile new_ifile = RSETempProjectManager.createNewFile(parent_folder, name);
		if(new_ifile != null)
		{
			new_file_reference = new IFileBaseItem(new_ifile);
		}
		return new_file_reference;
	}


	public ISupportedBaseItem createChildFolder(String name)
			throws SystemMessageException
	{
		ISupportedBaseItem new_folder_reference = null;
		IFolder parent_folder = base_folder;
		IFolder new_i_folder = RSETempProjectManager.createNewFolder(parent_folder, name);
		if(new_i_folder != null)
		{
			new_folder_reference = new IFolderBaseItem(new_i_folder);
		}
		return new_folder_reference;
	}


	public boolean isRoot()
	{
		return RSETempProjectManager.isRootFolder(base_folder);
	}


	public boolean isText()
	{
		return true;
	}


	public boolean rename(String new_name) 
	{
		boolean success = false;
	
		String changed_name = doRename(new_name);		
		if(changed_name != null)
		{
			// Same contract as the file rename, but the handle is re-resolved as a folder.
			IFolder renamed_reference = base_folder.getParent().getFolder(new Path(changed_name));
			base_folder = renamed_reference;
			if(base_folder != null && base_folder.exists())
			{
				success = true;
			}
		}		
	
		return success;
	}


	public IValidatingParentFolder getValidationFolder()
	{
		IFolderParentFolder validator_folder = null;
		// Null unless the folder exists. pasteInto checks exists() before building its validator,
		// so it always gets a folder.
		if(base_folder != null && exists())
		{
			validator_folder = new IFolderParentFolder(base_folder);
		}
		return validator_folder;
	}
	

	public ISupportedBaseItem getNestedChildFolder(String relative_path)
	{
		ISupportedBaseItem child_folder_by_name = null;
		IFolder child_folder = base_folder.getFolder(relative_path);
		if(child_folder != null && child_folder.exists()) 
		{
			child_folder_by_name = new IFolderBaseItem(child_folder);
		}
		return child_folder_by_name;
	}

	
	public boolean create() 
	{
		boolean success = false;
		// An existing folder counts as success; creation needs an existing IFolder parent.
		if(!(exists()))
		{
			IContainer parent = getBaseResource().getParent();
			if(parent != null && parent.exists() && (parent instanceof IFolder))
			{	
				IFolder parent_folder = (IFolder) parent;
				IFolder new_folder_refrence = RSETempProjectManager.createNewFolder(parent_folder, getName());
				if( (new_folder_refrence != null) && (new_folder_refrence.exists()) )
				{
					base_folder = new_folder_refrence;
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


	/**
	 * Folders have no local replica.
	 */
	public IFile getLocalReplica() 
	{
		return null;
	}

	public IFile accessLocalReplica() 
	{
		return null;
	}

	public boolean isDifferentFromRemoteVersion()
	{
		/*
		 * For now, return false for folders.  This is not necessarily accurate, but
		 * allows the tree to be populated with folders.  Under the approach used, all 
		 * files appear in the place that they appear on the disk (in one layout, in 
		 * several, one place to store local files).  A folder might be in the filesystem, but not
		 * on the remote system, or may be on the remote system but not on the disk.
		 */
		return false;
	}


	public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders)
	{
		ISupportedBaseItem[] result = new ISupportedBaseItem[0];
		
		if((base_folder != null) && base_folder.exists())
		{
			Vector path_vector = new Vector();
			// The filter and the files-only flag are set on this path before matching;
			// include_folders=false means files only. A missing folder gives an empty array, not
			// null.
			ConnectionPath desired_matches = getConnectionPath();
			desired_matches.setFilter(file_name_pattern);
			desired_matches.setFilesOnly(!include_folders);
			path_vector.addElement(desired_matches);
			Vector matches = ConnectionManagerHelper.findFilterMatches(base_folder, path_vector);
			result = ConnectionManager.extractBaseItems(matches);
		}
		
		return result;
	}

	
	public IResource getLocalReplicaDestination()
	{
		return base_folder;
	}
	
	public void setReadOnly()
	{
		//this value can be safely ignored in this scenario (for now)	
	}
}
