package com.ibm.lpex.hlasm;

import java.util.Vector;

/**
 * Represents a syntax error where the user has entered too many
 * operands.
 * 
 *
 */
public class TooManyOperandsSyntaxError extends HLAsmSyntaxError {
	
	private Vector<String> _opList;
	
	private int _numOperands;
	
	private Operand _op = null;

	/**
	 * Creates a TooManyOperandsSyntaxError object with the
	 * specified operands and number of valid operands.
	 * 
	 * @param operands operands explicitly assigned by the user
	 * @param numOperands the number of valid operands for the
	 * 	instruction
	 * @param instruction assembler instruction that has the 
	 * 	extra operands
	 */
	public TooManyOperandsSyntaxError(Vector<String> operands, int numOperands, Instruction instruction) {
		// The list is kept by reference here, while setOperandList stores a new Vector.
		super(instruction);
		_opList = operands;
		_numOperands = numOperands;
	}
	
	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// The message has no substitutions. The list and the count are exposed only through the
		// getters.
		return HLAsmResources.message("HLASM.tooManyOps");
	}
	
	/**
	 * Returns the list of operands the user has entered for 
	 * this operand.
	 * 
	 * @return list of operands the user has entered for this
	 * 	operand
	 */
	public Vector<String> getOperandList () {
		return _opList;
	}
	
	/**
	 * Returns the number of allowed operands before this error
	 * occurred.
	 * 
	 * @return number of allowed operands before this error
	 * 	occurred
	 */
	public int getNumOperandsAllowed () {
		return _numOperands;
	}
	
	/**
	 * Sets the list of operands associated with this error.
	 * 
	 * @param user_ops list of operands associated with this error
	 */
	public void setOperandList(Vector<String> user_ops) {
		// Copies first, so the caller's vector is never changed.
		Vector<String> newList = new Vector<String>();
		newList.addAll(user_ops);
		boolean bracketFound= false;
		
		// Scans from the end. An entry ending in ")" but not starting with "(" loses that ")". The
		// nearest earlier entry starting with "(" then loses it, and every entry before that one
		// is removed. ["A", "(B", "C)"] becomes ["B", "C"].
		for (int i = newList.size() -1; i > -1 ; i--) {
			String op = newList.elementAt(i);
			if (op.endsWith(")") && !op.startsWith("(")) {
				newList.setElementAt(op.substring(0,op.length()-1), i);
				bracketFound = true;
			} else if (bracketFound && op.startsWith("(")){
				newList.setElementAt(op.substring(1), i);
				
				for (int j = i - 1; j > -1; j--) {
					newList.remove(j); 
				}
				break;
			}
		}
		_opList = newList;	
	}
	
	/**
	 * Sets the operand that the error relates to.
	 * 
	 * @param op the operand that the error relates to.
	 * 
	 */
	public void setOperand(Operand op) {
		_op = op;
	}
	
}
