package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.sourcescan.engine.results.api.AnnotationDescription;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.util.HLASMLanguageExtension;

/**
 * 
 * Inserts ignore annotations for HLASM source code 
 *
 */
public class HLASMCommentInserter implements IAnnotationInserter 
{
	  /** maximum length of the annotation text written into a comment line */
	  private static final int MAX_LINE_LENGTH = 70;
	  
	/**
	 * Retrieves any existing annotation inserted by the 'add annotation' 
	 * functionality for the specified line using the active language
	 * editing extension.  If this implementation does not understand the
	 * source inspector syntax specified by the given content, null should
	 * be returned.
	 * 
	 * @param lineNumber the line number of the TKMT result associated
	 * with this reported error.  Usually, implementations will use the
	 * line BEFORE this to check for existing annotations. 
	 * @param fileContents the full text of the uncommented source file.
	 *  
	 * @return the existing annotation on the given line, as well as the
	 * location where the text should be replaced if the user adds an
	 * annotation on top of the existing text.
	 */
	public AnnotationDescription getExistingAnnotationText(int lineNumber,
			String[] fileContents) 
	{
		AnnotationDescription existingAnnotation = null;
		
		// lineNumber must be at least 1 and below fileContents.length, so the last line of the
		// file is never examined.
		if (fileContents != null && 
			fileContents.length > lineNumber && lineNumber > 0)
		{
			String lineText = fileContents[lineNumber-1];
			int ignoreIndex = lineText.indexOf("TKIGNORE");
			if (ignoreIndex >= 0)
			{
				// The text is kept from the marker onward, so the leading "*" and anything before
				// TKIGNORE are excluded, unlike the C version which strips delimiters.
				String annotationText = lineText.substring(ignoreIndex);
				SourceFileRangeLocation location =
					new SourceFileRangeLocation(lineNumber, 1, lineNumber,
							                    lineText.length());
				existingAnnotation = 
					new AnnotationDescription(annotationText, location);
			}
		}
		
		return existingAnnotation;
	}

	/**
     * Returns the line number of the line to which this annotation
     * should be inserted.  This should take into consideration any
     * annotations before the given line.
     * 
     * @param elementLocation a source file range location which defines
     * the span of the element in the given file.  It may be a location
     * within the line which should be inserted.
     * @param documentText the full text of the TPF-compatible source file
     * contents that should be found if any special processing should
     * be performed to figure out the real insertion point.
     * 
     * @return the line at which the TKIGNORE annotation should be added.
     * this is a 1-based line number.
     * 
     */
    public int getFullLineAnnotationInsertionPoint
               (SourceFileRangeLocation elementLocation,
            	String[] documentText)
    {
    	// -99 is returned only when elementLocation is null.
    	int insertionLine = -99;
    	
    	if (elementLocation == null) {return insertionLine;}
    	insertionLine = elementLocation.getStartLineNumber() - 1;
    	
    	if (insertionLine == 0) {return insertionLine;}
    	
    	// The continuation walk is skipped when there is no text or the element starts on or past
    	// the last line.
    	if (documentText == null || 
    	    documentText.length <= elementLocation.getStartLineNumber()) 
    	{
    		return insertionLine;
    	}
    	
    	String nextBefore = documentText[insertionLine - 1];
    	while (HLASMLanguageExtension.isContinuedLine(nextBefore) &&
    		   insertionLine > 1)
    	{
    		insertionLine--;
    		nextBefore = documentText[insertionLine - 1];
    	}
    	
    	
    	return insertionLine;
    }
	
	/**
	 * Retrieves a version of the given annotation text which has been modified
	 * to include all region markers, etc. which need to be active to comment
	 * out the given line.  Also, each line may require partial comment 
	 * delimiters to continue comments across multi-line annotations.
	 * 
	 * @param annotationContent the text which needs to be commented out.
	 * 
	 * @return a localized text which can be inserted to comment out the
	 * checked in text.  If no text needs to be inserted before the line,
	 * null should be returned.
	 */
	public String[] getFullyCommentedAnnotation
	                (String annotationContent) 
	{
		String[] result = null;
        
		if (annotationContent != null) {
			String truncatedText = annotationContent;
			// Text longer than 70 characters is cut to its first 70, so the comment line is at
			// most 71 characters including the "*".
			if (truncatedText.length() > MAX_LINE_LENGTH) {
				truncatedText = truncatedText.substring(0,MAX_LINE_LENGTH);
			}
			// The result is always a single line; null content gives null, meaning nothing is
			// inserted.
			result = new String[]{"*"+(truncatedText)};
        }
		
        	return result;
		
	}

}
