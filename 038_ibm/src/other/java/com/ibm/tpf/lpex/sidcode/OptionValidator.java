package com.ibm.tpf.lpex.sidcode;

/**
 * This class is the interface that is used to validate whether an option value is valid or not.
 * For example, the value must be a number between 1 and 10, the value must be in a list, etc.  
 */
public interface OptionValidator
	{
	/**
	 * Returns true only when the value meets this validator's rules. The value may be the String
	 * form or an already converted object, as described for getSyntaxError.
	 */
	public boolean validate( Object value );
	
	/**
	 * Gets a specific syntax error message based on an object value being
	 * validated by the validator.  For example, say the object value is
	 * supposed to be an integer, but it is not an integer.  In that case,
	 * the message might be, "'value' is not a valid integer".  Returns "" 
	 * if there is no error.
	 * 
	 * @param value Value that is being tested.  Type is not specified, because
	 *					we could be getting the String representation or straight
	 *					object.  That determination is up to the definition of the
	 *					validator.
	 * @return String error message explaining what the user did wrong, or ""
	 */
	public String getSyntaxError( Object value );

	/**
	 * Each validator is capable of generating a default error message should the user
	 * have hit the OK button in a dialog and not finished something.  This is/should
	 * be a generic error message about why we got a syntax problem (e.g. - not
	 * specifying which character is wrong), but should serve as a way to tell the
	 * user exactly what they have to enter for certain entry types.
	 */
	public String getDefaultErrorMessage();
	
	/**
	 * Returns an object from the parsed string.
	 */
	public Object getConvertedValue( String value );
	}
