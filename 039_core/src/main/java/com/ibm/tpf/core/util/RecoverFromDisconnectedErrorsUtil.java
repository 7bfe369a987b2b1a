package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileNodeKey;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreePath;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

/**
 * This class contains utility methods used to recover from disconnected errors
 * for a remote project
 */
public class RecoverFromDisconnectedErrorsUtil {
	/**
	 * Build a file system tree from the data in the disconnected_host
	 * @param disconnected_host The folder under the host project that represents the
	 *  host were disconnected from (this is the old host name)
	 * @return The resulting tree object that represents all of the dirty files
	 *  (with the corresponding parent folder structure) under the provided host
	 */
	public static FileSystemDeltaTree getRecoveryDeltaTreeFor(IFolder disconnected_host)
	{
		FileSystemDeltaTree recovered_tree = null;
		// A null host returns null, while a host folder that does not exist returns an empty tree
		// named after it.
		if ((disconnected_host != null) && disconnected_host.exists())
		{
			recovered_tree = new FileSystemDeltaTree(disconnected_host.getName());
			//ok, we only care about the dirty files underneath this folder in the workspace
			//for now, as everything else in the "host" folder will be able to recreate itself
			//from the host...
			//ok, to rebuild, for every file that is dirty, we will create a delta node
			// This will (conservatively) assume that every dirty file will be a changed remote file
			// As using the host losses the information (without touching the host) about
			// # a remote file is new or changed (if it is even different)
			// # a remote file has been removed, etc...
			// this should work just fine
			addAllFromFolder(disconnected_host, recovered_tree);
		}
		else if (disconnected_host != null)
		{
			recovered_tree = new FileSystemDeltaTree(disconnected_host.getName());
		}
		return recovered_tree;
	}
	
	/**
	 * This method will recurse down into the tree and will add all of the dirty files 
	 * as a new node in the tree
	 * @param parent_folder The folder to start adding all of the dirty files underneath
	 * @param tree_so_far The tree object to create nodes for the individual files in
	 */
	private static void addAllFromFolder(IFolder parent_folder, FileSystemDeltaTree tree_so_far)
	{
		if ((parent_folder != null) && parent_folder.exists())
		{
			try 
			{
				IResource[] children = parent_folder.members();
				for (int i = 0; i < children.length; i++)
				{
					if (children[i] instanceof IFolder)
					{
						// The tree is filled depth first, with subfolders added before any files
						// that come after them in members().
						addAllFromFolder((IFolder)children[i], tree_so_far);
					}
					else if (children[i] instanceof IFile)
					{
						IFile temp_file = (IFile)children[i];
						/*
						 * Use the existing SystemIFileProperties API for determining dirty
						 * files in the project as this is the ONLY way to determine if a 
						 * tpf project file is actually dirty (it has to save off it's connection
						 * data and dirty state
						 */
						SystemIFileProperties local_temp_properties = new SystemIFileProperties(temp_file);
						// These defaults leave a file as new unless its properties say it is dirty
						// or has a remote subsystem.
						boolean is_new = true;
						boolean is_changed = false;
						if (local_temp_properties != null)
						{
							if (local_temp_properties.getDirty())
							{
								//its dirty, so this is either a change or a new file
								is_changed = true;
								is_new = false;
							}
							else
							{
								is_changed = false;
								//check the remote subsystem property to make sure this isn't
								//invalid before adding it
								if ((local_temp_properties.getRemoteFileSubSystem() == null) ||
								    (local_temp_properties.getRemoteFileSubSystem().length() == 0))
								{
									//its a new file
									is_new = true;
								}
								else
								{
									//its an unchanged remote file
									is_new = false;
								}
							}
						}
						// A dirty file becomes a changed node, and a clean file with no remote
						// subsystem becomes a new node. A clean file that has a remote subsystem
						// gets neither flag, so it is left out of the tree.
						if (is_new)
						{
							//its a new file, so we need to add the node
							tree_so_far.addNodeForNewFile(getPathFor(temp_file));
						}
						else if (is_changed)
						{
							//its a changed file
							tree_so_far.addNodeForChangedFile(getPathFor(temp_file));
						}
					}
				}
			} catch (CoreException e)
			{
				// The failure is only traced, and this folder's subtree is skipped. Each recursive
				// call catches its own exception, so sibling folders are still added.
				TPFCorePlugin.writeTrace(RecoverFromDisconnectedErrorsUtil.class.getName(),
					ExtendedString.substituteOneVariableInError(
						"Unable to get children from folder {0} while building recovery tree.", parent_folder),
						20, Thread.currentThread());
			}
		}
	}
	
	/**
	 * Returns an tree path that reflects the path for this file
	 * @param file The file to create a path for
	 * @return The path for this file
	 */
	private static HeirarchialTreePath getPathFor(IFile file)
	{
		HeirarchialTreePath path = new HeirarchialTreePath();
		//for this, we'll use the project relative path
		IPath file_path = file.getProjectRelativePath();
		// Every segment except the last becomes a folder key, and the last becomes the file key.
		// For example, "h/src/a.c" has 3 segments and gives folder keys h and src, then file key
		// a.c.
		for (int i = 0; i < file_path.segmentCount() - 1; i++)
		{
			String next_section = file_path.segment(i);
			FileSystemTreeFolderNodeKey folder_key = new FileSystemTreeFolderNodeKey(next_section);
			path.setNextKey(folder_key);
		}
		//add the leaf file node to the tree
		path.setNextKey(new FileSystemTreeFileNodeKey(file.getName()));
		return path;
	}
}
