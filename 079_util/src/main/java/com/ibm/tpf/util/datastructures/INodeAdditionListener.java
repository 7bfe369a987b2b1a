package com.ibm.tpf.util.datastructures;

/**
 * Every registered listener hears about every node a tree creates, the root included.
 */
public interface INodeAdditionListener {

    /**
     * Method to receive the notification that a new node was added
     */
    public void newNodeAdded(NodeAdditionEvent event);
}
