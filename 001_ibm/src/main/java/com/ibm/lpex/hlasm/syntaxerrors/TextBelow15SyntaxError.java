package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error of text found outside the continuation area.
 */
public class TextBelow15SyntaxError extends HLAsmSyntaxError
{
	/**
	 * Only the line number locates this error; no instruction or column is stored.
	 */
	public TextBelow15SyntaxError(int lineNumber)
	{
		super(null); // parent constructor not called with an instruction
		_lineNum = lineNumber;
	}
	
	@Override
	public String getMessage()
	{
		return HLAsmResources.message("HLASM.textBelow15");
	}
}
