package com.ibm.lpex.hlasm;

import java.util.Iterator;
import java.util.Vector;

/**
 * Represents an exclusive operands syntax error according to
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class ExclusiveOperandsSyntaxError extends HLAsmSyntaxError {
	
	Vector<Operand> _exclusiveParms = null;
	String _message = null;

	/**
	 * Creates an ExclusiveOperandsSyntaxError object with the 
	 * specified exclusive operands list.
	 * 
	 * @param exclusiveParms exclusive operands list
	 */
	public ExclusiveOperandsSyntaxError(Vector<Operand> exclusiveParms, Instruction instruction) {
		super(instruction);
		_exclusiveParms = exclusiveParms;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// The first operand is left out of the joined list because it is the second substitution.
		// For A, B, C this gives "B, C" and "A". The list is cached without bold tags, so HTML and
		// plain calls both reuse it.
		if (_message == null) {
			StringBuilder exclusiveP = new StringBuilder();
			boolean first = true;
			Iterator<Operand> iterator = _exclusiveParms.iterator();
			while (iterator.hasNext()) {
				if (first) {
					first = false;
					iterator.next();
				} else {
					exclusiveP.append(iterator.next().getCleanFormat());
					if (iterator.hasNext())
						exclusiveP.append(", ");
				}
			}
			_message = exclusiveP.toString();
		}
		String sub1 = _message;
		// The list must not be empty, since elementAt(0) throws on an empty Vector.
		String sub2 = _exclusiveParms.elementAt(0).getCleanFormat();
		if (useHTMLTags) {
			sub1 = addBoldTag(sub1);
			sub2 = addBoldTag(sub2);
		}
		return HLAsmResources.message("HLASM.incompatibleParms",sub1,sub2);
	}
	
	/**
	 * Returns the exclusive operands list.
	 * 
	 * @return exclusive operands list
	 */
	public Vector<Operand> getExclusiveOperands () {
		return _exclusiveParms;
	}
}
