package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.sourcescan.engine.results.api.AnnotationDescription;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * 
 * Inserts ignore annotations for C \ CPP 
 *
 */
public class CPPCommentInserter implements IAnnotationInserter 
{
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
			// The line is read at index lineNumber - 1; for example, lineNumber 5 reads
			// fileContents[4].
			String lineText = fileContents[lineNumber-1];
			// The search is case-sensitive. A marker anywhere on the line counts, whether or not
			// it sits inside a comment.
			int ignoreIndex = lineText.indexOf("TKIGNORE");
			if (ignoreIndex >= 0)
			{
				String annotationText = 
					IgnoredCommentParserUtiltity.
					stripCPPCommentDelimiters(lineText);
				// The range runs from column 1 to the line length, so replacing it overwrites the
				// whole line, not just the comment.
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
    	return elementLocation.getStartLineNumber() - 1;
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
		return new String[] {"/*" + annotationContent + "*/"};
	}
	
}
