package com.ibm.lpex.hlasm;

import java.util.Iterator;
import java.util.Vector;

/**
 * Represents an invalid dependent operand syntax error.
 * 
 * @see Operand#getDependentOperands()
 *
 */
public class InvalidDependantOperandSyntaxError extends HLAsmSyntaxError {

	/** the string representing the bad operand */
	private String _badOp;
	
	/** list valid dependent operands */
	private Vector<Operand> _dependantParms;
	
	/**
	 * Caches the unbolded substitutions: the bad text, the operand format and the joined dependent
	 * operands. It is built on the first getMessage call.
	 */
	private Object[] _arguments = null;
	
	/** the operand related to this error */
	private Operand _op;

	/**
	 * Creates an InvalidDependantOperandSyntaxError object
	 * with the specified operand, bad operand text, and list
	 * of valid dependent operands.
	 * 
	 * @param op operand related to this error
	 * @param badOp the bad operand text
	 * @param dependentOps the valid dependent operands
	 */
	public InvalidDependantOperandSyntaxError(Operand op, String badOp, Vector<Operand> dependentOps, Instruction instruction) {
		super(instruction);
		_badOp = badOp;
		_op = op;
		_dependantParms = dependentOps;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		
		// An operand at bracket level above zero is bracketed only when the bad text is exactly
		// "()". "X" at level 1 shows as "(X)" when the bad text is "()", and as "X" otherwise.
		if (_arguments == null) {    
			StringBuilder parms = new StringBuilder();
			Iterator<Operand> iterator = _dependantParms.iterator();
			while (iterator.hasNext()) {
				if (parms.length() > 0)
					parms.append(", ");
				Operand o = iterator.next();
				String format = o.getCleanFormat();
				if ((o.getBracketLevel() > 0) && (_badOp.equals("()")))
					format = "(" + format + ")";
				parms.append(format);
			}
			
			_arguments = new Object[3];
			_arguments[0] = _badOp;
			_arguments[1] = _op.getFormat();
			_arguments[2] = parms.toString();
		}
		// Works on copies so the bold tags never reach the cache. Otherwise a plain call made
		// after an HTML call would still show tags.
		Object [] arguments = new Object[3];
		arguments[0] = _arguments[0];
		arguments[1] = _arguments[1];
		arguments[2] = _arguments[2];
		if (useHTMLTags) {
	        arguments[0] = addBoldTag((String)_arguments[0]);
	        arguments[1] = addBoldTag((String)_arguments[1]);
	        arguments[2] = addBoldTag((String)_arguments[2]);
		}
        return HLAsmResources.message("HLASM.invalidDepParm", arguments); 
	}
	
	/**
	 * Returns the bad operand text.
	 * 
	 * @return bad operand text
	 */
	public String getBadOperandString () {
		return _badOp;
	}
	
	/**
	 * Returns a list of valid dependent operands.
	 * 
	 * @return a list of valid dependent operands
	 * @see Operand#getDependentOperands()
	 */
	public Vector<Operand> getDependentOperands () {
		return _dependantParms;
	}

	/**
	 * Returns the operand related to this error.
	 * 
	 * @return operand related to this error
 	 */
	public Operand getOperand () {
		return _op;
	}
}
