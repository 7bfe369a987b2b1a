package com.ibm.tpf.lpex.sidcode;

/**
 * This class is used to validate whether an option value is valid or not.  This
 * specific validator ensures that the value is an integer between a given
 * minimum and maximum number.
 */
public class NumberOptionValidator implements OptionValidator
	{
	int max_value, min_value;
	ProfileOption greater_than, less_than;
	
	private static final String value_not_int  = "SS_OP_ERR_NOT_INT";
	private static final String value_too_high = "SS_OP_ERR_INT_TOO_HIGH";
	private static final String value_too_low  =  "SS_OP_ERR_INT_TOO_LOW";
	
	/**
	 * Constructor.
	 */
	public NumberOptionValidator()
		{
		// By default any negative number fails.
		min_value = 0;
		max_value = Integer.MAX_VALUE;
		}
	
	public NumberOptionValidator( int min, int max )
		{
		min_value = min;
		max_value = max;
		}

	/**
	 * Validates a specific Integer object.  If you pass in a String object,
	 * the number contained within will be converted to an integer and throw
	 * away the original String object.
	 */
	public boolean validate( Object value )
		{
		Integer         int_value;
		int             i_value;
		boolean         valid = false;
		
		// if someone passed in a string, we should be nice and just convert it
		if (value != null && value instanceof String)
			{
			value = getConvertedValue( (String) value );
			}
		if (value != null && value instanceof Integer)
			{
			int_value = (Integer) value;
			i_value = int_value.intValue();
			// Both bounds are inclusive. With min 1 and max 10, the values 1 and 10 pass while 0
			// and 11 fail.
			if (i_value <= max_value && i_value >= min_value)
				valid = true;
			}
		return valid;
		}

	/**
	 * Returns a string that describes the error we found, to be placed into
	 * a message dialog.  Should be as self-explanatory as possible.  Also,
	 * it is strictly a syntax error.  Logic errors ( e.g. - comparison of
	 * two values ) are checked outside of the validator.
	 */
	public String getSyntaxError(Object value)
		{
		String msg = "";
		
		Integer         int_value;
		int             i_value;
		
		// if someone passed in a string, we should be nice and just convert it
		if (value != null && value instanceof String)
			{
			value = getConvertedValue( (String) value );
			}
		// An empty string is returned when the value is in range.
		if (value != null && value instanceof Integer)
			{
			int_value = (Integer) value;
			i_value = int_value.intValue();
			if (i_value > max_value )
				{
				msg = AutoCommentMessages.getMessage( value_too_high, String.valueOf( max_value ) );
				}
			else
				{
				if (i_value < min_value)
					{
					msg = AutoCommentMessages.getMessage( value_too_low, String.valueOf( min_value ) );
					}
				}
			}
		else
			{
			// This covers null, non-numeric text and objects that are neither String nor Integer.
			msg = AutoCommentMessages.getMessage( value_not_int, String.valueOf( min_value ), String.valueOf( max_value ) );
			}
		return msg;
		}

	/**
	 * Returns the default error message that should be thrown if they made an input
	 * error but never really mentioned HOW.
	 */
	public String getDefaultErrorMessage()
		{
		String msg;
		
		msg = AutoCommentMessages.getMessage( value_not_int, String.valueOf( min_value ), String.valueOf( max_value ) );
		return msg;
		}

	/**
	 * Converts a string to an associated object based upon what your validator is
	 * checking for.
	 */
	public Object getConvertedValue( String value )
		{
		Integer int_val = null;
		int i_value;
		
		try
			{
			// A null or non-numeric string throws NumberFormatException and so gives null.
			// "3000000000" is outside the int range, so it gives null too and is reported as not
			// an integer rather than as too high.
			i_value = Integer.parseInt( value );
			int_val = new Integer( i_value );
			}
		catch (NumberFormatException e)
			{
			int_val = null;
			}
		return int_val;
		}

	/**
	 * Gets an integer value given a string.  Null is returned if the string isn't a number.
	 */
	public static Integer getIntegerValue( String value )
		{
		// Same parsing as getConvertedValue, but usable without a validator instance.
		Integer int_val = null;
		int i_value;
		
		try
			{
			i_value = Integer.parseInt( value );
			int_val = new Integer( i_value );
			}
		catch (NumberFormatException e)
			{
			int_val = null;
			}
		return int_val;
		}
	}
