package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * This interface indicates an ignored error source annotation.  It allows removal of that annotation, and provides related information required
 * to remove the annotation from the file.
 * 
 *
 */
public interface IIgnoredResultAnnotation extends IAnnotationResult{
    /**
     * 
     * @return the error id ignored by this annotation
     */
    public String getIgnoredErrorID();
    
    /**
     * 
     * @param errorLocation error location to check
     * @return True if the location given is within the ignore range.
     */
    public boolean isErrorWithinIgnoredRange(SourceFileRangeLocation errorLocation);
    
    /**
     * 
     * @return the annotation location
     */
    public SourceFileRangeLocation getAnnotationLocation();
    
    /**
     * @param previousSourceLines   The lines of the file
     * @return the description of the removal (see RemoveIgnoreAnnotationResult).
     */
    public RemoveIgnoreAnnotationResult removeIgnoreAnnotation(String[] previousSourceLines);
    
}
