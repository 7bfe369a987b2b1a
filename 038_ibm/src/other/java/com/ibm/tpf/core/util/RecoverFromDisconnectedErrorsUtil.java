package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.datastructures.FileSystemDeltaTree;
import com.ibm.tpf.util.datastructures.FileSystemTreeFileNodeKey;
import com.ibm.tpf.util.datastructures.FileSystemTreeFolderNodeKey;
import com.ibm.tpf.util.datastructures.HeirarchialTreePath;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Builds FileSystemDeltaTree views of a host folder from the local copies' saved state. It lists
 * only dirty files and files with no remote subsystem.
 */
public class RecoverFromDisconnectedErrorsUtil {

	/**
	 * Builds the recovery tree for a given host folder by walking the folder for new and changed files.
	 * @param disconnected_host the host folder to build a recovery view for
	 */
	public static FileSystemDeltaTree getRecoveryDeltaTreeFor(IFolder disconnected_host) {
		
		// 
		// If the host folder no longer exists, the tree is created with no children.
		//
		FileSystemDeltaTree recovered_tree = null;
		
		// A null host returns null. A host that no longer exists gets a tree with only its root
		// name.
		if (disconnected_host != null && disconnected_host.exists()) {
			// creates the tree
			recovered_tree = new FileSystemDeltaTree(disconnected_host.getName());
			
			// walk the tree of folders, and add all new and changed files
			addAllFromFolder(disconnected_host,recovered_tree);

		}
		else
		{
			if (disconnected_host != null)
			{
				recovered_tree = new FileSystemDeltaTree(disconnected_host.getName());
			}
		}

		
		return recovered_tree;
		
	}

	/**
	 * Recursively walks the tree of folders and adds a node for each new or changed file found.
	 */
	private static void addAllFromFolder(IFolder parent_folder, FileSystemDeltaTree tree_so_far) {
		
		if (parent_folder!= null && parent_folder.exists()){
			try {

				// If members() fails, the catch below only traces it and skips this folder. Each
				// recursive call has its own catch, so sibling folders are still walked.
				IResource[] children = parent_folder.members();

				for (int i = 0; i < children.length; i++) {
					if (children[i] instanceof IFolder) {
						// walk the children of all folders recursively
						addAllFromFolder((IFolder) children[i],tree_so_far);
					} else if (children[i] instanceof IFile) {
						
						// get the file from the IResource and check if it is not in 
						// saved state (dirty).  If it is dirty, it is changed;
						// if it never came from a remote subsystem, it is new.

						IFile temp_file = (IFile) children[i]; 
						SystemIFileProperties local_temp_properties = 
							new SystemIFileProperties(temp_file);
						
						boolean is_new = true; //assume it is new unless we
						// find out otherwise.
						boolean is_changed = false; // assume it's not changed unless 
						//			we find out otherwise.

						if (local_temp_properties != null) {
							// Dirty wins over the subsystem check, so a dirty file is always
							// reported as changed, never as new.
							if (local_temp_properties.getDirty()) {
								is_changed = true;
								is_new = false;
								// qualifies as changed.
							} else {
								// file is not dirty, therefore it is not changed.
								//
								// Next, we check if it's a new File: if the value
								// is empty, it never came from the host it was set in.
								is_changed = false;
								// A null or empty remote subsystem counts as new, since the file
								// was never tied to a host.
								if (local_temp_properties.getRemoteFileSubSystem() == null
										|| local_temp_properties.getRemoteFileSubSystem().length() == 0) {
									is_new = true;
								} else {
									is_new = false;
								}
							}
						}

						// Clean files that have a subsystem fall through both branches and get no
						// node.
						if (is_new) {
							
						tree_so_far.addNodeForNewFile(
								// get the tree path of the file
								getPathFor(temp_file));
						} else if (is_changed) {
							tree_so_far.addNodeForChangedFile(
									// get the tree path of the file
									getPathFor(temp_file));
						}
					}
				}

			} catch (CoreException e) {
				TPFCorePlugin.writeTrace(RecoverFromDisconnectedErrorsUtil.class.getName(),
						ExtendedString
								.substituteOneVariableInError(
										"Unable to get children from folder {0} while building recovery tree.",
										parent_folder),
						20,
						Thread.currentThread());
			}
		}
		
	}

	/**
	 * Get the path to this object (the Tree path)
	 */
	private static HeirarchialTreePath getPathFor(IFile file) {
		
		HeirarchialTreePath path = new HeirarchialTreePath();
		
		// The path starts at the project root, not at the host folder. For example, "host/src/a.c"
		// gives folder keys "host" and "src", then file key "a.c".
		IPath file_path = file.getProjectRelativePath();   // get a relative path, they are more convenient.
		
		// The last segment is the file name, which gets a file key after the loop.
		for (int i=0; i<file_path.segmentCount()-1; i++) { // stop when we get to the last segment
			
			String next_section = file_path.segment(i);
			FileSystemTreeFolderNodeKey folder_key = new FileSystemTreeFolderNodeKey(next_section);
			path.setNextKey(folder_key);
		}
		
		// when we get here we need to add the File, and it is the last entry in the heirarchy
		
		path.setNextKey(new FileSystemTreeFileNodeKey(file.getName()));
		
		return path;
	}

}
