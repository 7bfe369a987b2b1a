/*
 * Scans a Sabretalk line-end comment for a TKIGNORE annotation and turns each ignored error ID
 * into a SabretalkIgnoredResult located on that comment's line. Leading whitespace is skipped and
 * comment delimiters are stripped through IgnoredCommentParserUtiltity before the annotation check
 * and ID extraction.
 */
package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabretalkCommentRule;

import java.util.Collection;
import java.util.Vector;

/**
 * This implements parsing on a Sabretalk comment.
 *
 */
public class FindSabretalkIgnoreAnnotationsRule 
	   implements ISabretalkCommentRule 
{

	/* 
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabretalkCommentRule#parseUntilLineEndComment(java.lang.String, int, com.ibm.tpf.connectionmgr.core.ConnectionPath)
	 */
	public Vector<IAnnotationResult> parseUntilLineEndComment(String commentText, 
			                                                  int lineNumber, 
			                                                  ConnectionPath file) 
	{
		Vector<SabretalkIgnoredResult> results = null;
		// A null or all-whitespace comment skips parsing, so the method returns null.
		if (commentText != null && commentText.trim().length() > 0)
		{
			results = new Vector<SabretalkIgnoredResult>();
			
			// Counts leading whitespace so the 1-based start column points at the first visible
			// character; for "  TKIGNORE ..." this gives 2, so the start column is 3.
			int firstNonSpace = 0;
			while (firstNonSpace < commentText.length() &&   
				   Character.isWhitespace(commentText.charAt(firstNonSpace)))
			{
				firstNonSpace ++;
			}
			// Taken before trimming, so the end column spans the whole comment text as passed in.
			int originalLength = commentText.length();
			commentText = commentText.substring(firstNonSpace);

			commentText = 
				IgnoredCommentParserUtiltity.stripCPPCommentDelimiters(commentText);
			if (IgnoredCommentParserUtiltity.isIgnoreAnnotation(commentText)) {
				String[] idsToIgnore = 
					IgnoredCommentParserUtiltity.getIgnoredErrorIDs(commentText);
				if (idsToIgnore != null)
				{
					for (int i = 0; i < idsToIgnore.length; i++)
					{
						results.addElement(
								new SabretalkIgnoredResult(
										idsToIgnore[i], 
										new SourceFileRangeLocation(
												lineNumber,
										        firstNonSpace+1,						
										        lineNumber,
										        originalLength),
								        file));
					}
				}
			} // is an ignore annotation (if not, ignore parser)
		} // not an empty comment

		Vector<IAnnotationResult> retVal = null;
		// Both an empty scan and a blank comment give null, never an empty vector.
		if (results != null && results.size() > 0)
		{
			retVal = new Vector<IAnnotationResult>();
			retVal.addAll((Collection) results);
		}
		return retVal;
	}

}
