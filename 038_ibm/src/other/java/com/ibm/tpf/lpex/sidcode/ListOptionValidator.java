package com.ibm.tpf.lpex.sidcode;

/**
 * Validator for options whose value is chosen from a list.  Values are kept
 * as the String they were given in; validation currently accepts nothing and
 * reports no specific error messages.
 */
public class ListOptionValidator implements OptionValidator
	{
	/**
	 * The class keeps no state, so every instance behaves the same.
	 */
	public ListOptionValidator()
		{
		}
	
	public boolean validate( Object value )
		{
		if (value != null)
			{
			if ( value instanceof String)
				{
				}
			}
		return false;
		}

	public String getSyntaxError( Object value )
		{
		String msg = "";

		return msg;
		}

	public String getDefaultErrorMessage()
		{
		String msg = "";

		return msg;
		}

	public Object getConvertedValue( String value )
		{
		// The value is handed back unchanged rather than copied into a new form; a null value
		// gives null.
		if (value != null && value instanceof String)
			return value;
		return null;
		}

}
