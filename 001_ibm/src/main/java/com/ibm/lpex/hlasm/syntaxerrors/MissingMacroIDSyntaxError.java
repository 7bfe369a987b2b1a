package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error where a macro definition is missing a macro id.
 * 
 */
public class MissingMacroIDSyntaxError extends HLAsmSyntaxError
{
 
	/**
	 * Built without an instruction, so the line number is set directly on the field.
	 */
	public MissingMacroIDSyntaxError(int lineNumber)
	{
		super(null);
		_lineNum = lineNumber;
	}
	
	@Override
	public String getMessage()
	{
		return HLAsmResources.message("HLASM.expectingMacroId");
	}
}
