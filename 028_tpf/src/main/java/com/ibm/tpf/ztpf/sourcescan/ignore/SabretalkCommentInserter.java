/*
 * Finds and builds one-line ignore annotations in source text. Insertion rows turn 1-based line
 * numbers into 0-based rows. Lookup reads one line and returns its comment text, with the comment
 * delimiters stripped, plus a range covering the whole line. New annotations are wrapped in a
 * block comment that starts with a space.
 */
package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.sourcescan.engine.results.api.AnnotationDescription;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class SabretalkCommentInserter implements IAnnotationInserter { 
	public int getFullLineAnnotationInsertionPoint(SourceFileRangeLocation elementLocation, String[] documentText) { 
		// this is the row in the Document, NOT the actual line number
		return elementLocation.getStartLineNumber() - 1; 
	}
	
	public AnnotationDescription getExistingAnnotationText(int lineNumber, String[] fileContents) { 
		AnnotationDescription existingAnnotation = null;
		
		if ( (fileContents != null) && (fileContents.length > lineNumber) && (lineNumber > 0) ) {
			String givenLineText = fileContents[lineNumber - 1]; 
		
			int ignoreIndex = givenLineText.indexOf(IgnoredCommentParserUtiltity.S_IGNORE_COMMENT_PREFIX); 
			
			if (ignoreIndex >= 0) { 
				// If the trimmed line does not start with a comment, this gives empty text even
				// though the prefix appears later in the line.
				String annotationText = IgnoredCommentParserUtiltity.stripCPPCommentDelimiters(givenLineText); 
				
				SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, 1, lineNumber, givenLineText.length()); 
				
				existingAnnotation = new AnnotationDescription(annotationText, location); 
			}
		}
		
		return existingAnnotation; 
	}
	
	public String[] getFullyCommentedAnnotation(String annotationContent) { 
		return new String[] { " /*" + 
			annotationContent + "*/" }; 
	}
}
