package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * This interface indicates an annotation.
 * 
 *
 */
public interface IAnnotationResult {
    /**
     * 
     * @return the file which contains the annotation
     */
    public ConnectionPath getAnnotationResultFile();
}
