package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.TraceUtil;

import java.io.Serializable;

/**
 * A DeltaTree used to show file mappings.  On each node addition
 *  the newNodeAdded() method in this class will roll up delta information from children
 *  to their parents and change folder data to IFileSystemTreeDeltaData objects.
 */
public class FileSystemDeltaTree extends FileSystemTree implements Serializable, 
	INodeAdditionListener
{
	/**
	 * Construct a delta tree from two other trees.
	 */
	public FileSystemDeltaTree(FileSystemTree original, FileSystemTree current)
	{
		// If either tree is null, the result is an empty tree and no trace is written.
		if (original != null && current != null)
		{
			// The listener is registered before comparing, so every node added below rolls its
			// counts up.
			addNodeAdditionListener(this);
			HeirarchialTreePath path = new HeirarchialTreePath();
			if (original.getRoot() != null && current.getRoot() != null && 
				original.getRoot().compareTo(current.getRoot()) == 0)
			{
				// Roots must compare equal; delta status codes are 0 no change, 1 new, 2 changed,
				// 3 deleted.
				compareEqualKeyedNodes(original.getRoot(), current.getRoot(), this, path);
			}
			else
			{
				TPFUtilPlugin.writeTrace(getClass().getName(), 
					"Can't create delta tree for two different trees (or one tree argument is null).", 
					TraceUtil.TL_POTENTIAL_PROBLEM, Thread.currentThread());
			}
		}
	}

	/**
	 * Construct an empty delta tree (empty = no nodes 
	 *  but folder info is put in place).
	 */
	public FileSystemDeltaTree(String folder_name)
	{
		HeirarchialTreePath root_path = new HeirarchialTreePath();
		FileSystemTreeFolderNodeKey folder_key = new FileSystemTreeFolderNodeKey(folder_name);
		root_path.setNextKey(folder_key);
		FileSystemTreeFolderDeltaData folder_delta_data = new FileSystemTreeFolderDeltaData(0);
		addItem(root_path, folder_delta_data, false);
		// The listener is added after the root node, so the root's own addition is not rolled up.
		addNodeAdditionListener(this);
	}
	
	/**
	 * Called when a node is added to the tree.  File nodes pass their delta status
	 * up to their parents; folder nodes with delta data pass their status down to
	 * their children and the resulting counts up to their parents.
	 */
	public void newNodeAdded(NodeAdditionEvent event)
	{
		if (event.child.key instanceof FileSystemTreeFileNodeKey)
		{
			updateParentsForDeltaFileNode(event.child);
		}
		else if (event.child.key instanceof FileSystemTreeFolderNodeKey)
		{
			// Folder nodes without folder delta data are added with no roll up.
			if (event.child.data instanceof FileSystemTreeFolderDeltaData)
			{
				// The children of the new folder node get the delta status
				// of the folder node's own data.
				int status = ((IFileSystemTreeDeltaData)event.child.data).getDeltaStatus();
				// Example: a new folder holding two files, plus a subfolder with three files,
				// gives 5. Folders are not counted.
				int updated_files = searchDownAndUpdate(event.child, status);
				((FileSystemTreeFolderDeltaData)event.child.data).updateChildrenDeltaCount(updated_files, 
					status);
				updateParentsForChildAddition(event.child, status, updated_files);
			}
		}
		else
		{
			TPFUtilPlugin.writeTrace(getClass().getName(), 
				"Can't handle addition of a node without file or folder key on a delta tree.", 
				TraceUtil.TL_MAJOR_PROBLEM, Thread.currentThread());
		}
	}
	
	/**
	 * Add a node for a new file.
	 */
	public void addNodeForNewFile(HeirarchialTreePath path)
	{
		// addItem is called with replace set to false.
		boolean REPLACE = false;
		FileSystemTreeFileDeltaData data = new FileSystemTreeFileDeltaData(1);
		addItem(path, data, REPLACE);
	}

	/**
	 * Add a node for a changed file.
	 */
	public void addNodeForChangedFile(HeirarchialTreePath path)
	{
		boolean REPLACE = false;
		FileSystemTreeFileDeltaData data = new FileSystemTreeFileDeltaData(2);
		addItem(path, data, REPLACE);
	}

	/**
	 * Method used to search down the tree starting at the provided tree node.  
	 * File nodes have their data fields set to FileSystemTreeFileDeltaData
	 * objects with the provided status.  Folder nodes have their data fields
	 * set to FileSystemTreeFolderDeltaData objects.
	 * Returns the number of file nodes found below the given node.
	 */
	private int searchDownAndUpdate(HeirarchialTreeNode folder_node, int delta_status)
	{
		// Depth-first, by recursion into folder children.
		int total_child_count = 0;
		// Existing data on every node below is overwritten.
		HeirarchialTreeNode[] children = folder_node.listChildren();
		for (int i = 0; children != null && i < children.length; i++)
		{
			if (children[i].key instanceof FileSystemTreeFileNodeKey)
			{
				// File children get the delta status passed in.
				children[i].data = new FileSystemTreeFileDeltaData(delta_status);
				total_child_count++;
			}
			else if (children[i].key instanceof FileSystemTreeFolderNodeKey)
			{
				// For folder children, recurse the tree first, then give the
				// folder child delta data holding the count found below it.
				int immediate_child_count = searchDownAndUpdate(children[i], delta_status);
				FileSystemTreeFolderDeltaData data = new FileSystemTreeFolderDeltaData(delta_status);
				data.updateChildrenDeltaCount(immediate_child_count, delta_status);
				children[i].data = data;
				total_child_count += immediate_child_count;
			}
			else
			{
				TPFUtilPlugin.writeTrace(getClass().getName(), 
					ExtendedString.substituteOneVariableInError("Can't update nodes that are not " +
					"file or folder node keys.  {0} is invalid key.",
					children[i].key),
					TraceUtil.TL_MAJOR_PROBLEM, Thread.currentThread());				
			}
		}
		// Only file nodes are counted; folders contribute the files below them.
		return total_child_count;
	}

	/**
	 * Handles updating the delta counts of all parents of the given node, walking
	 * up the tree from the immediate parent.  Parent folders without data get
	 * changed-status folder delta data.
	 * Note:  If the delta status is no change, the children deltas aren't being
	 * maintained.
	 */
	private void updateParentsForChildAddition(HeirarchialTreeNode child, int delta_status, int count)
	{
		// If the delta status is no change, the information for children counts is
		// not being maintained, so things can just return.
		if (delta_status == 0)
		{
			return;
		}
		HeirarchialTreeNode parent = child.getParentNode();
		while (parent != null)
		{
			// A folder with no data has something below it that differs, so it is marked changed
			// (2).
			if (parent.data == null && parent.key instanceof FileSystemTreeFolderNodeKey)
			{
				FileSystemTreeFolderDeltaData folder_data = new 
					FileSystemTreeFolderDeltaData(2);
				// Example: a new file under a/b adds 1 with status 1 to b, then to a, and on up to
				// the root.
				folder_data.updateChildrenDeltaCount(count, delta_status);
				parent.data = folder_data;
			}
			else if (parent.data instanceof FileSystemTreeFolderDeltaData)
			{
				FileSystemTreeFolderDeltaData folder_data = (FileSystemTreeFolderDeltaData)parent.data;
				folder_data.updateChildrenDeltaCount(count, delta_status);
			}
			parent = parent.getParentNode();
		}
	}

	/**
	 * Update the parents of a newly added file node with the
	 * file node's delta status.
	 */
	private void updateParentsForDeltaFileNode(HeirarchialTreeNode child)
	{
		int delta_status = 0;
		// File data that is not delta data counts as status 0, so nothing is rolled up.
		if (child.data instanceof IFileSystemTreeDeltaData)
		{
			delta_status = ((IFileSystemTreeDeltaData)child.data).getDeltaStatus();
		}
		updateParentsForChildAddition(child, delta_status, 1);
	}
	
	/**
	 * Compare two nodes with equal keys and add their differences to the delta tree.
	 */
	private static void compareEqualKeyedNodes(HeirarchialTreeNode node1, HeirarchialTreeNode node2, 
		FileSystemDeltaTree delta_tree_so_far, HeirarchialTreePath path_so_far)
	{
		// For file nodes, compare the data.
		// For children in node 1 not in node 2, add that child to the
		// delta tree as deleted.
		// For children in node 2 not in node 1, add that child to the
		// delta tree as new.
		// For children present in both nodes, compare them in turn.
		// This steps through both sorted child lists at the same time.
		if (node1.key instanceof FileSystemTreeFileNodeKey)
		{
			// A file is changed if its time stamps differ.
			if (!node1.data.equals(node2.data))
			{
				path_so_far.setNextKey(node1.key);
				addNodeForChangedItem(delta_tree_so_far, node1, path_so_far);
				path_so_far.removeLastKey();
			}
		}
		else
		{
			// The folder key stays on the path while its children are compared, and is removed at
			// the end.
			path_so_far.setNextKey(node1.key);
			HeirarchialTreeNode[] children_1 = node1.listChildren();
			HeirarchialTreeNode[] children_2 = node2.listChildren();
			int index_1 = 0;
			int index_2 = 0;
			int result;
			int length_1 = children_1 == null ? 0 : children_1.length;
			int length_2 = children_2 == null ? 0 : children_2.length;
			boolean advance_in_1 = false;
			boolean advance_in_2 = false;
			
			while (index_1 < length_1 && index_2 < length_2)
			{
				advance_in_1 = false;
				advance_in_2 = false;
				result = children_1[index_1].compareTo(children_2[index_2]);
				if (result == 0)
				{
					compareEqualKeyedNodes(children_1[index_1], children_2[index_2], delta_tree_so_far, path_so_far);
					advance_in_1 = true;
					advance_in_2 = true;
				}
				else if (result < 0)
				{
					// Child in first, but not second.
					path_so_far.setNextKey(children_1[index_1].key);
					addNodeForDeletedItem(delta_tree_so_far, children_1[index_1], path_so_far);
					path_so_far.removeLastKey();
					advance_in_1 = true;
				}
				else if (result > 0)
				{
					// Child in second but not first.
					path_so_far.setNextKey(children_2[index_2].key);
					addNodeForNewItem(delta_tree_so_far, children_2[index_2], path_so_far);
					path_so_far.removeLastKey();
					advance_in_2 = true;
				}
				if (advance_in_1)
				{
					index_1++;
				}
				if (advance_in_2)
				{
					index_2++;
				}
			}
			// If both lists are exhausted, this loop simply runs zero times.
			if (index_1 >= length_1)
			{
				// Child in 2nd tree but not first.
				for (; index_2 < length_2; index_2++)
				{
					path_so_far.setNextKey(children_2[index_2].key);
					addNodeForNewItem(delta_tree_so_far, children_2[index_2], path_so_far);
					path_so_far.removeLastKey();
				}
			}
			else
			{
				// Child in first tree but not 2nd.
				for (; index_1 < length_1; index_1++)
				{
					path_so_far.setNextKey(children_1[index_1].key);
					addNodeForDeletedItem(delta_tree_so_far, children_1[index_1], path_so_far);
					path_so_far.removeLastKey();
				}
			}
			path_so_far.removeLastKey();
		}
	}

	/**
	 * Add a node for a changed file to a delta tree.
	 */
	private static void addNodeForChangedItem(FileSystemTree delta_tree,
		HeirarchialTreeNode node, HeirarchialTreePath path)
	{
		if (node.key instanceof FileSystemTreeFileNodeKey)
		{
			FileSystemTreeFileDeltaData data = new 
				FileSystemTreeFileDeltaData(2);
			// Changed items are always files; a folder can only be new or deleted.
			delta_tree.addItem(path, data, false);
		}
		else
		{
			TPFUtilPlugin.writeTrace(FileSystemTree.class.getName(),
				"Improper use of addNodeForChangedItem.  Can't add change delta for non-file items.", 
				TraceUtil.TL_POTENTIAL_PROBLEM, Thread.currentThread());
		}
	}

	/**
	 * Method to add a deleted item to the delta tree under construction.
	 * Note, this call adds all children of the node to the tree as well, so a
	 * folder found in only one tree is held in the delta tree in full.
	 */
	private static void addNodeForDeletedItem(FileSystemTree delta_tree,
		HeirarchialTreeNode node, HeirarchialTreePath path)
	{
		Object data = null;
		boolean REPLACE = false;
		if (node.key instanceof FileSystemTreeFileNodeKey)
		{
			FileSystemTreeFileDeltaData fdata = new 
				FileSystemTreeFileDeltaData(3);
			data = fdata;
		}
		else
		{
			FileSystemTreeFolderDeltaData fdata = new 
				FileSystemTreeFolderDeltaData(3);
			data = fdata;					
		}
		// The node's children are passed along, so a whole subtree found in one tree is carried
		// over.
		delta_tree.addItem(path, data, REPLACE, node.getChildren());
	}

	/**
	 * Method to add a new item to the delta tree under construction.
	 * Note, this call adds all children of the node to the tree as well, so a
	 * folder found in only one tree is held in the delta tree in full.
	 */
	private static void addNodeForNewItem(FileSystemTree delta_tree, HeirarchialTreeNode node,
		HeirarchialTreePath path)
	{
		Object data = null;
		boolean REPLACE = false;
		if (node.key instanceof FileSystemTreeFileNodeKey)
		{
			FileSystemTreeFileDeltaData fdata = new 
				FileSystemTreeFileDeltaData(1);
			data = fdata;
		}
		else
		{
			FileSystemTreeFolderDeltaData fdata = new 
				FileSystemTreeFolderDeltaData(1);
			data = fdata;					
		}
		delta_tree.addItem(path, data, REPLACE, node.getChildren());
	}
}
