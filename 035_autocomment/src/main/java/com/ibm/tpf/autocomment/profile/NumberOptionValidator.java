package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;

/**
 * NumberOptionValidator.java
 * 
 * This class's purpose is to serve as a type checker for numeric-type options.
 *
 */
public class NumberOptionValidator implements OptionValidator {
	/**
	 * Minimum allowed value for this option
	 */
	int min_value;
	/**
	 * Maximum allowed value for this option
	 */
	int max_value;
	
	/**
	 * Another option whose value must be greater than value of this option
	 */
	ProfileOption greater_than;
	
	/**
	 * Another option whose value must be less than value of this option
	 */
	ProfileOption less_than;

	/**
	 * Error message key (value) for not being an integer
	 */
	private final static String value_not_int = "SS_OP_ERR_NOT_INT"; //$NON-NLS-1$
	
	/**
	 * Error message key (value) for being above the maximum
	 */
	private final static String value_too_high = "SS_OP_ERR_INT_TOO_HIGH"; //$NON-NLS-1$
	
	/**
	 * Error message key (value) for being below the minimum
	 */
	private final static String value_too_low = "SS_OP_ERR_INT_TOO_LOW"; //$NON-NLS-1$
	
	/**
	 * Default constructor sets minimum to 0 and maximum to MAX_INT
	 */
	public NumberOptionValidator() {
		// Bounds are inclusive, so the default range accepts 0 through Integer.MAX_VALUE but no
		// negatives.
		min_value = 0;
		max_value = Integer.MAX_VALUE;
	}
	

	/**
	 * Constructor with min and max set by caller
	 * @param min
	 * @param max
	 */
	public NumberOptionValidator(int min, int max) {
		// No check that min does not exceed max; with min above max, no value validates.
		min_value = min;
		max_value = max;
	}
	
	/**
	 * @see OptionValidator#validate(Object)
	 */
	public boolean validate(Object value) {
		// A String is parsed first; an Integer is range-checked directly; null, other types, and
		// unparsable strings are invalid.
		boolean valid = false;
		if ((value != null) && (value instanceof String)) {
			value = this.getConvertedValue((String)value);
		}
		if ((value != null) && (value instanceof Integer)) {
			int i_value = ((Integer)value).intValue();
			if ((i_value <= max_value) && (i_value >= min_value)) {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * @see OptionValidator#getSyntaxError(Object)
	 */
	public String getSyntaxError(Object value) {
		// Empty when the value is in range. An unparsable or non-Integer value gets the
		// not-integer message, which names both bounds; for example, "abc" with the default bounds
		// names 0 and Integer.MAX_VALUE.
		String msg = "";  //$NON-NLS-1$
		
		if ((value != null) && (value instanceof String)) {
			value = this.getConvertedValue((String)value);
		}
		if ((value != null) && (value instanceof Integer)) {
			int i_value = ((Integer)value).intValue();
			if (i_value > max_value) {
				msg = AutoCommentMessages.getMessage(value_too_high, String.valueOf(max_value));
			}
			else if (i_value < min_value) {
				msg = AutoCommentMessages.getMessage(value_too_low, String.valueOf(min_value));
			}
		}
		else {
			msg = AutoCommentMessages.getMessage(value_not_int, String.valueOf(min_value), String.valueOf(max_value));
		}
		return msg;
	}
	
	/**
	 * @see OptionValidator#getDefaultErrorMessage()
	 */
	public String getDefaultErrorMessage() {
		return AutoCommentMessages.getMessage(value_not_int, String.valueOf(min_value), String.valueOf(max_value));
	}
	
	/**
	 * @see OptionValidator#getConvertedValue(String)
	 */
	public Object getConvertedValue(String value) {
		Integer int_val = null;
		
		try {
			// Integer.parseInt throws NumberFormatException for null, blank, or out-of-range text
			// and for surrounding spaces. Each of these yields null, so " 5" converts to null
			// while "+5" converts to 5.
			int i_value = Integer.parseInt(value);
			int_val = new Integer(i_value);
		} 
		catch (NumberFormatException e) {
				int_val = null;
		}
		return int_val;
	}
	
	/**
	 * Convenience method to return an Integer from a string without casting the result.
	 * 
	 * @param value
	 * @return
	 */
	public static Integer getIntegerValue(String value) {
		// Must match getConvertedValue, so both parse the same strings alike.
		Integer int_val = null;
		
		try {
			int i_value = Integer.parseInt(value);
			int_val = new Integer(i_value);
		} 
		catch (NumberFormatException e) {
				int_val = null;
		}
		return int_val;
	}

}
