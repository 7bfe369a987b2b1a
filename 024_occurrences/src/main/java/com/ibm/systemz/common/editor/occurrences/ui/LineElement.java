/*
 * Captures one occurrence as the text of the line holding a token, the token's length, and where
 * the token starts within that line once leading blanks and tabs are dropped. It is tied to a file
 * location that supplies the path, line number and ordering. The label provider draws the trimmed
 * line and shades the match at that offset.
 */
package com.ibm.systemz.common.editor.occurrences.ui;

import com.ibm.systemz.common.editor.FileNavigationLocation;

import lpg.runtime.ILexStream;
import lpg.runtime.IToken;

/**
 * Mapping between one occurrence search match and a file / line number
 * combination
 * 
 * 
 */
public class LineElement implements Comparable<LineElement> {
	private String lineText;
	private int matchOffset;
	private int matchLength;
	FileNavigationLocation location;

	public LineElement(FileNavigationLocation location, IToken token) {
		this.location = location;
		matchOffset = getMatchOffset(token);
		lineText = getLineText(token);
		matchLength = token.toString().length();
	}

	public String getFileName() {
		return location.fileFullPath;
	}

	public int getMatchLength() {
		return matchLength;
	}


	public String getLineText() {
		return lineText;
	}

	public int getLine() {
		return location.lineNumber;
	}

	public int getMatchOffset() {
		return matchOffset;
	}

	/**
	 * Across files, sorts by path ignoring case; within one file, sorts by location offset, with
	 * stream offset breaking ties.
	 */
	public int compareTo(LineElement b) {
		int retval = 0;
		if (location.fileFullPath.equals(b.location.fileFullPath)) {
			if (location.offset == b.location.offset) {
				retval = location.streamOffset - b.location.streamOffset;
			} else {
				retval = location.offset - b.location.offset;
			}
		} else {
			retval = location.fileFullPath
					.compareToIgnoreCase(b.location.fileFullPath);
		}
		return retval;
	}

	@Override
	public boolean equals(Object other) {
		// Paths must match exactly, case included, before the ordering is consulted, so paths
		// differing only in case are unequal.
		if (other instanceof LineElement
				&& ((LineElement) other).getFileName().equals(
						location.fileFullPath)) {
			if (compareTo((LineElement) other) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private String getLineText(IToken token) {
		ILexStream lexStream = token.getILexStream();
		// Column is 1-based, so this steps back to the line's first character: start offset 20 at
		// column 5 gives 16.
		int i = token.getStartOffset() - token.getColumn() + 1;
		StringBuffer retval = new StringBuffer();
		char c = lexStream.getCharValue(i);
		// Copies until a carriage return, a line feed or the end of the stream, so the text never
		// includes the line break.
		while (c != '\r' && c != '\n' && i < lexStream.getStreamLength()) {
			retval.append(c);
			i++;
			if (i < lexStream.getStreamLength()) {
				c = lexStream.getCharValue(i);
			}
		}
		return retval.toString();
	}

	private int getMatchOffset(IToken token) {
		int shadingOffset = token.getColumn() - 1;
		String lineToDisplay = getLineText(token);
		// Each leading space or tab removed moves the offset left by one, and a line is never
		// trimmed below one character: column 5 after four spaces gives 4, then 0.
		while (lineToDisplay.length() > 1
				&& (lineToDisplay.startsWith(" ") || lineToDisplay.startsWith("\t"))) {

			lineToDisplay = lineToDisplay.substring(1);
			shadingOffset--;
		}
		return shadingOffset;
	}

}
