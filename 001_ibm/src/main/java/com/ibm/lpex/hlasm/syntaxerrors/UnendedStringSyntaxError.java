package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents the error where a string is started but never ended (or the line
 * is cut off before a continuation).
 * 
 */
public class UnendedStringSyntaxError extends HLAsmSyntaxError
{

	/**
	 * Built without an instruction, so lineNum is the only position this error holds, with no
	 * column.
	 */
	public UnendedStringSyntaxError(int lineNum)
	{
		super(null);
		_lineNum = lineNum;
	}

	/**
	 * @see HLAsmSyntaxError#getMessage()
	 */
	@Override
	public String getMessage()
	{
		return HLAsmResources.message("HLASM.unendedString2");
	}
}
