package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Represents a TKIGNORE annotation in the C or CPP language for a TPF system.
 *
 */
public class CPPIgnoredResult implements IIgnoredResultAnnotation, Comparable
{
    /**
     * The location of the the block comment annotation.
     */
    SourceFileRangeLocation blockCommentLocation = null;
    
    /**
     * A specific TKMT error ID within the TKIGNORE annotation that should mark
     * a region where TKMT errors should be ignored.
     */
    String ignoredErrorID = null;
    
    /**
     * Defines the resource which is annotated
     */
    private ConnectionPath file;

    /**
     * Constructor.
     */
    public CPPIgnoredResult()
    {
        
    }

    /**
     * Constructor which sets all fields.
     * 
     * @param ignoredErrorID the ID of the error to mark as ignored.
     * @param blockCommentLocation the location of the annotation block.
     * @param file the source file in which the ignored error was found.
     */
    public CPPIgnoredResult(String ignoredErrorID, 
    		                SourceFileRangeLocation blockCommentLocation,
    		                ConnectionPath file)
    {
        // Fields are stored as given, without null checks. removeIgnoreAnnotation, compareTo and
        // toString rely on the location and file being set.
        this.blockCommentLocation = blockCommentLocation;
        this.ignoredErrorID = ignoredErrorID;
        this.file = file;
    }
    
    /*
     * @see com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation#getIgnoredErrorID()
     */
    public String getIgnoredErrorID()
    {
        return ignoredErrorID;
    }

    /**
     * Sets the TKMT error ID that should be ignored.
     * 
     * @param ignoredErrorID the ID of the error to mark as ignored.
     */
    public void setIngoredErrorID(String ignoredErrorID)
    {
        this.ignoredErrorID = ignoredErrorID;
    }

    /**
     * Retrieves the range of source lines on which the annotation exists.
     * 
     * @return the range.
     */
    public SourceFileRangeLocation getAnnotationLocation()
    {
        return blockCommentLocation;
    }
    
    /**
     * sets the range of source lines on which the annotation exists.
     * 
     * @param location the range.
     */
    public void setAnnotationLocation(SourceFileRangeLocation location)
    {
    	this.blockCommentLocation = location;
    }

    /**
     * Retrieves the file which is annotated. 
     * 
     * @return the model representation for this resource.
     */
	public ConnectionPath getAnnotationResultFile() 
	{
		return file;
	}
	
	/**
	 * Sets the file which is annotated. 
	 * 
	 * @param file the model representation for this resource.
	 */
	public void setAnnotationResultFile(ConnectionPath file)
	{
		this.file = file;
	} 
    
    /*
     * @see com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation
     */
    public RemoveIgnoreAnnotationResult removeIgnoreAnnotation
         (String[] previousContent)
    {
    	// The caller gets null rather than an empty result when there is nothing to work with.
    	if (previousContent == null) {return null;}
    	if (getIgnoredErrorID() == null) {return null;}
    	
    	RemoveIgnoreAnnotationResult result = new RemoveIgnoreAnnotationResult();
    	result.setPreviousContents(previousContent);
    	
    	// A copy, so an ID-only edit below leaves the caller's array and the stored previous
    	// contents as they were.
    	String[] updatedContent = previousContent.clone();
    	// Converts the 1-based annotation lines to 0-based array indexes.
    	int startLineIndex = blockCommentLocation.getStartLineNumber() - 1;
    	int endLineIndex = blockCommentLocation.getEndLineNumber() - 1;
    	
    	boolean idOnlyRemoved = false;
		boolean deletedAnnotation = false;
		// If the range ends past the file, nothing is changed. The result then reports no
		// deletion, but entireLineRemoved is true.
		if (previousContent.length > endLineIndex) 
    	{
			for (int lineIndex = startLineIndex; lineIndex <= endLineIndex; lineIndex++)
    		{
    			String existingComment = previousContent[lineIndex];
    			if (existingComment == null) {continue;}
    			int meatStartIndex = 
    					existingComment.indexOf("TKIGNORE");
    			if (meatStartIndex < 0) {continue;}
    			String existingCommentMeat = 
    					existingComment.substring(meatStartIndex);
    			String[] ignoredIDList = 
    					IgnoredCommentParserUtiltity.getIgnoredErrorIDs(existingCommentMeat);
    			boolean containsErrorID = false;
    			if (ignoredIDList != null && ignoredIDList.length > 0) 
    			{
    				for (int i = 0; i < ignoredIDList.length; i++) 
    				{
    					// IDs match case-insensitively.
    					if (ignoredIDList[i].equalsIgnoreCase(getIgnoredErrorID())) 
    					{
    						containsErrorID = true;
    					}
    				}
    			}
    			
    			// The line has several IDs, so only this one is dropped. The comment is rewritten
    			// as a fresh block comment, and any text before the comment on that line is kept.
    			if (containsErrorID && ignoredIDList.length > 1) 
    			{
    				String[] remainingIDs = 
    						IgnoredCommentParserUtiltity.removeErrorIDFromArray(ignoredIDList, getIgnoredErrorID(),result);
    				String updatedComment = 
    						IgnoredCommentParserUtiltity.constructNewIgnoreComment(remainingIDs, "C\\CPP");
    				int commentStartIndex = Math.max(existingComment.lastIndexOf("/*", meatStartIndex),
    						existingComment.lastIndexOf("//", meatStartIndex));
    				updatedContent[lineIndex] = existingComment.substring(0, Math.max(commentStartIndex, 0)) +
    						"/*"+updatedComment+"*/";
    				deletedAnnotation = true;
    				// Once set, this stops the whole-line deletion below for every later line in
    				// the range.
    				idOnlyRemoved = true;
    				try
    				{
    					// Columns are 0-based offsets into the text starting at TKIGNORE, with an
    					// inclusive end. For "TKIGNORE AB12" and ID AB12 they are 9 and 12. This
    					// search is case-sensitive, so an ID matched with a different case leaves
    					// the columns unset.
    					if (existingCommentMeat.indexOf(getIgnoredErrorID()) >= 0)
    					{
    						result.setRemovalStartColumn(existingCommentMeat.indexOf(getIgnoredErrorID()));
    						result.setRemovalEndColumn(existingCommentMeat.indexOf(getIgnoredErrorID()) + getIgnoredErrorID().length() - 1);
    					}
    				}
    				catch (Exception e)
    				{
    					e.printStackTrace();
    				}
    			}

    			// The ID is the only one on the line, so the line is dropped by copying every
    			// other line into a new array one element shorter.
    			if (!idOnlyRemoved && containsErrorID && ignoredIDList.length == 1) 
    			{
    				updatedContent = new String[previousContent.length - 1];
    				
    				int updateIndex = 0;
    				for (int i = 0; i < previousContent.length; i++) 
    				{
    					if (i != lineIndex) 
    					{
    						updatedContent[updateIndex++] = 
    								previousContent[i];
    					}
    				}
    				
    				deletedAnnotation = true;
    			} // remove whole line!
    		}
    	} // line exists!
    	
    	// entireLineRemoved is true even when nothing was deleted, so check wasAnnotationDeleted
    	// first.
    	result.setEntireLineRemoved(!idOnlyRemoved);
    	result.setUpdatedContents(updatedContent);
    	result.setWasAnnotationDeleted(deletedAnnotation);
    	
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation#isErrorWithinIgnoredRange(com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation)
     */
    public boolean isErrorWithinIgnoredRange(SourceFileRangeLocation errorLocation)
    {
    	boolean ignored = false;
    	
    	if (errorLocation != null && blockCommentLocation != null)
    	{
    		if (blockCommentLocation.getEndLineNumber() + 1 
    			                         == 
    			errorLocation.getStartLineNumber())
    		{
    			ignored = true;
    		}
    	}
    	
    	return ignored;
    }

	/**
	 * Compares by file name, then by reversed annotation location.
	 * Returns 0 if the given object is not an ignored result annotation.
	 */
	public int compareTo(Object object) 
	{
		if (!(object instanceof IIgnoredResultAnnotation)) 
		{
			return 0;
		}
		IIgnoredResultAnnotation other = 
			(IIgnoredResultAnnotation)object;
		String thisFileName = null;
		String otherFileName = null;
		if (file != null)
		{
			thisFileName = file.getAbsoluteName();
		}
		if (other != null && other.getAnnotationResultFile() != null)
		{
			otherFileName = 
				other.getAnnotationResultFile().getAbsoluteName();
		}
		
		// Both this result and the other one need a file. A null name on either side makes
		// compareToIgnoreCase throw.
		int fileNameComparison = 
			thisFileName.compareToIgnoreCase(otherFileName);
		// Within one file the order is reversed. If removals follow this order, deleting a whole
		// line leaves the line numbers of annotations still to be processed unchanged.
		if (fileNameComparison == 0) {
			// reverse order of locations
			return -blockCommentLocation.compareTo
					(other.getAnnotationLocation());
		}
		return fileNameComparison;
	}
	
	/**
	 * @return this representation of a CPPIgnoredResult
	 */
	public String toString()
	{
		// This requires a non-null location and file.
		return "Ignoring ["+ignoredErrorID+"] (location = "+
		blockCommentLocation.toString()+") in file: "+
		file.getAbsoluteName();
	}
}
