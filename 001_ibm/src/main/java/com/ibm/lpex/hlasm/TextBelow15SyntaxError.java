package com.ibm.lpex.hlasm;

/**
 * Represents a text below column 15 syntax error according
 * to <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class TextBelow15SyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a TextBelow15SyntaxError object with the specific
	 * line number.
	 * 
	 * @param line line number that the error is relative to
	 */
	public TextBelow15SyntaxError (int line) {
		// Created with a null instruction, so only the line number places this error. The message
		// has no substitutions.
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
		return HLAsmResources.message("HLASM.textBelow15");
	}
}
