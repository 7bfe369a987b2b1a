package com.ibm.lpex.hlasm;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Represents an missing operand syntax error, according to 
 * <u>High Level Assembler	- Programmers' Guide</u>.
 */
public class MissingOperandSyntaxError extends HLAsmSyntaxError {
	
	/* the missing operands related to this error */
	private Vector<Operand> _missingOps;

	/* the message related to this error */
	private String _message = null;

	/**
	 * Creates a MissingOperandSyntaxError object with the specified
	 * missing operand set and assembler instruction.
	 * 
	 * @param missingOps set of operands that are missing from the
	 * 	instruction
	 * @param instruction assembler instruction that has operands
	 * 	that are missing
	 */
	public MissingOperandSyntaxError(Set<Operand> missingOps, Instruction instruction) {
		// The set is copied, so the order follows the set's iteration and later changes to the set
		// are not seen.
		super(instruction);
		_missingOps = new Vector<Operand>();
		_missingOps.addAll(missingOps);
	}
	
	/**
	 * Creates a MissingOperandSyntaxError object with the specified
	 * missing operand vector and assembler instruction.
	 * 
	 * @param missingOps vector of operands that are missing from 
	 * 	the instruction
	 * @param instruction assembler instruction that has operands
	 * 	that are missing
	 */
	public MissingOperandSyntaxError(Vector<Operand> missingOps, Instruction instruction) {
		super(instruction);
		// The vector is kept by reference. Changes made to it after the first getMessage call do
		// not alter the cached text.
		_missingOps = missingOps;
	}

	/**
	 * Returns a Vector with the list of missing operands
	 * 
	 * @return vector with the list of missing operands
	 */
	public Vector<Operand> getMissingOps () {
		return _missingOps;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Worked out on every call. A null or single-element list uses the single-operand message.
		boolean mult = (_missingOps != null && _missingOps.size() > 1);
		// Entries are joined with "," and no space, and a null list gives an empty string. The
		// text is cached without bold tags.
		if (_message == null) {
			StringBuilder error = new StringBuilder();
			if (_missingOps != null) {
				Iterator<Operand> iterator = _missingOps.iterator();
				while (iterator.hasNext()) {
					error.append(getOperandText(iterator.next()));
					if (iterator.hasNext())
						error.append(",");
				}
			}
			_message = error.toString();
		}
		String sub1 = _message;
        if (useHTMLTags)
        	sub1 = addBoldTag(sub1);
        if (mult)
        	return HLAsmResources.message("HLASM.missingOpsMult",sub1);
        else
        	return HLAsmResources.message("HLASM.missingOps",sub1);
	}
	
	/*
	 * Returns the text of the specified operands. The text of
	 * the operand is derived from the list of exclusive operands
	 * for the specified operand and the operand itself.
	 * 
	 * @param op the operand to retrieve the complete text of
	 * @return the complete text of the specified operands. The 
	 * 	text of the operand is derived from the list of 
	 * 	exclusive operands for the specified operand and the 
	 * 	operand itself.
	 */
	private String getOperandText (Operand op) {
		// Lists the operand followed by its exclusive alternatives, separated by '|'. "A" with
		// exclusives "B" and "C" gives "A|B|C".
		Vector<Operand> ops = op.getExclusiveOperands();
		StringBuilder result = new StringBuilder();
		result.append(op.getCleanFormat());
		for (int i = 0; i < ops.size(); i++) {
			result.append('|');
			result.append(ops.elementAt(i).getCleanFormat());
		}
		return result.toString();
	}
}
