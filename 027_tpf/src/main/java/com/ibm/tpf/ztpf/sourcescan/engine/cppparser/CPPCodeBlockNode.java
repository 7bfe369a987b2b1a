/*
 * Represents a brace-delimited block, recording its opening position and delimiter text so that
 * setEndLocation can later set the block's full range and a separate range for the closing
 * delimiter. All three completion flags return false.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPCodeBlockNode extends CPPASTInformationNode {
	int startLine = -1;
	int startColumn = -1;
	String startText = "{"; //$NON-NLS-1$
	String endText = "}"; //$NON-NLS-1$

	SourceFileRangeLocation endBraceLocation = null;
	
    public CPPCodeBlockNode() {
        super();
        
    }

    public String toString() {
        return "Code Block"; //$NON-NLS-1$
    }

    public boolean isCompleteWithSemiColon() {
        return false;
    }

	/**
	 * sets the start location of this code block
	 * @param startline
	 * @param startcolumn
	 */
	public void setStartLocation(int startline, int startcolumn, String startText) {
		this.startLine = startline;
		this.startColumn = startcolumn;
		this.startText = startText;
	}
	
	public void setEndLocation(int endline, int endcolumn, String endText)
	{
		// The full range is set only when setStartLocation supplied non-negative values first;
		// otherwise the -1 defaults leave it unset, although endText and the closing range are
		// still recorded.
		if (this.startLine >= 0 && this.startColumn >= 0 &&
			endline >= 0 && endcolumn >= 0)
		{
			this.setLocation(new SourceFileRangeLocation(this.startLine, this.startColumn, endline, endcolumn));
		}
		this.endText = endText;
		
		if (endText != null){
			// The closing delimiter ends at endcolumn and starts endText.length()-1 columns
			// earlier, e.g. "}" at column 12 gives 12 to 12.
			this.endBraceLocation = new SourceFileRangeLocation(endline, endcolumn - endText.length() + 1, endline, endcolumn);
		}
	}

    public boolean isCompleteWithCodeBlock() {
        return false;
    }

    public boolean isCompleteWithComma() {
        return false;
    }

    
    public String getStartText() {
        return startText;
    }
    
    public String getEndText() {
        return endText;
    }
    
	public SourceFileRangeLocation getCodeBlockEndLocation() {
		return endBraceLocation;
	}
}
