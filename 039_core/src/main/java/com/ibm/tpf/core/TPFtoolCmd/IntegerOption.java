package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.util.ExtendedString;

/**
 * This class represents the integer option for tpftool command line
 */
public class IntegerOption extends AbstractCmdLineOption {
	/**
	 * A bound of -1 turns off the check on that side.
	 */
	private Integer min, max;
	private Integer value;

	/**
	 * Create an integer option
	 * 
	 * @param optionTag
	 *            the keyword user uses to refer to the option. Should use a "/" or "-" as the 1st
     *            character. For example: "-o".
	 * @param optionName
	 *            the name of the parameter. For example, "Name"
	 * @param optionDescription
	 *            the description of the parameter. For example, "the name of the object""
	 * @param entireOptionIsOptional
	 *            whether the user can choose not to provide the entire option
	 * @param fieldIsOptional
	 *            whether the user can choose not to provide the option field, which is the parameter,
	 *            but still provide the tag
	 * @param min the smallest value allowed
	 * @param max the largest value allowed
	 * @param default_value the default value when initialized
	 */
	public IntegerOption(
		String optionTag,
		String optionName,
		String optionDescription,
		boolean entireOptionIsOptional,
		boolean fieldIsOptional,
		int min,
		int max, 
		int default_value) 
	{
		super(optionTag, optionName, optionDescription, entireOptionIsOptional, fieldIsOptional);
		this.min = new Integer(min);
		this.max = new Integer(max);
		// A default outside the bounds leaves value null and hasValue false.
		this.setValue(default_value);
	}
	

	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption#getValue()
	 */
	public Object getValue() {
		// Null until some value has passed validation.
		return value;
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption#isValid(java.lang.String)
	 */
	public boolean isValid(String optArg) {
		int opt;
		try{
			// Blank text, surrounding spaces or values beyond int range such as "2147483648" all
			// give the number-format message.
			opt = Integer.parseInt(optArg);
			return this.isValid(opt);
		}
		catch(NumberFormatException e)
		{
			errorMsg = TPFtoolCmdResources.getString("integerOption.msg.numberFormat");
			return false;
		}
		
	}

	private boolean isValid(int optArg) 
	{
		// && binds tighter than ||, so this reads (min set and below min) or (max set and above
		// max); with min -1 and max 10, 11 fails and -5 passes.
		if((min.intValue() != -1) && (optArg < min.intValue()) 
				|| (max.intValue() != -1) && (optArg > max.intValue()))
		{
			// Both bounds appear in the message, so a bound that is turned off shows as -1.
			errorMsg = ExtendedString.substituteVariables("$#", 
					TPFtoolCmdResources.getString("integerOption.msg.outOfBound"), 
					new String[]{new Integer(min.intValue()).toString(), new Integer(max.intValue()).toString()});
			return false;
		}
		return true;
	}

	/**
	 * Allow user to set the value of the integer option
	 * @param optArg
	 */
	private void setValue(int optArg)
	{
		if(this.isValid(optArg))
		{
			this.value = new Integer(optArg);
			this.hasValue = true;
		}
	}
	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption#setValue(java.lang.String)
	 */
	public void setValue(String optArg) {
		if(this.isValid(optArg))
		{	
			// This parse cannot throw because isValid already parsed the same string.
			int opt = Integer.parseInt(optArg);
			this.value = new Integer(opt);
			this.hasValue = true;
		}
	}
}
