package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error where a MEND line is missing at the end
 * of macro definition.
 * 
 */
public class MissingMacroEndSyntaxError extends HLAsmSyntaxError
{
 
	/**
	 * No instruction exists for this error, so only the line number locates it.
	 */
	public MissingMacroEndSyntaxError(int lineNumber)
	{
		super(null);
		_lineNum = lineNumber;
	}
	
	@Override
	public String getMessage()
	{
		return HLAsmResources.message("HLASM.expectingMacroEnd");
	}
}
