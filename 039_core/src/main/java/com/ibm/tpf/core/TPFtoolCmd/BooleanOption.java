package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.util.ExtendedString;

/**
 * A boolean option is a command line option which will exist in one of two states: present or absent.
 * If the option tag appears in the command string then the state is present, otherwise, it is absent.
 *
 */
public class BooleanOption extends AbstractCmdLineOption
{
	private Boolean value;

	/**
	 * optional_defaultValue is the starting state. Each valid presence of the tag flips it.
	 */
	public BooleanOption(String optionTag,
						 String optionDescription,
						 boolean entireOptionIsOptional,
						 boolean optional_defaultValue)
	{
		// A boolean option always tests true for empty fields, so it is always optional.
		// A boolean option can never have a value name, so it is always null.

		super (optionTag, null, optionDescription, entireOptionIsOptional, true);
		this.value = new Boolean (optional_defaultValue);
		// Always true, because a boolean option always holds a state.
		this.hasValue = true;
	}

	public boolean isValid(String fieldToValidate)
	{
		// Boolean options are either present, or absent.  When present, their state changes from
		// true to false, or from false to true.

		// However, we do not accept values for Boolean options.  A false return makes it clear that
		// any value field is an error.

		boolean to_return = true ;
		// Whitespace-only counts as empty. A null field throws NullPointerException here.
		if (!fieldToValidate.trim().equals(""))
		{
			to_return = false ;
			// The rejected text replaces "$#" in the message.
			errorMsg = ExtendedString.substituteVariables(
				"$#", TPFtoolCmdResources.getString("booleanOption.msg.helpMsg2"),
				new String[] { fieldToValidate }) ;
		}

		return to_return ;
	}

	/**
	 * Boolean option change state on presence.  Call isValid, then toggle value.
	 */
	public void setValue(String fieldToValidate)
	{
		if (isValid(fieldToValidate))
		{
			// Flips from the current state, so two valid calls return to the start value. Invalid
			// input leaves the state unchanged.
			this.value = new Boolean(!value.booleanValue());
		}
	}

	/**
	 * The syntax for a Boolean option does not have or take a value, so we need this variation on getOptionSyntaxHelp.
	 */
	public String getOptionSyntaxHelp ()
	{
		String optionSyntaxHelp = "" ;

		if (entireOptionIsOptional)
		{
			optionSyntaxHelp += "[" ;
		}
		
		// No value part. An optional tag "v" gives "[-v]".
		optionSyntaxHelp += "-" + optionTag ;

		if (entireOptionIsOptional)
		{
			optionSyntaxHelp += "]" ;			
		}
		
		return optionSyntaxHelp;
	}

	/**
	 * Returns the current state as a Boolean.  Each valid presence of the option toggles the state.
	 */
	public Object getValue()
	{
		return value;
	}
}
