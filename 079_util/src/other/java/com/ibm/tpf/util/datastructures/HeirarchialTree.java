package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Any class can put itself into this tree form, it is a very straight forward usage but gives a good way of ordering
 * and thus accessing objects.  Each Node in the tree has a key and data, children can be added if the key of the child
 *    is unique and does not collide with another child.  This is a typical tree class, each node must have a comparable
 *    key for it to sort, children are then sorted based upon their key and get added based on that ordering.
 */
public class HeirarchialTree implements Serializable {

	/**
	 * Null until the first addItem. Every later path must start with a key that compares equal to
	 * this root's key.
	 */
	private HeirarchialTreeNode root;
	/**
	 * Created on the first addNodeAdditionListener. Null means there is no one to notify.
	 */
	private Vector node_addition_listeners = null;

	/**
	 * Constructor for an empty root
	 */
	public HeirarchialTree()
	{
		super();
	}

	/**
	 * This checks to see if the tree is empty
	 *
	 * @return boolean true if the tree has no root or the root has no children
	 */
	public boolean isEmpty()
	{
	    // A tree that holds only a root still counts as empty.
	    if (root == null)
	    {
	        return true;
	    }
	    return !root.hasChildren();
	}

	/**
	 * Add an item to the tree
	 *
	 * @param HeirarchialTreePath path to the item to be inserted containing all keys
	 * @param Object data the data to be stored in the node
	 * @param boolean replace_if_exists, true if it should replace what is in the tree if it exists
	 */
	public void addItem(HeirarchialTreePath path, Object data, boolean replace_if_exists)
	{
	    addItem(path, data, replace_if_exists, null);
	}

	/**
	 * Add an item to the tree
	 *
	 * @param HeirarchialTreePath path to the item to be inserted containing all keys
	 * @param Object data the data to be stored in the node
	 * @param boolean replace_if_exists, true if it should replace what is in the tree if it exists
	 *@param SortedUniqueList children that attach to it, these get initially set when the item is being added.
	 * If it does not create a new node, this will not work.
	 */
	protected void addItem(HeirarchialTreePath path, Object data, boolean replace_if_exists, SortedUniqueList children)
	{
	    // Walks the path key by key and creates any missing node on the way. Nodes for inner keys
	    // get null data, and only the last key gets data. Example: adding a.b.c to a tree holding
	    // only a creates b with null data and c with data, and fires two events. The given
	    // children are attached only if the last node is newly created.
	    Iterator path_segments = path.getAllKeys();
	    HeirarchialTreeNode last_parent = null;
		    HeirarchialTreeNode child_by_key = null;
		    boolean last_key = false;
	    boolean first_key = true;
	    NodeAdditionEvent last_addition = null;

	    while (path_segments.hasNext())
	    {
	        last_addition = null; //reset it for a potential parent first, child 2nd.
	        Comparable next_key = (Comparable)path_segments.next();
	        last_key = !path_segments.hasNext();
	        if (first_key)
	        {
	            //If this is the top level this is the root, it can only be added if it is uninitialized
	            if (root == null)
	            {
	                // Data and children go only to the node for the last key. A root created for a
	                // longer path holds null data.
	                child_by_key = new HeirarchialTreeNode(next_key, last_key == true ? data : null);
				    root = child_by_key;
	                    if (last_key == true && children != null)
                    {
                        child_by_key.setChildren(children);
                    }
	                    last_addition = new NodeAdditionEvent(null, child_by_key);
	            }
	            else if (next_key.compareTo(root.key) == 0) //If not empty, then this must be the root node, (we are building a tree here folks)
	            {
	                // An existing root keeps its data unless this is the last key and replacing is
	                // allowed.
	                if (last_key == true && replace_if_exists == true)
	                {
	                    root.data = data;
	                }
	            }
	            else
	            {
	                // A mismatched root is only traced. The walk still goes on below the existing
	                // root with the remaining keys.
	                TPFUtilPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("The given path contains {0} as the root, the tree is rooted at {1}.", next_key, root.key), 20, Thread.currentThread());  //$NON-NLS-1$
	            }
	            last_parent = root;
	            first_key = false;
		    }
		    else
		    {
		        // Siblings are matched with compareTo, so two keys that compare equal name the
		        // same node.
		        child_by_key = last_parent == null ? null : last_parent.findImmediateChild(next_key);
	            if (child_by_key == null)
	            {
		            child_by_key = new HeirarchialTreeNode(next_key, last_key == true ? data : null);
	                    if ((last_key == true) && (children != null))
                    {
                        child_by_key.setChildren(children);
                    }
	                if (last_parent != null)
	                {
				        last_parent.addChild(child_by_key);
	                    last_addition = new NodeAdditionEvent(last_parent, child_by_key);
			        }
	                else
	                {
	                    // should never happen (probably) but to be safe...
                        TPFUtilPlugin.writeTrace(getClass().getName(), "The root is not null in the tree and last parent is null.", 20, Thread.currentThread());  //$NON-NLS-1$
	                }
		        }
	            else if (last_key == true && replace_if_exists == true)
	            {
	                child_by_key.data = data;
	            }
	            // Descends into the found or new node, so the next key is looked up under it.
	            last_parent = child_by_key;
	        }

	        //Notify listeners a node has been added
	        if (last_addition != null) //If it was added to current nodes...
	        {
	            // Fired once for each new node, in path order, so a parent's event comes before
	            // its child's.
	            notifyAdditionListeners(last_addition);
	        }
	    }
	}

	/**
	 * Get the root node of this tree
	 *
	 * @return HeirarchialTreeNode the root
	 */
	public HeirarchialTreeNode getRoot()
	{
		return root;
	}

	/**
	 * Add a listener for node additions. Note, this listener must check to see if this is an add for them
	 *
	 * @param INodeAdditionListener listener the listener interested in this
	 */
	public void addNodeAdditionListener(INodeAdditionListener listener)
	{
	    // Duplicates are found with equals, so a listener is registered at most once.
	    boolean exists = false;
	    if (node_addition_listeners == null)
	    {
	        node_addition_listeners = new Vector();
	    }
	    for (int i = 0; i < node_addition_listeners.size(); i++)
	    {
	        INodeAdditionListener next = (INodeAdditionListener)node_addition_listeners.elementAt(i);
	        if (next.equals(listener))
	        {
	            exists = true;
	            break;
	        }
	    }
	    if (exists == false)
	    {
	        node_addition_listeners.addElement(listener);
	    }
	}

	/**
	 * Find a node given its path, returns it if it is present, or returns null if it is not present from the current root
	 *
	 * @param HeirarchialTreePath path
	 * @return HeirarchialTreeNode
	 */
	private HeirarchialTreeNode findItem(HeirarchialTreePath path)
	{
	    Iterator path_segments = path.getAllKeys();
	    HeirarchialTreeNode last_parent = null;
		    HeirarchialTreeNode child_by_key = null;
		    boolean last_key = false;
	    boolean first_key = true;

	    last_parent = root;
	    while (path_segments.hasNext())
	    {
	        Comparable next_key = (Comparable)path_segments.next();
	        last_key = !path_segments.hasNext();
	        // The first key names the root, as in addItem; the others are found among the children.
	        if (first_key)
	            child_by_key = (last_parent != null && next_key.compareTo(last_parent.key) == 0) ? last_parent : null;
	        else
	            child_by_key = last_parent == null ? null : last_parent.findImmediateChild(next_key);
	        first_key = false;
	        if (child_by_key == null)
	        {
	            return null;
	        }
		        last_parent = child_by_key;
	        if (last_key == true)
	        {
	            return last_parent;
	        }
		    }
	    return null;
	}

	/**
	 * Internal method for notifying the listeners for a node addition
	 */
	private void notifyAdditionListeners(NodeAdditionEvent event)
	{
	    if (node_addition_listeners != null)
	    {
	        for (int i = 0; i < node_addition_listeners.size(); i++)
	        {
	            INodeAdditionListener next_listener = (INodeAdditionListener)node_addition_listeners.elementAt(i);
	            // Called in registration order, on the thread doing addItem. An exception from one
	            // listener skips the rest and ends the path walk.
	            next_listener.newNodeAdded(event);
	        }
	    }
	}
}
