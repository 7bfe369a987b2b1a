package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;

/**
 * 
 * BooleanOptionValidator.java
 * 
 * This class's purpose is to serve as a type checker for boolean-type options.
 *
 */
public class BooleanOptionValidator implements OptionValidator {
	
	/**
	 * Error message key for boolean syntax error
	 */
	private final static String invalid_boolean = "S_OP_NOT_BOOLEAN"; //$NON-NLS-1$
	
	/**
	 * Key for strings representing true boolean values
	 */
	private final static String true_values = "S_TRUE_STRINGS"; //$NON-NLS-1$
	
	/**
	 * Key for strings representing false boolean values
	 */
	private final static String false_values = "S_FALSE_STRINGS"; //$NON-NLS-1$
	
	
	/**
	 * @see OptionValidator#validate(Object)
	 */
	public boolean validate(Object value) {
		// A String is valid only if it converts to a Boolean; a Boolean is valid as is; null and
		// every other type are invalid.
		boolean valid = false;
		if (value instanceof String) {
			Object bool_val;
			String s_value = (String)value;
			bool_val = this.getConvertedValue(s_value);
			if ((bool_val != null) && (bool_val instanceof Boolean)) {
				valid = true;
			}
		}
		if (value instanceof Boolean) {
			valid = true;
		}
		return valid;
	}

	/* (non-Javadoc)
	 * @see OptionValidator#getSyntaxError(java.lang.Object)
	 */
	public String getSyntaxError(Object value) {
		// An empty string means no error, so callers can test for an empty message rather than for
		// null.
		String msg = "";  //$NON-NLS-1$
		
		if (!this.validate(value)) {
			msg = AutoCommentMessages.getMessage(invalid_boolean);
		}
		return msg;
	}
	
	
	/** (non-Javadoc)
	 * @see OptionValidator#getDefaultErrorMessage()
	 */
	public String getDefaultErrorMessage() {
		return AutoCommentMessages.getMessage(invalid_boolean);
	}
	
	/**
	 * @see OptionValidator#getConvertedValue(String)
	 */
	public Object getConvertedValue(String value) {
		Boolean rv = null;
		// The input is trimmed and upper-cased, then searched for as a whole word within the message
		// text for each key. The true text is checked first, so a value found in both converts to true.
		String true_string = AutoCommentMessages.getMessage(true_values);
		String false_string = AutoCommentMessages.getMessage(false_values);		
		
		// Null input, or input found in neither text, yields null rather than false.
		if (value != null) {
			if (containsWord(true_string, value.trim().toUpperCase()))  {
				rv = new Boolean(true) ;
			}
			else if (containsWord(false_string, value.trim().toUpperCase())) {
				rv = new Boolean(false);
			}
		}
		return rv;
	}
	
	/**
	 * Convenience method to get a boolean value from a string.  Same functionality
	 * as getConvertedValue(String) but without the cast.
	 * 
	 * @param value
	 * @return
	 */
	public static Boolean getBooleanValue(String value) {
		// Must match getConvertedValue step for step, so that both conversions give the same
		// result for the same string.
		Boolean rv = null;
		String true_string = AutoCommentMessages.getMessage(true_values);
		String false_string = AutoCommentMessages.getMessage(false_values);		
		
		if (value != null) {
			if (containsWord(true_string, value.trim().toUpperCase()))  {
				rv = new Boolean(true) ;
			}
			else if (containsWord(false_string, value.trim().toUpperCase())) {
				rv = new Boolean(false);
			}
		}
		return rv;
	}
	
	private static boolean containsWord(String text, String word) {
		if (word.length() == 0) {
			return false;
		}
		int i = text.indexOf(word);
		while (i >= 0) {
			int end = i + word.length();
			boolean startOk = (i == 0) || !Character.isLetterOrDigit(text.charAt(i - 1));
			boolean endOk = (end == text.length()) || !Character.isLetterOrDigit(text.charAt(end));
			if (startOk && endOk) {
				return true;
			}
			i = text.indexOf(word, i + 1);
		}
		return false;
	}
	

}
