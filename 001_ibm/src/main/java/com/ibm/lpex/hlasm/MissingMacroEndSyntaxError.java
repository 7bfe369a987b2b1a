package com.ibm.lpex.hlasm;

/**
 * Represents a missing macro end syntax error.
 * 
 *
 */
public class MissingMacroEndSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a MissingMacroEndSyntaxError object with the
	 * specific line number.
	 * 
	 * @param line line number that the missing end is relative
	 * 	to
	 */
	public MissingMacroEndSyntaxError (int line) {
		// No instruction is tied to this error, so getInstruction returns null and only the line
		// number locates it.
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
		return HLAsmResources.message("HLASM.expectingMacroEnd");
	}
}
