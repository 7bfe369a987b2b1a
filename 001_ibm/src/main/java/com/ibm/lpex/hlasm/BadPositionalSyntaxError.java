package com.ibm.lpex.hlasm;

/**
 * Represents a bad positional error according to
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class BadPositionalSyntaxError extends HLAsmSyntaxError {

	private String _opName;
	/**
	 * The position is stored as given, with no range check.
	 */
	private int _position;

	/**
	 * Creates a BadPositionalSyntaxError object with the 
	 * specified operand and position.
	 * 
	 * @param op bad operand text
	 * @param position position of the bad operand text
	 */
	public BadPositionalSyntaxError(String op, int position, Instruction instruction) {
		super(instruction);
		_opName = op;
		_position = position;
	}

	/**
	 * Returns the text of the bad operand.
	 * 
	 * @return text of the bad operand
	 */
	public String getOperand () {
		return _opName;
	}
	
	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Only the operand text appears in the message. The position is reachable only through
		// getOperandPosition.
		String sub1 = _opName;
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.badPositional",sub1);
	}
	
	/**
	 * Returns the position of the bad operand.
	 * 
	 * @return position of the bad operand
	 */
	public int getOperandPosition() {
		return _position;
	}
}
