package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;

/**
 * Accepts a String whose length lies within min_len..max_len, both ends inclusive.
 */
public class StringOptionValidator implements OptionValidator {

	/** the minimum allowable string length */
	protected int min_len;
	
	/** the maximum allowable string length */
	protected int max_len;
	
	/** message indicating the string is too short */
	private static final String short_string = "SS_OP_ERR_STRING_SHORT";
	
	/** message indicating the string is too long */
	private static final String long_string = "SS_OP_ERR_STRING_LONG";
	
	/**
	 * the long constructor.  
	 * 
	 *
	 * @param min_len the minimum allowable length
	 * @param max_len the maximum allowable length
	 */
	public StringOptionValidator(int min_len, int max_len)
	{
		this.min_len = min_len;
		this.max_len = max_len;
	}
	
	/**
	 * the short constructor - no filter for max and min string lengths
	 */
	public StringOptionValidator()
	{
		min_len = 0;
		// No limits: any String, including "", is valid.
		max_len = Integer.MAX_VALUE;
	}
	
	/** 
	 * this function validates a string as described by min_len and max_len, and is
	 * used to validate the data given to a type string option
	 * @param value the Object to validate
	 * @return boolean true if the item is valid, false otherwise
	 */
	public boolean validate(Object value) 
	{
		boolean valid = false;
		
		// Any non-String, including null, is invalid.
		if (value instanceof String)
		{
			String s_value = (String) value;
			
			if (s_value.length() >= min_len && s_value.length() <= max_len)
			{
				valid = true;
			}
		}
		
		return valid;
	}
	
	/**
	 * this function returns the error message to be displayed when an option value is invalid
	 * @param value the Object to validate
	 * @return String representing the error to display, context-specific
	 */
	public String getSyntaxError(Object value)
	{
		String msg = "";
		
		if (value instanceof String)
		{
			String s_value = (String) value;
			
			// Both checks run in turn, so the too-long message wins if both hold. A string within
			// the bounds gives "".
			if (s_value.length() < min_len)			
			{
				msg = AutoCommentMessages.getMessage(short_string, String.valueOf(min_len));
			}
			if (s_value.length() > max_len)
			{
				msg = AutoCommentMessages.getMessage(long_string, String.valueOf(max_len));
			}
		}
		
		return msg;
	}
	
	/**
	 * this function returns the string to be used as the default error message when
	 * the value of the option cannot be converted to the type specified for the option.
	 * @return String describing the error
	 */
	public String getDefaultErrorMessage()
	{
		// Conversion fails only for a null string, and that failure is reported with the too-short
		// message naming min_len.
		return AutoCommentMessages.getMessage(short_string, String.valueOf(min_len));
	}
	
	/**
	 * Since the value of the profile options are already simply a string, this is basically an
	 * identity operation - it returns either a String object, or null if the provided String
	 * is null.
	 * 
	 * @param string the String to get the converted value of
	 * @return an Object representing the converted value of the String
	 */
	public Object getConvertedValue(String string)
	{
		// A null input returns null, which makes the calling option record getDefaultErrorMessage.
		if (string != null && string instanceof String)
		{
			return string;
		}
		else
		{
			return null;
		}
	}


}
