package com.ibm.lpex.hlasm;

/**
 * Represents a bad syntax in the machine operand. According to 
 * the 'Bad syntax' definitions in the High Level Assembler -  
 * Programmers' Guide document.
 *
 */
public class BadMachineOperandSyntaxError extends HLAsmSyntaxError {
	
	/** the operand related to this instruction */
	Operand _operand;
	
	/** the bad operand string */
	String _opString;
	
	/** the position of the bad operand */
	int _position;

	/**
	 * Creates a BadMachineOperandSyntaxError object with the
	 * specified operand text and position of the bad text.
	 * 
	 * @param opString the bad operand text
	 * @param position the position of the bad text
	 */
	public BadMachineOperandSyntaxError(String opString, int position, Operand operand, Instruction instruction) {
		super(instruction);
		_opString = opString;
		// The position is stored as given, with no range check.
		_position = position;
		_operand = operand;
	}

	/**
	 * Returns the text in the operands that caused the error.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the error
	 */
	public String getMessage (boolean useHTMLTags) {
		// Only the operand text goes into the message. The position and the Operand are kept only
		// for callers, through the getters.
		String sub1 = _opString;
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.badMachineSpec",sub1); 
	}
	
	/**
	 * Returns the operand that is related to the error.
	 * 
	 * @return operand that is related to the error
	 */
	public Operand getOperand() {
		return _operand;
	}
	
	/**
	 * Returns the string that caused the error.
	 * 
	 * @return string that caused the error
	 */
	public String getOperandString() {
		return _opString;
	}
	
	/**
	 * Returns the position of the bad text.
	 * 
	 * @return position of the bad text
	 */
	public int getPosition() {
		return _position;
	}
}
