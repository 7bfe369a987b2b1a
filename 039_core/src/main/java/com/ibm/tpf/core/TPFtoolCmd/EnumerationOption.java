package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

/**
 * Single-choice option whose value is the 1-based position of the chosen entry, whether the
 * choices are strings or plain integers.
 */
public class EnumerationOption extends AbstractCmdLineOption 
{
	private String[] choicesInString = null;
	/**
	 * Stays -1 when no strings are given; isValid(int) then accepts any integer n > 0, and otherwise
	 * needs 0 < n <= numberOfChoices.
	 */
	private int numberOfChoices = -1;
	private boolean useFirstLetterAsShortCut;
	// the value used for the integer-based enumeration, or the value associated
	// with the selected choice in string-based enumeration
	private int value;
	
    /**
     * An enumeration option. The user is given several options and must choose one.
     * The choices can be strings or integers.
     * @param optionTag the keyword user uses to refer to the option. Should use a "/" or "-" as the 1st
     * character. For example: "-o".
     * @param optionDescription the description of the parameter. For example, "the name of the object""
     * @param entireOptionIsOptional whether the user can choose not to provide the entire option
     * @param choicesInString the string values of the choices, or null for an integer-based enumeration
     * @param useFirstLetterAsShortCut whether the first letter of a choice may be used in place of the whole choice
     * @param defaultChoice the choice selected by default (starts with 1)
     */
	public EnumerationOption(
		  String optionTag,
		  String optionDescription,
		  boolean entireOptionIsOptional,
		  String[] choicesInString,
		  boolean useFirstLetterAsShortCut,
		  int defaultChoice)
	{
		super(optionTag, null, optionDescription, entireOptionIsOptional, false); 
		if(choicesInString == null)
		{
			// warning-- this ends up as an integer field if this happens
			TPFCorePlugin.writeTrace(getClass().getName(), 
				"An enumeration option is being created with no string values.",
				20, Thread.currentThread());
		}

		else
		{
			this.choicesInString = choicesInString;
			this.numberOfChoices = choicesInString.length;
		}
		this.useFirstLetterAsShortCut = useFirstLetterAsShortCut;
		// Must run after choicesInString and useFirstLetterAsShortCut are set, because
		// createValueName reads both.
		valueName = createValueName();
		// defaultChoice is a 1-based position; if it is out of range, hasValue stays false and
		// value stays 0.
		if(isValid(defaultChoice))
		{
			value = defaultChoice;
			hasValue = true;
		}
	}
	
    boolean isValid(String optArg)
    {
		if(choicesInString == null)
		{
			int intValue;
			try{
				intValue = Integer.parseInt(optArg);
				return isValid(intValue);
			}
			catch(NumberFormatException e)
			{
				errorMsg = TPFtoolCmdResources.getString("integerOption.msg.numberFormat"); //$NON-NLS-1$
				return false;
			}
		
		}
		else // there is string values for the choices. We need to compare without case sensitivity
		{
			for(int i=1; i<= numberOfChoices; i++)
			{
				// With shortcuts on, a one-character argument is matched only against first
				// letters, and the earliest choice wins when letters repeat, e.g. "n" selects "No"
				// in {"No","None"}.
				if(useFirstLetterAsShortCut && (optArg.trim().length()==1))
				{
					// Each choice must be non-empty after trimming, or substring(0,1) throws.
					if(choicesInString[i-1].trim().substring(0,1).equalsIgnoreCase(optArg.trim()))
					{
						return true; 
					}
				}
				else
				{
					// ignore case sensitivity
					if(choicesInString[i-1].trim().equalsIgnoreCase(optArg.trim()))
					{
						return true;
					}
				}
			}
		} // end string-valued enumeration option
		// Reached only when no choice matched.
		errorMsg = ExtendedString.substituteVariables("$#",
			TPFtoolCmdResources.getString("error.generalInvalid"), //$NON-NLS-1$
			new String[]{optArg});
        return false;
    }

    boolean isValid(int optArg)
    {
	    if(optArg>0 && (choicesInString == null || optArg<=numberOfChoices))
	    {
		    return true;
	    }
		errorMsg = ExtendedString.substituteVariables("$#",
			TPFtoolCmdResources.getString("error.generalInvalid"), //$NON-NLS-1$
			new String[]{""+optArg});
		return false;
    }

	/**
	 * @param valueString a choice string, or for an integer-based enumeration the position of the choice (starts with 1)
	 */
	public void setValue(String valueString)
	{
		if(isValid(valueString))
		{
			if(choicesInString == null)
			{
				value = Integer.parseInt(valueString);
				hasValue = true;		
			}
			else
			{
				// Uses the same matching order as isValid so the stored position is the choice
				// that passed validation, e.g. "no" in {"Yes","No"} stores 2.
				for(int i=1; i<= numberOfChoices; i++)
				{
					if(useFirstLetterAsShortCut && (valueString.trim().length()==1))
					{
						if(choicesInString[i-1].trim().substring(0,1).equalsIgnoreCase(valueString.trim()))
						{
							value = i; 
							hasValue = true;
							return;
						}
					}
					else 
					{
						if(choicesInString[i-1].trim().equalsIgnoreCase(valueString.trim()))
						{
							value = i;
							hasValue = true;
							return;
						}
					}
				}
			} // end string-based enumeration choices
		}// end isValid
    }
	
	public Object getValue() 
    {
        // Always the 1-based position, even for string choices; 0 if no valid value was ever set.
        return new Integer(value);
    }
    
	/**
	 * Return the representation of the enumeration as <{char1,char2,...,charN}>
	 * Or <{1,2,...,N}>
	 */ 
	private String createValueName()
	{
		String valueName = "<{"; //$NON-NLS-1$
		for(int i = 1; i<= numberOfChoices; i++)
		{
			if(choicesInString == null)
			{
				valueName += i;
			}
			else if(useFirstLetterAsShortCut)
			{
				valueName += (choicesInString[i-1].substring(0,1)); // the first letter is used
			}
			else
			{
				valueName += choicesInString[i-1];
			}
			if(i!=numberOfChoices)
			{
				valueName += ","; //$NON-NLS-1$
			}
		}
		valueName += "}>"; //$NON-NLS-1$
		return valueName;
	}
}
