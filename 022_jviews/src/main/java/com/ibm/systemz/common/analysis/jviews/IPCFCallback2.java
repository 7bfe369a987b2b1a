package com.ibm.systemz.common.analysis.jviews;

import java.util.HashMap;

/**
 * The interface that facilitates callbacks between PCF views through a driver.
 *
 */
public interface IPCFCallback2 extends IPCFCallback {

    /**
     * Shows the flow between two given nodes.
     *
     * @param fromID the ID of the starting node.
     * @param toID the ID of the target node.
     * @return true if successful.
     */
    boolean showFlowFromHereToHere(int fromID, int toID);

    /**
     * Returns information about the filtered nodes for the given node.
     *
     * @param currNodeID the current node ID.
     * @return the hash map.
     */
    public HashMap<Integer, String> getFilteredNodesInfo(int currNodeID);

    /**
     * Obtains the name of the specified node.
     *
     * @param nodeId a unique identifier of the node to obtain the name of.
     * @return the name of the node.
     */
    String getFromNodeName(int nodeId);
}
