package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

/**
 * IIgnoredResultAnnotation represents the location and annotation content for a region
 * of code for which certain TKMT errors should be ignored.  It is not meant to interpret
 * the annotation itself, but only to determine if a specific error ID should be ignored.
 *
 */
public class HLASMIgnoredResult implements IIgnoredResultAnnotation, Comparable 
{
	private HLASMSourceFileRangeLocation lineCommentLocation;
	private String ignoredErrorID = null;
    
    /**
     * Defines the resource which is annotated
     */
    private ConnectionPath file;
	
	/**
	 * The constructor.
	 * 
	 * @param ignoredErrorID the ID which should be ignored.
	 * @param location the location of the line which shows to ignore errors.
	 * @param file the file which has a region in which TKMT errors are ignored.
	 */	
	public HLASMIgnoredResult(String ignoredErrorID, 
			                  HLASMSourceFileRangeLocation location,
			                  ConnectionPath file)
	{
		lineCommentLocation = location;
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
	 * Determines if the error starts on the line directly after the line
	 * on which the TKIGNORE annotation is found.
	 * 
	 * @param errorLocation the location of the error to be ignored.
	 * 
	 * @return true if the error should be ignored.
	 */
	public boolean isErrorWithinIgnoredRange
	               (SourceFileRangeLocation errorLocation) 
	{
		boolean ignored = false;
		
		// Only HLASM locations can match; any other SourceFileRangeLocation is never ignored.
		if (errorLocation != null && lineCommentLocation != null && 
			errorLocation instanceof HLASMSourceFileRangeLocation) 
		{
			HLASMSourceFileRangeLocation errorInstructionLocation = 
				(HLASMSourceFileRangeLocation)errorLocation;
			if (errorInstructionLocation.getStartLineNumber() == 
				lineCommentLocation.getEndLineNumber()+1)
			{
				ignored = true;
			}
		}
		
		return ignored;
	}
	
	/**
	 * Retrieves the range of source lines on which the annotation exists.
	 * 
	 * @return the range.
	 */
	public SourceFileRangeLocation getAnnotationLocation() 
	{
		return lineCommentLocation;
	}
	
	/**
     * Removes the TKIGNORE annotation represented by this object from the
     * correct location and returns information about what was removed.
     * If the content or the error ID is missing, null is returned.
     * 
     * @param previousContent the text of the file from which this annotation
     * should be removed.
     * @return the result of removing the annotation, including the modified
     * text with the annotation line or portion of line removed.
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
    	// Only the annotation's start line is examined, converted to a 0-based index.
    	int lineIndex = lineCommentLocation.getStartLineNumber() - 1;
    	
    	boolean idonlyremoved = false;
		boolean deletedAnnotation = false;
		if (previousContent != null && previousContent.length > lineIndex) 
    	{
			String existingComment = previousContent[lineIndex];
			int meatStartIndex = existingComment == null ? -1 :
				existingComment.indexOf("TKIGNORE");
			if (existingComment != null && meatStartIndex >= 0) 
			{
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
				
				// The line has several IDs, so only this one is dropped.
				if (containsErrorID && ignoredIDList.length > 1) 
				{
					String[] remainingIDs = 
						IgnoredCommentParserUtiltity.removeErrorIDFromArray(ignoredIDList, getIgnoredErrorID(),result);
					String updatedComment = 
						IgnoredCommentParserUtiltity.constructNewIgnoreComment(remainingIDs, "HLASM");
					// Text before the marker, such as the leading "*", is kept, and only the part
					// from TKIGNORE on is rebuilt.
					updatedContent[lineIndex] = 
						existingComment.substring(0, meatStartIndex) + 
						updatedComment;
					deletedAnnotation = true;
					idonlyremoved = true;
					try
					{
						// Columns are 0-based offsets from the TKIGNORE marker, not from the line
						// start, with an inclusive end. This search is case-sensitive, so an ID
						// matched with a different case leaves the columns unset.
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
				if (!idonlyremoved && containsErrorID && ignoredIDList.length == 1) 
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
			} // contains a TKIGNORE marker!
    	} // line exists!
    	
    	// entireLineRemoved is true even when nothing was deleted, so check wasAnnotationDeleted
    	// first.
    	result.setEntireLineRemoved(!idonlyremoved);
    	result.setUpdatedContents(updatedContent);
    	result.setWasAnnotationDeleted(deletedAnnotation);
    	
        return result;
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
	 * Results compare by file name ignoring case, then by reversed location. Any object that is
	 * not an IIgnoredResultAnnotation compares as 0.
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
		if (fileNameComparison == 0) {
			// reverse order of locations
			return -lineCommentLocation.compareTo
					(other.getAnnotationLocation());
		}
		return fileNameComparison;
	}
	
	/**
	 * @return this representation of HLASMIgnoredResult
	 */
	public String toString()
	{
		// This requires a non-null location and file.
		return "Ignoring ["+ignoredErrorID+"] (location = "+
		lineCommentLocation.toString()+") in file: "+
		file.getAbsoluteName();
	}
}
