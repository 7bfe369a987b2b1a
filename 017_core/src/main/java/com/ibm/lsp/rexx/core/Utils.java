/*
 * Converts between Eclipse document offsets and LSP line and column ranges, and cleans up parser
 * strings and URIs. Lookup failures are logged rather than thrown and come back as null, -1 or
 * zeroed positions.
 */
package com.ibm.lsp.rexx.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

public class Utils {
	public static Range toRange(IDocument doc, int start, int length) {
		int[] loc = null;
		int[] endLoc = null;
		Range range = null;
		
		// A start and length of both 0 give a null range; for example, start 4 and length 3 cover
		// offsets 4 to 7.
		if (start > 0 || length > 0) {
			loc = toLineAndColumn(doc, start);
			endLoc = toLineAndColumn(doc,  start + length);
			if (loc == null) {
				loc = new int[2];
			}
			if (endLoc == null) {
				endLoc = new int[2];
			}
			
			range = new Range(new Position(loc[0],loc[1]),new Position(endLoc[0],endLoc[1]));
		}
		
		return range;
	}
	
	public static int[] toLineAndColumn(IDocument document, int offset) {
		int line;
		try {
			line = document.getLineOfOffset(offset);
			int column = offset - document.getLineOffset(line);
			return new int[] {line,column};
		} catch (BadLocationException e) {
			RexxLanguageServerPlugin.logException(e.getMessage(), e);
		}
		
		return null;
	}
	
	public static int toOffset(IDocument document, int line, int column) {
		// Stays -1 when the line is outside the document; the column is added without any bounds
		// check.
		int offset = -1;
		try {
			int lineOffset = document.getLineOffset(line);
			offset = lineOffset + column;
		} catch (BadLocationException e) {
			RexxLanguageServerPlugin.logException(e.getMessage(), e);
		}
		
		return offset;
	}
	
	// parser returns parts with numbers starting at '1', lsp is zero based
	// parser goes 1-5 which is inclusive
	
	public static Range toRange(int startLine, int startCol, int endLine, int endCol) {
		// The start is shifted to zero-based, but the end column is not, because the parser's
		// inclusive end equals LSP's exclusive end; parser 2,3 to 2,7 becomes 1,2 to 1,7.
		return new Range(new Position(startLine-1, startCol-1), new Position(endLine-1, endCol));
	}
	
	public static String stripQuotes(String s) {
		String result = s;
		
		String str = s.trim();
		// Quotes are tested on the untrimmed string, so a padded quoted value is returned
		// unchanged; "ab" with its quotes becomes ab, taken from the trimmed copy.
		if (s.length()>1 && s.startsWith("\"") && s.endsWith("\"") ) {
			str = str.substring(1,str.length()-1);
			result = str;
		}
		
		return result;
	}
	
	public static String decodeUri(String uri) {
		String rc = uri;
		
		try {
			// URLDecoder also turns each plus sign into a space; UTF-8 is always supported, so the
			// fallback of keeping the raw input is only defensive.
			rc = URLDecoder.decode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			RexxLanguageServerPlugin.logException(e.getMessage(), e);
		}
		
		return rc;
	}
	
	/**
	 * Range spanning the whole document.
	 */
	public static Range toRange(Document doc) {
		// The end is the last line at its full length; for the text ab, newline, cd that gives 0,0
		// to 1,2, and a failed lookup leaves the end column at 1.
		int lines = doc.getNumberOfLines();
		int lastPosition = 1;
		try {
			lastPosition = doc.getLineLength(lines-1);
		} catch (BadLocationException e) {
			RexxLanguageServerPlugin.logException("Error during range calculation", e);
		}
		
		return new Range(new Position(0,0), new Position(lines-1, lastPosition));
	}
	
}
