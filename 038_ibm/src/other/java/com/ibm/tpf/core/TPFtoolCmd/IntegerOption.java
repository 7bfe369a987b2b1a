/*
 * Holds a command-line option whose field must be a whole number within optional bounds, and
 * records an error message when it is not. Both setValue forms run the matching isValid first, so
 * a rejected input stores nothing and leaves hasValue and any earlier value unchanged.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.util.ExtendedString;

public class IntegerOption extends AbstractCmdLineOption
{
	private Integer min;
	private Integer max;
	private Integer value;

	public IntegerOption(String optionTag,
						 String valueName,
						 String optionDescription,
						 boolean entireOptionIsOptional,
						 boolean fieldIsOptional,						 
						 int minimum,
						 int maximum,
						 int value)
	{
		super(optionTag, valueName, optionDescription,
			  entireOptionIsOptional, fieldIsOptional);		
		min = new Integer(minimum);
		max = new Integer(maximum);		
		setValue(value);
	}

	public Object getValue()
		{ return value; }

	public boolean isValid(String option)
	{
		try
		{
			int value = Integer.parseInt(option);
			return isValid(value);
		}
		catch (NumberFormatException e)
		{
			errorMsg = TPFtoolCmdResources.getString("integerOption.msg.numberFormat");
		}
		return false;
	}

	private boolean isValid(int value)
	{
		// A bound of -1 turns that side of the check off: with min 1 and max 10, 0 and 11 fail and
		// 5 passes, and with max -1 any value of at least 1 passes.
		if (((min.intValue() != -1) && (value < min.intValue())) ||
			((max.intValue() != -1) && (value > max.intValue())))
		{
			errorMsg = ExtendedString.substituteVariables("$#", 
			                  TPFtoolCmdResources.getString("integerOption.msg.outOfBound"),
			                  new String[] { min.intValue() + "", max.intValue() + ""});
			return false;
		}
		return true;
	}

	private void setValue(int value)
	{
		if (isValid(value))
		{
			this.value = new Integer(value);
			hasValue = true;
		}
	}

	public void setValue(String option)
	{
		if (isValid(option))
		{
			value = new Integer(Integer.parseInt(option));
			hasValue = true;
		}
	}
}
