package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;

/**
 * This interface is used to describe functions which filter results.
 * 
 *
 */
public interface IResultFilter {
    /**
     * @param instance the result to check
     * @return TRUE if this instance is wanted.
     */
    public boolean includeResult(MarkerInformation instance);
}
