package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule;

import java.util.Vector;

/**
 * Parses the comment text for the HLASM language for TKIGNORE annotations.
 *
 */
public class FindHLAsmIgnoreAnnotationsRule implements ITPFHLAsmCommentRule 
{	
	/**
	 * Parses a full-line comment.  If errors were ignored, the array of results
	 * will contain one or more HLASMIgnoredResult.
	 * 
	 * @param commentLines the lines of the beginning of a comment.
	 * @param location the line number and column number at which the 
	 * comment started.
	 * @param file the resource being parsed.
	 * 
	 * @return a vector of HLASMIgnoredResult (if any).
	 */
	public Vector<IAnnotationResult> parseFullLineComment(String[] commentLines,
			HLASMSourceFileRangeLocation location, ConnectionPath file) 
	{
		// The method always returns a vector, empty when no annotation is found.
		Vector<IAnnotationResult> results = new Vector<IAnnotationResult>();
		
    	if (commentLines != null && commentLines.length > 0)
    	{
    		// Only the first line is checked; a TKIGNORE on any later comment line is not
    		// recognized.
    		String firstLine = commentLines[0];
    		if (IgnoredCommentParserUtiltity.isIgnoreAnnotation(firstLine)) 
    		{
    			String[] idsToIgnore = 
    				IgnoredCommentParserUtiltity.getIgnoredErrorIDs(firstLine);
    			// There is one HLASMIgnoredResult per ID, all sharing the comment's location.
    			for (int i = 0; i < idsToIgnore.length; i++)
    			{
    				((Vector) results).addElement(new HLASMIgnoredResult(idsToIgnore[i], 
    															location, 
    															file));
    			}
    			return results;
    		} // is an ignore annotation (if not, ignore parser)
    	} // commentLines exist
		
		return results;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmCommentRule#parseRemarkStyleComment
	 */
	public Vector<IAnnotationResult> parseRemarkStyleComment(
			String[] commentLines,
			HLASMSourceFileRangeLocation location,
			ConnectionPath file) 
	{
		// do nothing for HLASM remark comments.
		return null;
	}

}
