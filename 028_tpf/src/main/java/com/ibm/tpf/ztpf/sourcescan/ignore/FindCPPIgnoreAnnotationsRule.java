package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ITPFCPPCommentRule;

import java.util.Collection;
import java.util.Vector;

/**
 * Parses the comment text for Block or Full-Line comments within code
 * for TKIGNORE annotations.
 *
 */
public class FindCPPIgnoreAnnotationsRule implements ITPFCPPCommentRule 
{	/**
	 * Parses a block comment.  If errors were ignored, the array of results
	 * will contain one or more CPPIgnoredResult.
	 * 
	 * @param commentLines the lines of the beginning of a comment.
	 * @param location the line number and column number at which the 
	 * comment started.
	 * @param file the resource being parsed.
	 * 
	 * @return a vector of CPPIgnoredResult (if any).
	 */
	public Vector<IAnnotationResult> parseBlockComment(
			String[] commentLines,
			SourceFileRangeLocation location,
			ConnectionPath file)
	{
		Vector<IAnnotationResult> results = new Vector<IAnnotationResult>();
		
		// Lines are joined with no separator. The first line's start column is then applied to the
		// joined text.
		String fullCommentLine = "";
    	if (commentLines != null)
    	{
    		for (int i = 0; i < commentLines.length; i++)
    		{
    			fullCommentLine += commentLines[i];
    		}
    	}
    	// fullCommentLine is never null here, so this always yields a vector.
    	Vector<CPPIgnoredResult> curResults = 
    		parseFullLineComment(fullCommentLine, location, file);
    	if (curResults != null)
    	{
    		results.addAll((Collection) curResults);
    	}
		
		return results;
	}
	
	/**
	 * Parses a full line of text and returns any errors IDs marked as
	 * ignored.
	 * 
	 * @param commentLine the line of text, beginning exactly at the beginning
	 * of the comment opening (i.e. /* or //).
	 * @return an array of ignored results (if any)
	 */
	public Vector<CPPIgnoredResult> parseFullLineComment
	               (String commentLine, SourceFileRangeLocation location,
	            	ConnectionPath file)
	{
		// Null text gives null. Any other input gives a vector, possibly empty.
		if (commentLine == null) {return null;}
		Vector<CPPIgnoredResult> results = new Vector<CPPIgnoredResult>();
		
		// The start column is 1-based, so column 5 drops the first 4 characters. It must lie
		// between 1 and the text length plus 1, or substring throws.
		commentLine = commentLine.substring(location.getStartColumnNumber() - 1);
		commentLine = 
			IgnoredCommentParserUtiltity.stripCPPCommentDelimiters(commentLine);
		if (IgnoredCommentParserUtiltity.isIgnoreAnnotation(commentLine)) 
		{
			String[] idsToIgnore = 
				IgnoredCommentParserUtiltity.getIgnoredErrorIDs(commentLine);
			for (int i = 0; i < idsToIgnore.length; i++)
			{
				// There is one result per ID, and all of them share the same location object.
				results.addElement(new CPPIgnoredResult(idsToIgnore[i],
						                                location,
						                                file));
			}
		} // is an ignore annotation (if not, ignore parser)
		
		return results;
	}

	/*
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ITPFCPPCommentRule#parseUntilLineEndComment
	 */
	public Vector<IAnnotationResult> parseUntilLineEndComment(
			String commentText,
			SourceFileRangeLocation location,
			ConnectionPath file)
	{
		// line-end comments are not parsed for annotations
		return null;
	}
}
