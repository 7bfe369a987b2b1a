package com.ibm.lpex.hlasm;

/**
 * Represents a missing macro ID syntax error.
 * 
 *
 */
public class MissingMacroIDSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a MissingMacroIDSyntaxError object.
	 * 
	 * @param line line number which the error is relative to
	 */
	public MissingMacroIDSyntaxError (int line) {
		// Built with a null instruction, so the line number alone locates this error.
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
		return HLAsmResources.message("HLASM.expectingMacroId");
	}
}
