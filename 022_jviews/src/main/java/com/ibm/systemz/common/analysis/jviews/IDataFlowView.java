package com.ibm.systemz.common.analysis.jviews;

import java.util.List;

/**
 * The interface that a data flow view must use in order to make any use of the {@link IDataFlowCallback}s.
 * With one method, its intended to get a list of the datatypes within a page or file.
 *  
 */
public interface IDataFlowView {
    /**
     * Returns all of the objects in the page or file, abstract.
     * @return a list of the elements in a file.
     */
    public List<Object> getAllObjects();

}
