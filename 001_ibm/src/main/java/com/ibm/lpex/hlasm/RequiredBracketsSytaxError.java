package com.ibm.lpex.hlasm;

/**
 * Represents a required brackets syntax error, according to High
 * Level Assembler - Programmers' Guide.
 * 
 *
 */
public class RequiredBracketsSytaxError extends HLAsmSyntaxError {

	/** the operand related to this instruction */
	Operand _op;
	
	/** the user specified operand */
	private String _stringOp;
	
	/** the dependent operand */
	private Operand _dependantOp;

	/**
	 * Creates RequiredBracketsSyntaxError object with the 
	 * specified operand and assembler instruction.
	 * 
	 * @param operand the operand that needs brackets
	 * @param instruction assembler instruction that has the
	 * 	operand that needs brackets
	 * @param stringOp the user specified string of the operand
	 */
	public RequiredBracketsSytaxError(Operand operand, Instruction instruction, String stringOp) {
		// This constructor leaves _dependantOp null.
		super(instruction);
		_op = operand;
		_stringOp= stringOp;
	}

	/**
	 * Creates RequiredBracketsSyntaxError object that inforces
	 * the existence of brackets around operands.
	 * 
	 * @param operand the operand that needs brackets
	 * @param dependantOp the dependent operand
	 * @param next_user_op the user specified string of the operand
	 * @param instruction assembler instruction that has the
	 * 	operand that needs brackets
	 */
	public RequiredBracketsSytaxError(Operand operand, Operand dependantOp, String next_user_op, Instruction instruction) {
		// Unlike the other constructor, this one takes the instruction as the last argument.
		super(instruction);
		_op = operand;
		_dependantOp = dependantOp;
		_stringOp= next_user_op;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// The message names only _op, which must be non-null here. The user string and the
		// dependent operand are not substituted.
		String sub1 = _op.getCleanFormat();
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
        return HLAsmResources.message("HLASM.mbrackets",sub1);
	}
	
	/**
	 * Returns the operand related to this instruction.
	 * 
	 * @return operand related to this instruction
	 */
	public Operand getOperand() {
		return _op;
	}
	
	/**
	 * Returns the user specified operand related to
	 * this error.
	 * 
	 * @return user specified operand related to this error.
	 */
	public String getSpecifiedOp() {
		return _stringOp;
	}
	
}
