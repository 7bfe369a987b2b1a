package com.ibm.lpex.hlasm;

/**
 * Represents a duplicate operand syntax error, according to 
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class DuplicateKeyOperandSyntaxError extends HLAsmSyntaxError {
	
	private String _afterEqual;
	private Operand _op;

	/**
	 * Creates a DuplicateKeyOperandSyntaxError object with
	 * the specified operand and value.
	 * 
	 * @param op dependent operand that has the duplicate
	 * @param afterEqual the value of the duplicate operand
	 */
	public DuplicateKeyOperandSyntaxError(Operand op, String afterEqual, Instruction instruction) {
		super(instruction);
		_op = op;
		_afterEqual = afterEqual;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// The message names the operand by its clean format, not by the duplicated value.
		// _afterEqual is reached only through getValue. _op must be non-null here.
		String sub1 = _op.getCleanFormat();
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.dupParm",sub1);
	}
	
	/**
	 * Returns the dependent operand that has the duplicate
	 * parameter assigned to it.
	 * 
	 * @return dependent operand that has the duplicate parameter
	 * 	assigned to it
	 */
	public Operand getOperand () {
		return _op;
	}
	
	/**
	 * Returns the value of the duplicate parameter.
	 * 
	 * @return value of the duplicate parameter
	 */
	public String getValue () {
		return _afterEqual;
	}
}
