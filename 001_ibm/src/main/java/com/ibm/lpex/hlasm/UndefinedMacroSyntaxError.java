package com.ibm.lpex.hlasm;

/**
 * Represents an undefined macro syntax error.
 * 
 *
 */
public class UndefinedMacroSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a UndefinedMacroSyntaxError object with the 
	 * specified line number.
	 * 
	 * @param line line number that the error is relative to
	 */
	public UndefinedMacroSyntaxError (int line) {
		// No instruction is attached, so getInstruction returns null and the line number alone
		// places this error.
		super(null);
		_lineNum = line;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		return HLAsmResources.message("HLASM.undefinedMacro");
	}
}
