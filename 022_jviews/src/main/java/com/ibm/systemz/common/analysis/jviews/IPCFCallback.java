package com.ibm.systemz.common.analysis.jviews;

/**
 * The interface that facilitates callbacks between PCF views through a driver.
 */
public interface IPCFCallback {

    /**
     * Shows the control flow that leads to the given node.
     *
     * @param nodeId the ID of the target node.
     * @return true if successful.
     */
    boolean showFlowTo(int nodeId);

    /**
     * Redraws the flow around the focus node with exit nodes shown or hidden.
     *
     * @param includeExitNodes true to show exit nodes.
     * @param focusNodeId the ID of the focus node.
     * @param flowFrom true for the flow from the focus node, false for the flow to it.
     * @return true if successful.
     */
    boolean doIncludeExitNodes(boolean includeExitNodes, int focusNodeId, boolean flowFrom);
}
