package com.ibm.lpex.hlasm;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a bad parameter syntax error.
 * 
 *
 */
public class BadParameterValueSyntaxError extends HLAsmSyntaxError {

	/** the parameter that caused the error */
	String _operand;
	
	/** value associated with the parameter that caused the error */
	String _value;
	
	/** the dependent operand related to this error */
	Operand _op;

	/**
	 * Creates BadParameterValueSyntextError object with the
	 * specified parameter, value, and dependent operand.
	 * 
	 * @param operand text of the parameter
	 * @param value value associated with the parameter
	 * @param op dependent operand related to this error
	 * @param instruction assembler instruction related to
	 * 	this operand
	 */
	public BadParameterValueSyntaxError(String operand, String value, Operand op, AssemblerInstruction instruction) {
		super(instruction);
		_operand = operand;
		_op = op;
		_value = value;
	}

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// The substitutions are, in order: the bad value, the parameter name, then the list of
		// valid values. Only the first two get bold tags; the list stays plain.
		String sub1 = _value;
		String sub2 = _operand;
		String sub3 = getValidValues();
		if (useHTMLTags) {
			sub1 = addBoldTag(sub1);
			sub2 = addBoldTag(sub2);
		}
		Object[] subs = new Object[3];
		subs[0] = sub1;
		subs[1] = sub2;
		subs[2] = sub3;
		return HLAsmResources.message("HLASM.invalidDepParm",subs); 
	}
	
	/**
	 * Null means the list is not built yet. It is filled on the first call to getValidValues and
	 * reused afterwards.
	 */
	private Vector<String> _validValues = null;

	/* 
	 * Returns the list of valid values for this value.
	 * 
	 * @return valid values for this value
	 */
	private String getValidValues () {
		// Splits the format on '|' and takes what extractAfterEqual returns for each part. An
		// empty result is replaced by _op's dependent operands. Each of these is wrapped in
		// brackets when it sits deeper: "R" at level 2 under an _op at level 1 becomes "(R)".
		StringBuilder result = new StringBuilder();
		if (_validValues == null) {
			_validValues = new Vector<>();
			StringTokenizer values = new StringTokenizer(_op.getFormat(), "|");
			while (values.hasMoreTokens()) {
				String token = values.nextToken();
				String value = AssemblerInstruction.extractAfterEqual(token);
				if (value.length() == 0) {
					Vector<Operand> deps = _op.getDependentOperands();
					Iterator<Operand> iterator = deps.iterator();
					while (iterator.hasNext()) {
						Operand o = iterator.next();
						value = o.getCleanFormat();
						if (o.getBracketLevel() > _op.getBracketLevel())
							value = '(' + value + ')';
						_validValues.add(value);
						if (result.length() > 0)
							result.append(", ");
						result.append(value);
					}
				} else {
					_validValues.add(value);
					if (result.length() > 0)
						result.append(", ");
					result.append(value);
				}
			}
		} else {
			// Later calls join the cached list in the same order, so the text matches the first
			// build.
			Iterator<String> values =_validValues.iterator();
			while (values.hasNext()) {
				if (result.length() > 0)
					result.append(", ");
				result.append(values.next());
			}
		}
		return result.toString();
	}
	
	/**
	 * Returns a Vector containing the valid values for this
	 * operand.
	 * 
	 * @return valid values for this operand
	 */
	public Vector<String> getValidValuesVector () {
		// Called for its side effect. Without it the field would be null until getMessage runs.
		// The live cache is returned, so changes to it alter later messages.
		getValidValues();
		return _validValues;
	}
	
	/**
	 * Returns the operand related to this error.
	 * 
	 * @return operand related to this error
	 */
	public Operand getOperand() {
		return _op;
	}
	
	/**
	 * Returns the bad value of the parameter.
	 * 
	 * @return bad value of the parameter
	 */
	public String getBadValue() {
		return _value;
	}
	
	/**
	 * Returns the name of the parameter that contained the bad value.
	 * 
	 * @return name of the parameter that contained the bad value
	 */
	public String getKeyedOperandName() {
		return _operand;
	}
}
