package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Defines the results of searching a source file for an annotation.
 * This class contains
 * <ol>
 * <li> the annotation text which was found.</li>
 * <li> The location of the annotation itself.</li>
 * </ol>
 */
public class AnnotationDescription {
    /**
     * These fields are package-private, so classes in this package can read or replace them
     * directly, bypassing the getters.
     */
    String annotationText;
    SourceFileRangeLocation annotationLocation;
    
    /**
     * Arguments are stored as given, with no null check or copy.
     */
    public  AnnotationDescription( String annotationText1, SourceFileRangeLocation location1) {
        annotationLocation = location1;
        annotationText = annotationText1;
    }

    /**
     * @return Returns the annotationLocation.
     */
    public SourceFileRangeLocation getAnnotationLocation() {
        return annotationLocation;
    }

    /**
     * @return Returns the annotationText.
     */
    public String getAnnotationText() {
        return annotationText;
    }
    
}
