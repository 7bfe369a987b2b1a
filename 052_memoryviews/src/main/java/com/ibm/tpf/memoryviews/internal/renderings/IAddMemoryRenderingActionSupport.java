package com.ibm.tpf.memoryviews.internal.renderings;

/**
 * Implemented by views that report whether they offer the add rendering action.
 */
public interface IAddMemoryRenderingActionSupport
{
    /**
     * @return true if the "add rendering" action is supported by
     * this view.
     */
    public boolean isAddRenderingActionSupported();
}
