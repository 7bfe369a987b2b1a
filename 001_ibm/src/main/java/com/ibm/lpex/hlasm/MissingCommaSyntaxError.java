package com.ibm.lpex.hlasm;

/**
 * Represents a missing comma syntax error according to
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class MissingCommaSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Creates a MissingCommaSyntaxError object with the
	 * specified line number and instruction.
	 * 
	 * @param line line number that the missing comma is
	 * 	associated with
	 * @param instruction assembler instruction that has
	 * 	the missing comma
	 */
	protected MissingCommaSyntaxError (int line, Instruction instruction) {
		// Protected, so only this package or subclasses can create it. The message takes no
		// arguments, so the line number is the only location detail.
		super(line,instruction);
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		return HLAsmResources.message("HLASM.missingComma");
	}
}
