package com.ibm.lpex.hlasm;

/**
 * Represents a bad keyword syntax error, as defined by the
 * High Level Assembler - Programmers' Guide.
 * 
 *
 */
public class BadKeywordSyntaxError extends HLAsmSyntaxError {
	
	/**
	 * Holds the operand name exactly as passed in. The constructor does not check it for null.
	 */
	String _operandName = null;

	/**
	 * Creates the BadKeywordSyntaxError object for the
	 * specified operand.
	 * 
	 * @param operandName the name of the operand with the 
	 * 	bad keyword.
	 */
	public BadKeywordSyntaxError(String operandName, Instruction instruction) {
		super(instruction);
		_operandName = operandName;
	}

	/**
	 * Returns the text of the operand with the bad keyword.
	 * 
	 * @return operand with the bad keyword
	 */
	public String getBadOperand () {
		return _operandName;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Bold tags are added only to the local copy, so getBadOperand still returns the plain
		// name after an HTML call.
		String sub1 = _operandName;
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.badKeyword",sub1);
	}
}
