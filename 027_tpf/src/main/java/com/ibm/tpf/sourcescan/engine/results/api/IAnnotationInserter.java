package com.ibm.tpf.sourcescan.engine.results.api;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * 
 * This interface defines methods which find and build annotations for a given error location
 */
public interface IAnnotationInserter  {
    /**
     * Finds the line at which an annotation for the given error location is inserted.
     * 
     * @param entityLocation location of the error.
     * @param fileLines contents of full file.
     * @return the line in the file where to place the annotation.
     */
    public int getFullLineAnnotationInsertionPoint(SourceFileRangeLocation entityLocation, String[] fileLines) ;
     
    /**
     * This method should interrogate the file and get the annotation which the error at the given line is tied to.
     * 
     * @param errorLine line of the error.
     * @param fileLines contents of full file.
     * @return the description of the existing annotation.
     */
     	public AnnotationDescription getExistingAnnotationText(int errorLine, String[] fileLines);
     	
     	/**
     	 * 
     	 * @param contentsToAdd  the data to show up in the annotation body.
     	 * @return the lines of the fully commented annotation.
     	 */
        public String[] getFullyCommentedAnnotation(String contentsToAdd);
}
