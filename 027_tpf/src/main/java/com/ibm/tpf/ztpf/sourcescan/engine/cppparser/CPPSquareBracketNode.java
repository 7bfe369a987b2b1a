/*
 * Bracket section node that holds its opening and closing text and, once both ends are known, its
 * source range. setStartInformation must run before setEndLocation for the range to be recorded.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPSquareBracketNode extends CPPASTInformationNode
{
	/**
	 * A value of -1 means unset, and setEndLocation then skips building the range.
	 */
	int startLine = -1;
	int startColumn = -1;
	String startText = "[";
	String endText = "]";


	public CPPSquareBracketNode()
	{
		super();
	}
	
	public boolean isCompleteWithSemiColon() {
		return false;
	}
	
	public void setStartInformation(int line, int col, String operatorText)
	{
		startLine = line;
		startColumn = col;
		startText = operatorText;
	}
	
	public void setEndLocation(int line, int col, String operatorText)
	{
		// The range is set only when all four positions are non-negative, but the closing text is
		// stored either way.
		if(startLine >= 0 && startColumn >= 0 && line >= 0 && col >= 0)
		{
			setLocation(new SourceFileRangeLocation(startLine, startColumn, line, col));
		}
		endText = operatorText;
	}
	
	public String toString() {
		return "Square Bracket Section e.g. [ ... ]";
	}

	public boolean isCompleteWithCodeBlock()
	{
		return false; // this block could not contain a code block or anything else
	}

	public boolean isCompleteWithComma() {
		return false;
	}
	
	public String getStartText() {
		return this.startText;
	}
	
	public String getEndText() {
		return this.endText;
	}
}
