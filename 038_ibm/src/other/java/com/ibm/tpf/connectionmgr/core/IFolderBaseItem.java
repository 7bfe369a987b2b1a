/*
 * Wraps a workspace folder so that it can be handled as a supported item. Child lookups, creation
 * and pattern matching all work on that folder handle, with the help of RSETempProjectManager and
 * ConnectionManagerHelper. Pasting is a two-step path: pasteInto first settles a free name through
 * the inherited getUniqueName, then pasteCopyOf copies the source under that name. A remote source
 * is first brought into a local resource. The one piece of mutable state is base_folder, which
 * rename and create replace with a handle to the folder's new or created location.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.view.SystemViewRemoteFileAdapter;
import com.ibm.etools.systems.files.util.UniversalFileTransferUtility;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.browse.IFolderParentFolder;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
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

/**
 * This represents a files.core IFolder resource that is imported into the system
 */
public class IFolderBaseItem extends IResourceBaseItem
{
	/**
	 * Handle to the represented folder; it may be null, and rename and create swap it for a new
	 * handle.
	 */
	IFolder base_folder = null;
	
	/**
	 * Constructor that takes target files.core IFolder resource to be represented
	 * @param IFolder base_i_folder the folder for which this object provides a handle
	 */
	public IFolderBaseItem(IFolder base_i_folder)
	{
		// A null folder is only traced; the object is still built, and exists() then reports
		// false.
		if (base_i_folder == null)
		{
			ConnectionPlugin.writeTrace(getClass().getName(), "Attempt to create base IFolder was made with a " + //$NON-NLS-1$
										"null IFolder", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		base_folder = base_i_folder;
	}
	
	/**
	 * Implements abstract method that returns this folder
	 */
	public IResource getBaseResource()
	{
		return base_folder;
	}
	
	/**
	 * Implements abstract method that creates new iConnectionPath to return
	 * @return iConnectionPath instance representing this folder
	 */
	protected ConnectionPath getFreshConnectionPath()
	{
		// The result is cached by the base class until resetCachedPath clears it, as doRename
		// does.
		return RSETempProjectManager.getConnectionPathRepresentation(base_folder);
	}

	/**
	 * Required: returns true, since we're the folder type 
	 */
	public boolean isFolder()
	{
		return true;
	}


	/**
	 * Returns null unless a folder of that name already exists here.
	 */
	public ISupportedBaseItem getChildFolder(String name) 
	{
		return getNestedChildFolder(name);
	}

	public ISupportedBaseItem pasteInto(ISupportedBaseItem base_source, boolean quiet) 
	{
		ISupportedBaseItem result = null;
		
		if (base_source != null) 
		{
			// The suggested name comes back unchanged when there is no clash. On a clash, quiet
			// mode generates a copy name, otherwise a dialog asks the user, and cancelling gives
			// null.
			String valid_name = getUniqueName(base_source.getName(), base_folder, base_source.isFolder(), quiet);
			if (valid_name != null)
				result = pasteCopyOf(base_source, valid_name, quiet);
			else
				ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("User cancelled paste operation because of a name conflict.  Folder '{0}' already has a child named '{1}'.", this, base_source), 20, Thread.currentThread());
		}
		return result;	
	}
	/**
	 * Uses copy_name as given with no clash check, and returns null whenever no source can be
	 * found, the copy throws, or the copy cannot be found afterwards.
	 */
	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem base_source, String copy_name, boolean quiet) 
	{
		IResource source_resource = null;
		ISupportedBaseItem pasted_resource = null;
		
		// A workspace resource is copied directly, while a remote file must first be turned into a
		// local IResource.
		if (base_source.getActualItem() instanceof IResource) 
			source_resource = (IResource)base_source.getActualItem();
		else if (base_source.getActualItem() instanceof IRemoteFile) 
		{
			boolean same_system = false;
			IRemoteFile given_source_object = (IRemoteFile)base_source.getActualItem();

			SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
			adapter.setShell(SystemBasePlugin.getActiveWorkbenchShell());
			
			if (adapter.canDrag(given_source_object)) 
			{
				Object source_object;
				// Interactive mode shows a progress dialog around the transfer; quiet mode fetches
				// a temp file without any UI.
				if (!quiet)
				{
					ProgressMonitorDialog monitor_dialog = new ProgressMonitorDialog(null);
							monitor_dialog.open();	
					source_object = adapter.doDrag(given_source_object, same_system, monitor_dialog.getProgressMonitor());
					monitor_dialog.close();
			    }
			    else
			    	source_object = UniversalFileTransferUtility.getTempFileFor(given_source_object);
				
				// Any other transfer result leaves source_resource null, so the paste ends in the
				// "can't find a valid source" trace.
				if (source_object instanceof IResource)
						source_resource = (IResource)source_object;
			}
		}
		
		if (source_resource != null)
		{
			String valid_name = copy_name;
			if (valid_name != null)
			{
				try
				{
					// The target is this folder's full path plus the name, for example /proj/src
					// plus "a.c" gives /proj/src/a.c. The force flag is true.
					source_resource.copy(((IResource)base_folder).getFullPath().append(valid_name),	true, new NullProgressMonitor());
					
					// The pasted item is looked up again by name and wrapped only if it exists, so
					// a copy that did not appear yields null.
					if (source_resource instanceof IFile)
					{
						IFile pasted_file = base_folder.getFile(valid_name);
						
						if (pasted_file != null && ((IResource)pasted_file).exists())
							pasted_resource = new IFileBaseItem(pasted_file);
					}
					else if (source_resource instanceof IFolder)
					{
						IFolder pasted_folder = base_folder.getFolder(valid_name);
						
						if (pasted_folder != null && ((IResource)pasted_folder).exists())
							pasted_resource = new IFolderBaseItem(pasted_folder);
					}
				}
				catch(CoreException e)
				{
					// The failure is only traced, and the method returns null.
					ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("Failed while pasting '{0}' into folder '{1}'.  Exception is  ", source_resource, this) + e.getMessage(), 20, Thread.currentThread());
				}
			}
			else
				ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("User cancelled paste operation because of a name conflict.  Folder '{0}' already has a child named '{1}'.", this, base_source), 20, Thread.currentThread());
		}
		else
			ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("Can't find a valid source for object '{0}' to paste into folder '{1}'.", base_source, this), 20, Thread.currentThread());	
		
		return pasted_resource;	
	}

	public ISupportedBaseItem[] getChildFolders() 
	{
		// false selects folder members only.
		return getTypedChildren(false);
	}
	
	/**
	 * Keeps only members of the chosen kind, files or folders, and skips every other member type.
	 * If members() throws, the result is an empty array.
	 */
	private ISupportedBaseItem[] getTypedChildren(boolean files)
	{
		Vector all_typed_children = new Vector();
		IResource[] all_children;
		
		try 
		{
			all_children = ((IContainer)base_folder).members();
			for (int i=0; i<all_children.length; i++)
			{
				if (files && all_children[i] instanceof IFile)
					all_typed_children.addElement(new IFileBaseItem((IFile)all_children[i]));
				else if (!files && all_children[i] instanceof IFolder)
					all_typed_children.addElement(new IFolderBaseItem((IFolder)all_children[i]));
			}
		} 
		catch (CoreException e) 
		{
			e.printStackTrace();
		}
		
		// Converts the untyped Vector into the typed array that callers expect.
		ISupportedBaseItem[] all_appropriate_children = new ISupportedBaseItem[all_typed_children.size()];
		all_typed_children.copyInto(all_appropriate_children);
		return all_appropriate_children;
	}
	
	public ISupportedBaseItem getChildFile(String name) 
	{
		ISupportedBaseItem child_file_by_name = null;
		// Returns null when no such file exists.
		IFile child_file = base_folder.getFile(name);
		if (child_file != null && ((IResource)child_file).exists())
			child_file_by_name = new IFileBaseItem(child_file);
		return child_file_by_name;	
	}
	
	public String getFileExtension() 
	{
		// Folders carry no extension.
		return null;
	}

	public ISupportedBaseItem createChildFile(String name) throws SystemMessageException 
	{
		ISupportedBaseItem new_file_reference = null;
		IFolder parent_folder = base_folder;
		// Creation is left to the manager; a null handle gives a null item, and a
		// SystemMessageException reaches the caller.
		IFile new_ifile = RSETempProjectManager.createNewFile(parent_folder, name);
		
		if (new_ifile != null) 
			new_file_reference = new IFileBaseItem(new_ifile);
		
		return new_file_reference;
	}

	public ISupportedBaseItem createChildFolder(String name) throws SystemMessageException 
	{
		ISupportedBaseItem new_folder_reference = null;
		IFolder parent_folder = base_folder;
		IFolder new_i_folder = RSETempProjectManager.createNewFolder(parent_folder, name);
		
		if (new_i_folder != null)
			new_folder_reference = new IFolderBaseItem(new_i_folder);
		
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

	/**
	 * doRename moves the resource and returns the accepted name, which may differ from new_name if
	 * the user chose another in the dialog. It returns null for the same name, a cancel or a
	 * failure, and this method then returns false.
	 */
	public boolean rename(String new_name) 
	{
		boolean success = false;
		String changed_name = doRename(new_name);
		if (changed_name != null)
		{
			// The old handle still points at the old path. Asking the unchanged parent for the
			// accepted name gives a handle to the moved folder.
			IFolder renamed_reference = base_folder.getParent().getFolder(new Path(changed_name));
			base_folder = renamed_reference;
			if (base_folder != null && ((IResource)base_folder).exists())
				success = true;
		}
		return success;
	}
	
	public IValidatingParentFolder getValidationFolder()
	{
		IFolderParentFolder validator_folder = null;
		// Null when the folder is missing.
		if (base_folder != null && exists())
			validator_folder = new IFolderParentFolder(base_folder);
		return validator_folder;
	}

	public ISupportedBaseItem getNestedChildFolder(String relative_path) 
	{
		ISupportedBaseItem child_folder_by_name = null;
		// The path is resolved relative to this folder.
		IFolder child_folder = base_folder.getFolder(relative_path);
		if (child_folder != null && ((IResource)child_folder).exists())
			child_folder_by_name = new IFolderBaseItem(child_folder);
		return child_folder_by_name;
	}
	/**
	 * An existing folder gives true with no change. Otherwise a folder is created only when its
	 * parent exists and is itself a folder, so a folder directly under a project is not created.
	 */
	public boolean create()
	{
		boolean success = false;
		if (!exists())
		{
			IContainer parent = getBaseResource().getParent();
			if (parent != null && ((IResource)parent).exists() && parent instanceof IFolder)
			{
				IFolder parent_folder = (IFolder)parent;
				// getName() still reads the old handle's name, so the new folder takes the same
				// name at the same place.
				IFolder new_folder_refrence = RSETempProjectManager.createNewFolder(parent_folder, getName());
				if (new_folder_refrence != null && ((IResource)new_folder_refrence).exists())
				{
					base_folder = new_folder_refrence;
					success = true;
				}
			}
		}
		else
			success = true;
		return success;
	}
	
	/**
	 * Folders have no replicas
	 */
	public IFile getLocalReplica()
	{
		return null;
	}
	
	/**
	 * Folders have no replicas
	 */
	public IFile accessLocalReplica()
	{
		return null;
	}
	
	/**
	 * Folders don't have text files as replicas
	 */
	public boolean isDifferentFromRemoteVersion()
	{
		return false;
	}
	
	/**
	 * Returns an empty array when the folder does not exist. Otherwise a single filtered
	 * ConnectionPath is passed to the helper, and its matches are turned into items.
	 */
	public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders)
	{
		ISupportedBaseItem[] result = new ISupportedBaseItem[0];
		if (base_folder != null && ((IResource)base_folder).exists())
		{
			Vector path_vector = new Vector();
			ConnectionPath desired_matches = getConnectionPath();
			// getConnectionPath returns a new ConnectionPath built from the cached one, so the
			// filter is set on that new instance rather than on the cached object.
			desired_matches.setFilter(file_name_pattern);
			// With include_folders false, only files match.
			desired_matches.setFilesOnly(!include_folders);
			path_vector.addElement(desired_matches);
			Vector matches = ConnectionManagerHelper.findFilterMatches(base_folder, path_vector);
			result = ConnectionManagerHelper.extractBaseItems(matches);
		}
		return result;	
	}
}
