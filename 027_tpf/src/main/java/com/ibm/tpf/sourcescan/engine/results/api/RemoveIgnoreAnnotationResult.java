package com.ibm.tpf.sourcescan.engine.results.api;

/**
 * 
 * This class defines the effects of removing an ignore annotation on a line of a file.
 */
public class RemoveIgnoreAnnotationResult {
    
    /**
     * Set to TRUE if the entire line is being removed.
     * Otherwise the start column and end columns are set.
     */
    private boolean entireLineRemoved = false;
    
    
    /**
     * beginning text column in the file which is to be deleted, -1 if not set.
     */
    private int removalStartColumn = -1;
    
    /**
     * ending text column in the file which is to be deleted, -1 if not set.
     */
    private int removalEndColumn = -1;
    
    /**
     *  if TRUE, the removed annotation is followed by a comma.
     */
    private boolean followedByComma = false;
    
    /**
     *  if TRUE, the removed annotation is preceded by a comma.
     */
    private boolean precededByComma = false;
    
    /**
     *  if TRUE, removeIgnoreAnnotation() deleted an annotation.
     */
    private boolean wasAnnotationDeleted = false;
    
    /**
     * content of the file before removal of the annotation
     */
    private String[] previousContents = null;
    
    /**
     * contents of the file after removal of the annotation
     */
    private String[] updatedContents = null;
    
    
    /**
     * Default public constructor
     */
    public RemoveIgnoreAnnotationResult() {
        
    }
    
    /**
     * @return Returns the entireLineRemoved.
     */
    public boolean isEntireLineRemoved() {
        return entireLineRemoved;
    }
    
    /**
     * @param entireLineRemoved The entireLineRemoved to set.
     */
    public void setEntireLineRemoved(boolean entireLineRemoved) {
        // Setting this does not reset the column fields; callers should check it before relying on
        // the removal columns.
        this.entireLineRemoved = entireLineRemoved;
    }
    
    /**
     * @return Returns the removalStartColumn.
     */
    public int getRemovalStartColumn() {
        // Stays -1 until the setter is called, so -1 in either column means no partial-line range
        // was recorded.
        return removalStartColumn;
    }
    
    /**
     * @param removalStartColumn The removalStartColumn to set.
     */
    public void setRemovalStartColumn(int removalStartColumn) {
        // No range check is made against removalEndColumn or the line length.
        this.removalStartColumn = removalStartColumn;
    }
    
    /**
     * @return Returns the removalEndColumn.
     */
    public int getRemovalEndColumn() {
        return removalEndColumn;
    }
    
    /**
     * @param removalEndColumn The removalEndColumn to set.
     */
    public void setRemovalEndColumn(int removalEndColumn) {
        this.removalEndColumn = removalEndColumn;
    }
    
    /**
     * @return Returns the updatedContents.
     */
    public String[] getUpdatedContents() {
        // Null until setUpdatedContents is called.
        return updatedContents;
    }
    
    /**
     * @param updatedContents The updatedContents to set.
     */
    public void setUpdatedContents(String[] updatedContents) {
        // The array is kept by reference, not copied, so later changes the caller makes to it show
        // through getUpdatedContents.
        this.updatedContents = updatedContents;
    }
    
    /**
     * @return Returns the previousContents.
     */
    public String[] getPreviousContents() {
        return previousContents;
    }
    
    /**
     * @param previousContents The previousContents to set.
     */
    public void setPreviousContents(String[] previousContents) {
        // Also stored by reference, not copied.
        this.previousContents = previousContents;
    }
    
    /**
     * @return Returns the followedByComma.
     */
    public boolean isFollowedByComma() {
        return followedByComma;
    }
    
    /**
     * @param followedByComma The followedByComma to set.
     */
    public void setFollowedByComma(boolean followedByComma) {
        this.followedByComma = followedByComma;
    }
    
    /**
     * @return Returns the precededByComma.
     */
    public boolean isPrecededByComma() {
        return precededByComma;
    }
    
    /**
     * @param precededByComma The precededByComma to set.
     */
    public void setPrecededByComma(boolean precededByComma) {
        this.precededByComma = precededByComma;
    }
    
    /**
     * @return Returns the wasAnnotationDeleted.
     */
    public boolean isWasAnnotationDeleted() {
        // Defaults to false, so a newly constructed result reports that nothing was deleted until
        // the setter is called.
        return wasAnnotationDeleted;
    }
    
    /**
     * @param wasAnnotationDeleted The wasAnnotationDeleted to set.
     */
    public void setWasAnnotationDeleted(boolean wasAnnotationDeleted) {
        this.wasAnnotationDeleted = wasAnnotationDeleted;
    }
}
