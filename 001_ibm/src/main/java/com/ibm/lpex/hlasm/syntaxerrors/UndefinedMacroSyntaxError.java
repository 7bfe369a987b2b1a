package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;

/**
 * Represents an error where a macro is not defined.
 * 
 */
public class UndefinedMacroSyntaxError extends HLAsmSyntaxError
{
 
	/**
	 * The macro name is not stored, so the message carries no substitution.
	 */
	public UndefinedMacroSyntaxError(int lineNumber)
	{
		super(null);
		_lineNum = lineNumber;
	}
	
	@Override
	public String getMessage()
	{
		return HLAsmResources.message("HLASM.undefinedMacro");
	}
}
