package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * A single rooted tree of nodes keyed by Comparable values. A path is the sequence of keys from
 * the root down, so its first key must match the root key.
 */
public class HeirarchialTree implements java.io.Serializable {
  
  private HeirarchialTreeNode root;
  // listeners notified of every node added to the tree.
  private Vector node_addition_listeners = null;
  
  /**
   * A tree holding only a root node counts as empty.
   */
  public boolean isEmpty() {
    if (root == null) return true;
    else {
      return !(root.hasChildren());
    }
  }
  
	public void addItem(HeirarchialTreePath path, Object data, boolean replace_if_exists) {
		addItem(path, data, replace_if_exists, null);
	}
	
  
	/*
   * The last node of the path will have the passed in data, the other nodes created will have a null
   * data object.
   * 
   * This method is protected - so that child classes can add nodes together with their children.
   * 
   * If the children parameter is not null, it will be set on the node being added (and no others).
   */
	protected void addItem(HeirarchialTreePath path, Object data, boolean replace_if_exists, SortedUniqueList children) {
    // Walks the path one key at a time, looking each key up only among the immediate children of
    // the previous node. Missing nodes are created on the way, and only the last one gets data and
    // children. An empty path changes nothing.
    Iterator path_segments = path.getAllKeys();
    Comparable next_key;
    HeirarchialTreeNode last_parent = null;
    HeirarchialTreeNode child_by_key;
    boolean last_key = false;
    boolean first_key = true;
    NodeAdditionEvent last_addition = null;
    
    while (path_segments.hasNext()) {
      last_addition = null;
      next_key = (Comparable)(path_segments.next());
      last_key = !(path_segments.hasNext());
      // A first key that does not match the root only writes a trace. The remaining keys are still
      // placed below the existing root.
      if (first_key) {
        // if no root - root is created (with the data on it if this is the last key).
        if (this.root == null) {
          child_by_key = new HeirarchialTreeNode(next_key, last_key ? data : null);
          root = child_by_key;
          // Children are set before the event is sent, so listeners can see the subtree.
          if ((last_key) && (children != null)) child_by_key.setChildren(children);
          // set the last addition event (root is always created, and always created on first pass through)
          last_addition = new NodeAdditionEvent(null, child_by_key);
        }
        else {
          // verify the root is the same "root"
          if (next_key.compareTo(this.root.key) == 0) {
            // root matches, if last key and we are to replace it, do so.
            if (last_key && replace_if_exists) {
              // Replacing data on an existing node never sends an event.
              this.root.data = data;
            }
          }
          else {
          	TPFUtilPlugin.writeTrace(this.getClass().getName(), NLS.bind("The given path contains {0} as the root, the tree is rooted at {1}.", next_key, root.key), 20, Thread.currentThread());
          }
        }
        last_parent = this.root;
        first_key = false;
      }
      else {
        // attempt to find the key only as an immediate child of last_parent.
        child_by_key = (last_parent == null) ? null : last_parent.findImmediateChild(next_key);
        if (child_by_key == null) {
          // create the child, if last_key pass in the data, add it as a child
          child_by_key = new HeirarchialTreeNode(next_key, last_key ? data : null);
          if ((last_key) && (children != null)) child_by_key.setChildren(children);
          if (last_parent != null) {
            last_parent.addChild(child_by_key);
            // set the last addition event.
            last_addition = new NodeAdditionEvent(last_parent, child_by_key);
          }
          else {
            TPFUtilPlugin.writeTrace(this.getClass().getName(), "The root is not null in the tree and last parent is null.", 20, Thread.currentThread());
          }
        }
        else {
          // if (last), set the data
          if (last_key) {
            // An existing last node keeps its own children. The children argument is ignored and
            // no event fires.
            if (replace_if_exists) child_by_key.data = data;
          }
        }
        // set the next level for searching by setting last_parent
        last_parent = child_by_key;
      }
      // One event is sent per created node, after it is linked to its parent. A path with two
      // missing levels notifies the upper one first.
      if (last_addition != null) notifyAdditionListeners(last_addition);
    }
  }
  
  
  public HeirarchialTreeNode getRoot() {
    return root;
  }
  
    
  /**
   * Add a INodeAdditionListener to this tree.  This listener will be notified everytime a node is added to the tree.  Adding the same listener twice
   * has no effect - this method uses using the equals() method of the listener itself to determine the same object.
   * @param listener - the INodeAdditionListener to add to this object.
   */
  public void addNodeAdditionListener(INodeAdditionListener listener) {
    // Duplicates are detected with equals, so a listener registered twice is still notified once
    // per addition.
    boolean exists = false;
    
    if (node_addition_listeners == null) node_addition_listeners = new Vector();
    for (int i = 0; i < node_addition_listeners.size(); i++) {
      INodeAdditionListener next = (INodeAdditionListener)(node_addition_listeners.elementAt(i));
      if (next.equals(listener)) {
        exists = true;
        break;
      }
    }
    
    if (!exists) {
      node_addition_listeners.addElement(listener);
    }
  }


  /*
   * Walk down from the root, matching the first key of the path against the root and each further key
   * against the immediate children of the last node found.  Returns null if a key is not matched.
   */
  private HeirarchialTreeNode findItem(HeirarchialTreePath path) {
    Iterator path_segments = path.getAllKeys();
    Comparable next_key;
    HeirarchialTreeNode last_parent = root;
    HeirarchialTreeNode child_by_key;
    boolean last_key = false;
    boolean first_key = true;

    while (path_segments.hasNext()) {
      next_key = (Comparable)(path_segments.next());
      last_key = !(path_segments.hasNext());
      // the first key must match the root, the others are found only as immediate children of last_parent.
      if (first_key) child_by_key = (last_parent != null && next_key.compareTo(last_parent.key) == 0) ? last_parent : null;
      else child_by_key = (last_parent == null) ? null : last_parent.findImmediateChild(next_key);
      first_key = false;
      if (child_by_key == null) {
        // if we don't match the key, can get out now.
        return null;
      }
      else {
        // set the next level for searching by setting last_parent
        last_parent = child_by_key;
      }
      if (last_key) {
        return last_parent;
      }
    }
    
    return null;
  }


  private void notifyAdditionListeners(NodeAdditionEvent event) {
    if (node_addition_listeners != null) {
      INodeAdditionListener next_listener;
      for (int i = 0; i < node_addition_listeners.size(); i++) {
        // Listeners are called synchronously, in registration order.
        next_listener = (INodeAdditionListener)(node_addition_listeners.elementAt(i));
        next_listener.newNodeAdded(event);
      }
    }
  }
}
