package com.ibm.tpf.util.datastructures;

import java.io.Serializable;

/**
 * Class to tell others about the object that has been added to tree
 */
public class NodeAdditionEvent implements Serializable {

    /**
     * parent is null when the created node became the tree's root.
     */
    public HeirarchialTreeNode parent;
    public HeirarchialTreeNode child;

    public NodeAdditionEvent(HeirarchialTreeNode parent, HeirarchialTreeNode child)
    {
        this.parent = parent;
        this.child = child;
    }
}
