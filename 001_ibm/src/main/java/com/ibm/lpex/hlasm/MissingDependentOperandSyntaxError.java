package com.ibm.lpex.hlasm;

import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a missing dependent operand syntax error.
 * 
 *
 */
public class MissingDependentOperandSyntaxError extends HLAsmSyntaxError {
	
	private Operand _op;
	private Vector<Operand> _dependantParms;
	
	private String _message = null;

	/** 
	 * Creates a MissingDependentOperandSyntaxError object
	 * for the specified operand.
	 * 
	 * @param operand operand that is missing the dependent  
	 * 	operands
	 * @param dependantOps the missing dependent operands
	 * @param instruction instruction that has the operand that
	 * 	is missing the dependent operands
	 */
	public MissingDependentOperandSyntaxError (Operand operand, Vector<Operand> dependantOps, Instruction instruction) {
		super(instruction);
		_op = operand;
		_dependantParms = dependantOps;
	}
	
	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		
		String messageId = null;
		
		// The message id is chosen on every call, before the cache check, because the cached text
		// does not keep it.
		if (_dependantParms.size() == 1) {
			messageId = "HLASM.missingDepParm";
		} else {
			messageId = "HLASM.missingMultDepParm";
		}
		

		// The joined text is cached without bold tags. Each operand above bracket level zero is
		// wrapped in brackets: "A" at level 0 and "B" at level 1 give "A, (B)".
		if (_message == null) {
			StringBuilder parms = new StringBuilder();
			// An empty list also takes this branch. It produces empty list text with the
			// multiple-operand message.
			if (_dependantParms.size() != 1) {
				messageId = "HLASM.missingMultDepParm";
				Iterator<Operand> iterator = _dependantParms.iterator();
				while (iterator.hasNext()) {
					Operand op = iterator.next();
					if (parms.length() != 0)
						parms.append(", ");
					if (op.getBracketLevel() > 0) {
						parms.append('(');
					}
					parms.append(op.getCleanFormat());
					if (op.getBracketLevel() > 0)
						parms.append(')');
				}
			} else {
				// Reached only with exactly one element, so firstElement cannot throw here.
				boolean insertBrackets = _dependantParms.firstElement().getBracketLevel() > 0;
				if (insertBrackets)
					parms.append('(');
				parms.append(_dependantParms.firstElement().getCleanFormat());
				if (insertBrackets)
					parms.append(')');
			}
			_message = parms.toString();
		}
		
		String sub1 = _message;
		String sub2 = _op.getCleanFormat();
		
		if (useHTMLTags) {
			sub1 = addBoldTag(sub1);
			sub2 = addBoldTag(sub2);
		}
        return HLAsmResources.message(messageId,sub1,sub2); 
	}
	
	/** 
	 * Returns the operand that is missing a required dependent
	 * operand.
	 * 
	 * @return operand that is missing a required dependent 
	 * 	operand
	 */
	public Operand getOperand () {
		return _op;
	}
	
	/**
	 * Returns the list of required dependent operands.
	 * 
	 * @return list of required dependent operands
	 */
	public Vector<Operand> getDependentOperands () {
		return _dependantParms;
	}
}
