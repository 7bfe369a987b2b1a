/*
 * Holds a free-text command-line option and checks it for null, emptiness and spaces before
 * storing it. The constructor passes its default through setValue, so a default that fails these
 * checks is not stored and hasValue stays unset.
 */
package com.ibm.tpf.core.TPFtoolCmd;

public class StringOption extends AbstractCmdLineOption
{
	private String value = null;
	private boolean allow_space;

	public StringOption(String optionTag,
						String optionName,
						String optionDescription,
						boolean entireOptionIsOptional,
						boolean fieldIsOptional,
						String value,
						boolean allow_space)
	{
		super(optionTag, optionName, optionDescription,
		      entireOptionIsOptional, fieldIsOptional);
		this.allow_space = allow_space;		
		setValue(value);
	}

	public boolean isValid(String optionField)
	{
		// A null field fails without setting errorMsg. An empty field fails only when the field is
		// required, and "a b" passes only when allow_space is true.
		if (optionField == null)
			return false;
		if (!fieldIsOptional && optionField.equals(""))
		{
			errorMsg = TPFtoolCmdResources.getString("error.emptyFieldNotAllowed");
			return false;
		}
		else if (!allow_space && optionField.indexOf(" ") != -1)
		{
			errorMsg = TPFtoolCmdResources.getString("stringOption.msg.spaceNotAllowed");
			return false;
		}
		return true;
	}

	public Object getValue()
	{
		if (fieldIsOptional && (value == null))
			return "";
		return value;
	}

	public void setValue(String optionField)
	{
		if (isValid(optionField))
		{
			value = optionField;
			hasValue = true;
		}
	}
}
