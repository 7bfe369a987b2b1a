package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.OnlyNullValue;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a bad value specified in a keyed operand value list.
 */
public class BadParameterValueSyntaxError extends HLAsmSyntaxError {
	String _operand;

	String _value;

	IParameter _op;

	Vector<String> _validValues = null;

	/**
	 * _validValues stays null until getValidValues() first runs.
	 */
	public BadParameterValueSyntaxError(String operand, String value, IParameter op, IInstruction i) {
		super(i);
		this._operand = operand;
		this._op = op;
		this._value = value;
	}

	/**
	 * Returns a string representation of the valid values.
	 * 
	 * @return a string representation of the valid values.
	 */
	private String getValidValues() {
		StringBuilder result = new StringBuilder();

		if (_validValues != null) {
			for (Iterator<String> iter = _validValues.iterator(); iter.hasNext();) {
				if (result.length() > 0) {
					result.append(", "); //$NON-NLS-1$
				}

				String value = iter.next();
				if (value.length() == 0) {
					// The null value is shown as a word, not as an empty entry.
					value = MacroFileResources.NULL;
				}
				result.append(value);
			}
		} else {
			_validValues = new Vector<String>();

			IParameterValue value = _op.getValue();
			if (value instanceof SpecificValues) {
				// Get the set of acceptable values (as Strings) that
				// are allowed for this particular operand.
				List<String> values = ((SpecificValues) value).getValues();

				// Append each element to this string, separated by commas
				for (String v : values) {
					if (!v.equals(_value)) {
						_validValues.add(v);

						if (result.length() > 0) {
							result.append(", "); //$NON-NLS-1$
						}
						result.append(v);
					}
				}

				// If null values are allowed, then append this string too
				if (((SpecificValues) value).isNullAllowed() == true) {
					if (result.length() > 0) {
						result.append(", "); //$NON-NLS-1$
					}
					result.append(MacroFileResources.NULL);
					// "" marks the null value, and it always goes after the specific values.
					_validValues.add(""); //$NON-NLS-1$
				}
			}

			// If we were processing an OnlyNullValue instance, then
			// append the word null to the result
			else if (value instanceof OnlyNullValue) {
				result.append(MacroFileResources.NULL);
				_validValues.add(""); //$NON-NLS-1$
			}
		}

		return result.toString();
	}

	/** Returns the value of getValidValues and returns it as a Vector of Strings */
	public Vector<String> getValidValuesVector() {
		// This call fills the _validValues cache; its text result is discarded.
		getValidValues();
		return _validValues;
	}

	/**
	 * Returns the parameter which holds the bad value.
	 * 
	 * @return The parameter which holds the bad value.
	 */
	public IParameter getOperand() {
		return _op;
	}

	/**
	 * Returns the bad value specified in the operand.
	 * 
	 * @return the bad value specified in the operand.
	 */
	public String getBadValue() {
		return _value;
	}

	/**
	 * Returns the name of the operand if specified as a keyed operand.
	 * 
	 * @return the name of the operand if specified as a keyed operand.
	 */
	public String getKeyedOperandName() {
		return _operand;
	}

	@Override
	public String getMessage() {
		Object args[] = new Object[] { _value, _operand, getValidValues() };
		return HLAsmResources.message("HLASM.invalidDepParm", args); //$NON-NLS-1$

	}
}
