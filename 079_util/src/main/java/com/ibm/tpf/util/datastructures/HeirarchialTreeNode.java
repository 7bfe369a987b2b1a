package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.Serializable;

/**
 * Each node has a key and data.  These nodes can then become children of other nodes
 *  Children can be added if the key of the child is unique and does not collide with another child.
 */
public class HeirarchialTreeNode implements Serializable, Comparable {

	private static final String S_DATA_FIELD = DataStructureResources.getString("HeirarchialTreeNode.data_tag"); //$NON-NLS-1$ 
	private static final String S_KEY_FIELD  = DataStructureResources.getString("HeirarchialTreeNode.key_tag"); //$NON-NLS-1$ 

	//Constants for comparison
	private static final int EQUAL = 0;
	private static final int I_AM_SMALLER = -1;
	private static final int I_AM_BIGGER = 1;

	/**
	 * key and data are public. Changing the key of a node already held in a parent's list leaves
	 * that list out of order.
	 */
	public Comparable key;
	public Object   data;
	/**
	 * Created on the first addChild. Null and empty both mean no children.
	 */
	private SortedUniqueList children;
	private HeirarchialTreeNode parent;

	/**
	 * Constructor
	 *
	 * @param Object key the key that will be used for comparison
	 * @param Object data the actual data to be stored
	 */
	public HeirarchialTreeNode(Comparable key, Object data)
	{
		super();
		this.key = key;
		this.data = data;
	}

	/**
	 * Add a child node to the current node
	 *
	 * @param HeirarchialTreeNode node
	 */
	public void addChild(HeirarchialTreeNode node)
	{
		if (node != null)
	    {
	        if (children == null)
	        {
	            children = new SortedUniqueList();
	        }
			// A child whose key compares equal to an existing child is not added, and it keeps
			// its own parent.
			if (children.addItem(node))
			{
				node.setParent(this);
			}
	    }
	}

	/**
	 * Find an immediate child node, return null if it is not in the list
	 *
	 * @return HeirarchialTreeNode
	 */
	public HeirarchialTreeNode findImmediateChild(Comparable key)
	{
		// A throwaway node carries the key, because the list compares nodes by their keys.
		HeirarchialTreeNode dummy = new HeirarchialTreeNode(key, null);
	    Object match = children == null ? null : children.findElement(dummy);
	    HeirarchialTreeNode node_match = null;
	    if (match != null && match instanceof HeirarchialTreeNode)
	    {
	        node_match = (HeirarchialTreeNode)match;
		    }
		    else if (match != null)
	    {
	        TPFUtilPlugin.writeTrace(getClass().getName(), "A match was found but it was not a node!!", 40, Thread.currentThread());  //$NON-NLS-1$
	    }
	    return node_match;
	}

	/**
	 * Get the values of the immediate children of the current node and return them in an array
	 * Returns null if there are no children, or an array of all children
	 */
	public HeirarchialTreeNode[] listChildren()
	{
	    // No list gives null. An existing but empty list gives a zero-length array.
	    HeirarchialTreeNode[] children_nodes = null;
	    if (children != null)
	    {
	        children_nodes = new HeirarchialTreeNode[children.size()];
	        children.copyInto(children_nodes);
	    }
	    return children_nodes;
	}

	/**
	 * List the parent node of this one
	 *
	 * @return HeirarchialTreeNode containing the parent or null if no parent (root)
	 */
	public HeirarchialTreeNode getParentNode()
	{
	    return parent;
	}

	/**
	 * Check to see if this node has children
	 *
	 * @return boolean true if this node has any children
	 */
	public boolean hasChildren()
	{
	    if (children == null || children.isEmpty())
	    {
	        return false;
	    }
	    return true;
	}

	/**
	 * Get the children of the current node, may return null
	 *
	 * @return SortedUniqueList containing all children or null if there are none
	 */
	protected SortedUniqueList getChildren()
	{
	    return children;
	}

	/**
	 * Set the children of the current node
	 *
	 */
	protected void setChildren(SortedUniqueList children)
	{
	    // The list is taken as given, and the parent links of the nodes in it are not set here.
	    this.children = children;
	}

	/**
	 * Internal method to set the parent node of the current node
	 */
	private void setParent(HeirarchialTreeNode parent)
	{
	    this.parent = parent;
	}

	/**
	 * Comparison method, this will compare based on key
	 *   -99 is returned if the types are not equal to eachother
	 *
	 * @param Object object the object to be compared too
	 * @return int -1 if smaller, 1 if larger, 0 if equal
	 */
	public int compareTo(Object object)
	{
	    int result = -99;
	    if (object instanceof HeirarchialTreeNode)
	    {
		    HeirarchialTreeNode other = (HeirarchialTreeNode)object;
	        return key.compareTo(other.key);
	    }
	    return result;
	}

	/**
	 * Get the path to this node from the root node
	 *
	 * @return HeirarchialTreePath to the item containing all required keys
	 */
	public HeirarchialTreePath getPath()
	{
		// Built upward by putting each key in front, so the path reads root first. Example: node c
		// under b under root a gives a.b.c.
		HeirarchialTreePath path_to_this_node = new HeirarchialTreePath();
	    path_to_this_node.setPreviousKey(this.key);
	    HeirarchialTreeNode parent = getParentNode();
	    while (parent != null)
	    {
	        path_to_this_node.setPreviousKey(parent.key);
	        parent = parent.getParentNode();
	    }
	    return path_to_this_node;
	}

	/**
	 * String representation giving the labelled key and data, with an empty string for a null key or data
	 */
	public String toString()
	{
	    return (S_KEY_FIELD + ": " + (key == null ? "" : key.toString()) + " " + S_DATA_FIELD + ": " + (data == null ? "" : data.toString()));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}


}
