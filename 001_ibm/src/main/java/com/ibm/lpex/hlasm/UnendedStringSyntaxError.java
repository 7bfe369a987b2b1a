package com.ibm.lpex.hlasm;

/**
 * Represents a Unended String Syntax Error within
 * a given line of the view.
 * 
 *
 */
public class UnendedStringSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a UnendedStringSyntaxError object with
	 * the specified line number.
	 * 
	 * @param line line number that the unended string
	 * 	error occurred on.
	 */
	public UnendedStringSyntaxError(int line) {
		// Created with a null instruction, so the line number is the only location this error
		// carries. The message takes no arguments.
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
		return HLAsmResources.message("HLASM.unendedString2");
	}
}
