package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.Serializable;

import org.eclipse.osgi.util.NLS;

/**
 * This corresponds to the difference of two FileSystemTrees that share the same root.  When constructing a delta
 * tree with two FileSystemTrees A and B (with A being the original and B as the changed), the following rules apply.
 * Any file in B that has the same IFile resource key as a file in A, but the contents of the two files differ
 * exhibit the following: => the delta tree also contains this item in the same relative path with the status
 * set to changed (FileSystemTreeFileDeltaData with delta status of 2).  Any file in B that does not exist at the
 * same relativepath in A will appear in the delta tree with the status set to added (FileSystemTreeFileDeltaData with
 * delta status of 1).  Any file in A that does not exist (at the same realtive path) in B will also appear in the delta
 * tree with the status set to deleted (FileSystemTreeFileDeltaData with delta status of 3).<p>
 *
 * For folders, if the any child node of the folder in B differs by file version in A (where "differs" is defined
 * above), the folder node will have FileSystemTreeFolderDeltaData data items (instead of null).
 */
public class FileSystemDeltaTree extends FileSystemTree implements java.io.Serializable, INodeAdditionListener {
  
  
  /**
   * Constructor for a FileSystemDelta, given an original and current tree.  The delta tree reflects the
   * changes that would have to be made on the original to make it identical to the given current tree.
   * It is possible to have a folder with no changed resources in the tree (with FileSystemTreeFolderDeltaData
   * status set to unchanged, child count set to 0) due to the fact that folder deletions (and additions) are
   * recorded in the delta (in which case the folders are FileSystemTreeFolderDeltaData with the status set).  The
   * delta tree can be walked, examining the delta status for folders and files to calculate the resources that
   * have changed (the set difference between the two sets of IFiles).<p>
   * 
   * For this to work, the two trees must have the same root key, otherwise a trace is written and no
   * comparison is done.
   *
   * @param original - the source FileSystemTree (for performing the comparison).
   * @param current - the destination FileSystemTree (for perform the comparison).
   */
  public FileSystemDeltaTree(FileSystemTree original, FileSystemTree current) {
    // If either tree is null the delta stays empty and no trace is written. The listener is
    // registered before any comparison, so every node added during the walk updates its ancestors'
    // counts.
    if ((original != null) && (current != null)) {
      // add a listener that will cause the parent folders to have their child count adjusted
    	// as additions occur.
      addNodeAdditionListener(this);
      // Create the path as we descend the original and current trees.
      HeirarchialTreePath path = new HeirarchialTreePath();
      // The roots must compare equal; the walk then starts with the two roots as a matching pair,
      // so the root key becomes the first key of every delta path.
      if ( (original.getRoot() != null) &&
          (current.getRoot() != null) &&
          (original.getRoot().compareTo(current.getRoot()) == 0)) {
        // the roots are the same, compare their children.
        compareEqualKeyedNodes(original.getRoot(), current.getRoot(), this, path);
      }
      else {
    	  TPFUtilPlugin.writeTrace(this.getClass().getName(), "Can't create delta tree for two different trees (or one tree argument is null).", 50, Thread.currentThread());
      }
    }
  }

  
  /**
   * Builds a delta tree holding only a root folder with status 0 (unchanged) and no counted
   * children. The listener is registered after the root is added, so the root's own addition is
   * not counted.
   */
  public FileSystemDeltaTree(String folder_name) {
    HeirarchialTreePath root_path = new HeirarchialTreePath();
    FileSystemTreeFolderNodeKey folder_key = new FileSystemTreeFolderNodeKey(folder_name);
    root_path.setNextKey(folder_key);
    FileSystemTreeFolderDeltaData folder_delta_data = new FileSystemTreeFolderDeltaData(0);
    addItem(root_path, folder_delta_data, false);
    // add a listener that will cause the parent folders to have their child count adjusted
    // as additions occur.
    addNodeAdditionListener(this);
  }
  
  
  /**
   * Handles this tree's own additions. Events arrive only for newly created nodes, top down, after
   * each node is linked to its parent and has any passed children set. Re-adding an existing path
   * sends no event, so nothing is counted twice.
   */
  public void newNodeAdded(NodeAdditionEvent event) {
    // when a resource is added to the delta tree, we need to adjust the status/childcount for
    // the resources parents (only a folder can get new children).

    if (event.child.key instanceof FileSystemTreeFileNodeKey) {
      // It is possible events for files will have FileSystemTreeFileDeltaData attached (status for changed and added).
    	// In this case, we still need to call the updateParentsForDeltaFileNode.
    	updateParentsForDeltaFileNode(event.child);
    }
    else if (event.child.key instanceof FileSystemTreeFolderNodeKey) {
      // Folders created only as intermediate path steps carry null data and are skipped here. They
      // receive data when a changed descendant is added below them.
      if (event.child.data instanceof FileSystemTreeFolderDeltaData) {
        int status;
        status = ((IFileSystemTreeDeltaData)event.child.data).getDeltaStatus();
        // Marks the subtree carried in through addItem's children with the folder's status.
        // Example: a deleted folder holding x, y and sub/z returns 3, and that 3 is added to the
        // folder and to each ancestor.
        int updated_files = searchDownAndUpdate(event.child, status);
        ((FileSystemTreeFolderDeltaData)event.child.data).updateChildrenDeltaCount(updated_files, status);
        // Ancestors are updated even when updated_files is 0, so an empty added or deleted folder
        // still gives null-data ancestors changed data.
        updateParentsForChildAddition(event.child, status, updated_files);
      }
    }
    else {
    		TPFUtilPlugin.writeTrace(this.getClass().getName(), "Can't handle addition of a node without file or folder key on a delta tree.", 20, Thread.currentThread());
    }    	
  }


  /**
   * Method to add a file item for a newly added file (relative to the previous
   * tree).
   */
  public void addNodeForNewFile(HeirarchialTreePath path) {
    // No replace: if a node already exists at the path, its data is kept and no event fires, so
    // parent counts are not bumped a second time.
    final boolean REPLACE = false;
    FileSystemTreeFileDeltaData data = new FileSystemTreeFileDeltaData(1);
    addItem(path, data, REPLACE);
  }
  

  /**
   * Method to add a file item for a changed file (relative to the previous
   * tree).
   */
  public void addNodeForChangedFile(HeirarchialTreePath path) {
    final boolean REPLACE = false;
    // Status 2 marks a changed file. An existing node at the path is left unchanged.
    FileSystemTreeFileDeltaData data = new FileSystemTreeFileDeltaData(2);
    addItem(path, data, REPLACE);
  }
  
  
  /*
   * When a folder node is added to the tree, we have to examine all the children of it.
   * All children found are updated with the given "delta_status", and the number of files
   * found below the folder is returned.
   */
  private int searchDownAndUpdate(HeirarchialTreeNode folder_node, int delta_status) {
    int total_child_count = 0;
    HeirarchialTreeNode[] children = folder_node.listChildren();
    
    // A null children array counts as no children, and the method returns 0.
    for (int i = 0; ((children != null) && (i < children.length)); i++) {
      // If the child is a file (by key type), update the node's data by creating a new
      // nodeData object (removing the existing one), and bump the number of total_child_count.
      // If the child is a folder, update all it's children recursively and then set the
      // folder's data with the count of files below it.
      if (children[i].key instanceof FileSystemTreeFileNodeKey) {
        // Any previous data on the file node is discarded, and each file counts as one.
        children[i].data = new FileSystemTreeFileDeltaData(delta_status);
        total_child_count++;
      }
      else if (children[i].key instanceof FileSystemTreeFolderNodeKey) {
        // This holds all files anywhere below the child folder, not just its immediate files.
        int immediate_child_count = searchDownAndUpdate(children[i], delta_status);
        // all child files of the folder have been updated, just set the data for the folder.
        FileSystemTreeFolderDeltaData data = new FileSystemTreeFolderDeltaData(delta_status);
        // Counts nest. Example: for a child folder a holding f1 and b/f2, a gets 2, b gets 1, and
        // 2 is added to the total.
        data.updateChildrenDeltaCount(immediate_child_count, delta_status);
        children[i].data = data;
        // keep the total for the end of method return.
        total_child_count += immediate_child_count;
      }
      else {
        // no other options at this time (the colleciton @children will not return different objects than keys for a tree).
    	  TPFUtilPlugin.writeTrace(this.getClass().getName(), NLS.bind("Can't update nodes that are not file or folder node keys.  {0} is invalid key.", children[i].key), 20, Thread.currentThread());
      }
    }
    
    // return the total child count.
    return total_child_count;
  }
  
  
  /*
   * When a child is added with "count" changed files below it, walk the path to the root of the tree.
   * Folder parents without data get new folder delta data with the status set to changed, folder parents that
   * already have folder delta data have their children delta count bumped by "count".  Nothing is done for
   * an unchanged status.
   */
  private void updateParentsForChildAddition(HeirarchialTreeNode child, int delta_status, int count) {
    // Status 0 (unchanged) leaves all ancestors untouched.
    if (delta_status != 0) {
      HeirarchialTreeNode parent = child.getParentNode();
      // Every ancestor up to the root gets the count, so the root ends up with the total of
      // changed files. Example: adding r/a/f with status 1 adds 1 to a and 1 to r.
      while (parent != null) {
        // for a folder, the data should be a FileSystemTreeFolderDeltaData (if null, create one with the changed status).
        if (parent.data == null) {
          if (parent.key instanceof FileSystemTreeFolderNodeKey) {
            // An ancestor without data becomes a changed folder (status 2) whatever the child's
            // status. The count itself is recorded under the child's status.
            FileSystemTreeFolderDeltaData folder_data = new FileSystemTreeFolderDeltaData(2);
            folder_data.updateChildrenDeltaCount(count, delta_status);
            parent.data = folder_data;
          }
        }
        else {
          // Ancestors holding data of another type are passed over, but the walk still continues
          // upward.
          if (parent.data instanceof FileSystemTreeFolderDeltaData) {
            FileSystemTreeFolderDeltaData folder_data = (FileSystemTreeFolderDeltaData)(parent.data);
            folder_data.updateChildrenDeltaCount(count, delta_status);
          }
        }
        parent = parent.getParentNode();
      }
    }
  }
  
  /**
   * A file counts as one item. A file whose data is not delta data is treated as unchanged and
   * updates no parent.
   */
  private void updateParentsForDeltaFileNode(HeirarchialTreeNode child) {
    int delta_status = 0;
    // if the child is a file with delta data, take the status from it, otherwise the status stays unchanged
    // (and no parent is updated).
    if (child.data instanceof IFileSystemTreeDeltaData) {
      delta_status = ((IFileSystemTreeDeltaData)(child.data)).getDeltaStatus();
    }
    updateParentsForChildAddition(child, delta_status, 1);
  }

  
  /*
   * Compare the two nodes, which have the same key, adding nodes to the delta tree for all the
   * differences found.
   */
  private static void compareEqualKeyedNodes(HeirarchialTreeNode node1, HeirarchialTreeNode node2, FileSystemDeltaTree delta_tree_so_far, HeirarchialTreePath path_so_far) {
    // check for the case where we are walking down two files
    if (node1.key instanceof FileSystemTreeFileNodeKey) {
      // two "files" - if the data of the two files is not equal, add them to the delta tree.
      boolean equal = node1.data.equals(node2.data);
      // Files with equal keys differ only by their data's equals(). A difference is recorded as a
      // change, never as a delete plus an add.
      if (!equal) {
        // update the to be ancestor path of the tree when adding the resource
        path_so_far.setNextKey(node1.key);
        addNodeForChangedItem(delta_tree_so_far, node1, path_so_far);
        // Every setNextKey is paired with removeLastKey, so path_so_far is back to its entry state
        // when this call returns. The sibling loop relies on that.
        path_so_far.removeLastKey();
      }
    }
    else {
      // the folder itself becomes part of the path for its children.
      path_so_far.setNextKey(node1.key);
      // The merge below assumes both child arrays are in ascending compareTo order with unique
      // keys. Otherwise matching children would be reported as a deletion plus an addition.
      HeirarchialTreeNode[] children_1 = node1.listChildren();
      HeirarchialTreeNode[] children_2 = node2.listChildren();
  
      // if children_1[i] is < children_2[i], dumb a node that node1 has that node2 does not.
      // if children_1[i] == children_2[i], walk both down, looking for changes.
      // If children_1[i] > children_2[i], dump a node that node2 has that node1 does not have.
      int index_1 = 0;
      int index_2 = 0;
      int length_1 = (children_1 == null ? 0 : children_1.length);
      int length_2 = (children_2 == null ? 0 : children_2.length);
      boolean advance_in_1 = false;
      boolean advance_in_2 = false;
      // Merge walk over the two sorted lists. Example: [a, b, d] against [b, c, d] records a as
      // deleted, compares b, records c as added, then compares d.
      while ((index_1 < length_1) && (index_2 < length_2)) {
        advance_in_1 = false;
        advance_in_2 = false;
        // compare the nodes, taking the appropriate action.
        int result = children_1[index_1].compareTo(children_2[index_2]);
        if (result == 0) {
          // The recursive call pushes its own key for folders and pops it before returning.
          compareEqualKeyedNodes(children_1[index_1], children_2[index_2], delta_tree_so_far, path_so_far);
          advance_in_1 = true;
          advance_in_2 = true;
        }
        else if (result < 0) {
          // node_1 has an item that node_2 does not (it has been deleted).
          // update the to be ancestor path of the tree when adding the resource
          path_so_far.setNextKey(children_1[index_1].key);
          // The whole original subtree is recorded as deleted and is not walked further.
          addNodeForDeletedItem(delta_tree_so_far, children_1[index_1], path_so_far);
          path_so_far.removeLastKey();
          advance_in_1 = true;
        }
        else if (result > 0) {
          // node_2 has an item that node_1 does not (it has been added).
          // update the to be ancestor path of the tree when adding the resource
          path_so_far.setNextKey(children_2[index_2].key);
          // The whole current subtree is recorded as added and is not walked further.
          addNodeForNewItem(delta_tree_so_far, children_2[index_2], path_so_far);
          path_so_far.removeLastKey();
          advance_in_2 = true;
        }
        // advance down either child stack, if it needs to be advanced.
        if (advance_in_1) index_1++;
        // Each pass advances at least one index, so the loop ends.
        if (advance_in_2) index_2++;
      }
      // if there are some additions in the second list (node_1 has children to process), add those nodes to the left.
      // if there are some deletions in the first list (node_2 has children to process), add those nodes to the left.
      // deal wither either list being empty below.
      if (index_1 >= length_1) {
        // add all the rest of the children in node2 as additions.
        while (index_2 < length_2) {
          // update the to be ancestor path of the tree when adding the resource
          path_so_far.setNextKey(children_2[index_2].key);
          // At most one list has leftovers. If list 1 ran out, the remaining current children are
          // additions; otherwise list 2 ran out and the rest of list 1 are deletions.
          addNodeForNewItem(delta_tree_so_far, children_2[index_2], path_so_far);
          path_so_far.removeLastKey();
          index_2++;
        }
      }
      else {
        // add all the rest of the chidlren in node1 as deletions.
        while (index_1 < length_1) {
          // update the to be ancestor path of the tree when adding the resource
          path_so_far.setNextKey(children_1[index_1].key);
          addNodeForDeletedItem(delta_tree_so_far, children_1[index_1], path_so_far);
          path_so_far.removeLastKey();
          index_1++;
        }
      }
  
      // remove the last item on the stack (the assumption is that at the end, it will be the current
      // item).
      path_so_far.removeLastKey();
    }
  }
  
  
  /**
   * Only file keys are accepted. A folder key writes a trace and adds nothing.
   */
  private static void addNodeForChangedItem(FileSystemTree delta_tree, HeirarchialTreeNode node, HeirarchialTreePath path) {
    // only files can be "changed"
    if (node.key instanceof FileSystemTreeFileNodeKey) {
      FileSystemTreeFileDeltaData data = new FileSystemTreeFileDeltaData(2);
      delta_tree.addItem(path, data, false);
    }
    else {
    	TPFUtilPlugin.writeTrace(FileSystemTree.class.getName(), "Improper use of addNodeForChangedItem.  Can't add change delta for non-file items.", 50, Thread.currentThread());
    }
  }
  

  /*
   * The node and path passed in needs to correspond to a key that has no data (path for a folder that is deleted would
   * have to have one path that is not in either tree).  This allows us to add the data at the end node (the folder node) 
   * of the new path, and have any intermediate items added to the path as folders that should not be recorded in the delta 
   * tree.
   * 
   * Items deleted need to have deltas set (as Folders) for the top folder, and deltas for all children set as well.  This
   * way a delete of a folder records all the deletes below it.
   */
  private static void addNodeForDeletedItem(FileSystemTree delta_tree, HeirarchialTreeNode node, HeirarchialTreePath path) {
    // Status 3 marks deletion. Passing the node's children carries the whole subtree into the
    // delta, where the listener marks every descendant deleted and counts its files. Missing path
    // folders are created with null data.
    Object data = null;
    final boolean REPLACE = false;
    
    if (node.key instanceof FileSystemTreeFileNodeKey) {
      FileSystemTreeFileDeltaData fdata = new FileSystemTreeFileDeltaData(3);
      data = fdata;
    }
    else {
      FileSystemTreeFolderDeltaData fdata = new FileSystemTreeFolderDeltaData(3);
      data = fdata;
    }

    // do the add, passing along the children for the node being added.
    delta_tree.addItem(path, data, REPLACE, node.getChildren());
  }


  /**
   * Mirrors addNodeForDeletedItem with status 1 (added), taking the subtree from the current tree.
   */
  private static void addNodeForNewItem(FileSystemTree delta_tree, HeirarchialTreeNode node, HeirarchialTreePath path) {
    Object data = null;
    final boolean REPLACE = false;

    if (node.key instanceof FileSystemTreeFileNodeKey) {
      FileSystemTreeFileDeltaData fdata = new FileSystemTreeFileDeltaData(1);
      data = fdata;
    }
    else {
      FileSystemTreeFolderDeltaData fdata = new FileSystemTreeFolderDeltaData(1);
      data = fdata;
    }
    
    delta_tree.addItem(path, data, REPLACE, node.getChildren());    
  }  
}
