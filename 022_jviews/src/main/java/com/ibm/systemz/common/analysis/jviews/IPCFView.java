package com.ibm.systemz.common.analysis.jviews;

import java.util.List;

/**
 * The interface that a program control flow view must use in order to make any use of the {@link IPCFCallback}s.
 * 
 */
public interface IPCFView {
    /**
     * Returns all of the objects in the page or file, abstract.
     * @return a list of the elements in a file.
     */
    public List<Object> getAllObjects();
    
    /**
     * Tells the view to show all nodes.
     */
    public void showAll();

}
