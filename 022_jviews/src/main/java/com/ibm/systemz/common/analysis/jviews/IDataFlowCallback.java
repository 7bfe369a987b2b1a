package com.ibm.systemz.common.analysis.jviews;

/**
 * The interface that facilitates callbacks between data flow views through a "driver",
 * so that views can interact without holding direct references to one another.
 *
 */
public interface IDataFlowCallback {

    /**
     * Selects and reveals the given node in the data flow view.
     *
     * @param nodeId the ID of the node to select and reveal.
     * @return true if successful.
     */
    public boolean selectAndReveal(int nodeId);

    /**
     * Selects and reveals the given element in the data flow view.
     *
     * @param elementID a unique identifier referring to an element type which should be highlighted
     * @return true if successful.
     */
    public boolean selectAndReveal(String elementID);

    /**
     * Shows the data flow for the given node in the data flow view.
     *
     * @param nodeId the ID of the node to show data flow for.
     * @return true if successful.
     */
    public boolean showFlowFor(int nodeId);

    /**
     * Refreshes the data flow view.
     *
     * @return true if successful.
     */
    public boolean refresh();

}
