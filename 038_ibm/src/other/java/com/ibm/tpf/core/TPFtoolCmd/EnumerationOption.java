package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

/**
 * 
 * A command line option whose value is one of a fixed list of choices.
 * The value is stored as the 1-based index of the chosen entry.
 *
 */
public class EnumerationOption extends AbstractCmdLineOption
{
	private String[] choicesInString = null;
	private int numberOfChoices = -1;
	/**
	 * A 1-based index into choicesInString. It stays 0, and hasValue false, when the default
	 * choice is out of range.
	 */
	private int value;
	private boolean useFirstLetterAsShortCut;
	
	
    /**
     * Creates an enumeration option with the given choices; the default
     * choice is the 1-based index of the initial value.
     */
	public EnumerationOption(String optionTag, 
	                         String optionDescription, 
	                         boolean entireOptionIsOptional, 
	                         String[] choicesInString, 
	                         boolean useFirstLetterAsShortCut,
	                         int defaultChoice)
	{
		// The field is required, and the value name is replaced below by the generated list of
		// choices.
		super(optionTag, null, optionDescription, entireOptionIsOptional, false);
		
		if ( choicesInString == null )
		{
	        // With no choices, numberOfChoices stays -1 and any index above 0 is accepted.
	        TPFCorePlugin.writeTrace( getClass().getName(),
	                "An enumeration option is being created with no string values.", 
	                20,
				    Thread.currentThread());
		}
		else 
		{
		    this.choicesInString = choicesInString;
			numberOfChoices = choicesInString.length;
		}

		this.useFirstLetterAsShortCut = useFirstLetterAsShortCut;
		valueName = createValueName();
		
		// The default must lie in 1..numberOfChoices. Otherwise the option starts without a value.
		if (isValid(defaultChoice))
		{
			this.value = defaultChoice;
			hasValue = true;
		}
	}

	/**
	 * Determines if this value is valid for this object.  This value can
	 * either be in String or int representation; it is treated as an int
	 * when the choicesInString array is null.
	 */
	boolean isValid(String value) 
	{
		int intValue;
		
		if (choicesInString == null)
		{
			try
			{
				intValue = Integer.parseInt(value);
		    	return isValid(intValue);
			}
			catch (NumberFormatException e)
			{
				errorMsg = TPFtoolCmdResources.getString("integerOption.msg.numberFormat");
				return false;
			}
	    }

		for (int i = 1; i <= numberOfChoices; i++)
		{
			// A single character is matched against the first letter of each choice only when
			// shortcuts are on, and the first match wins. With {"yes","no"}, "n" matches "no". If
			// two choices share a first letter, the earlier one always wins.
			if (useFirstLetterAsShortCut && value.trim().length() == 1)
	        {
				if (choicesInString[i-1].trim().substring(0,1).equalsIgnoreCase(value.trim()))
				{
					return true;
				}	
	        }
			else
	        {
				if (choicesInString[i-1].trim().equalsIgnoreCase(value.trim()))
				{
					return true;
				}
	        }
		} // for: each entered 

		errorMsg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.generalInvalid"), 
													new String[] {value});
		
		return false;
	} // isValid(String value)
	
	boolean isValid(int value) 
	{
		// Valid indexes run from 1 to numberOfChoices inclusive. With 3 choices, 0 and 4 are
		// rejected.
		if (!(value > 0 && (choicesInString == null || value <= numberOfChoices)))
		{
			errorMsg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.generalInvalid"), 
					new String[] {(value) + ""});
			return false;
		}
        return true;
	}
	
	/**
	 * Set the value of this object.  This string can either be the index
	 * of the value in the value predefined list or the String itself. 
	 */
	public void setValue(String value) 
	{
		// The matching below repeats the rules in isValid to find the index, so both must change
		// together or a value could be accepted without being stored.
		if (isValid(value))
		{
			if (choicesInString != null)
			{       // value is a String...match the string to the list of predefined
			        // choices...the first one in the list is index 1!
				for (int i = 1; i <= numberOfChoices; i++)
				{
					if (useFirstLetterAsShortCut && value.trim().length() == 1)
			        {
						if (choicesInString[i-1].trim().substring(0,1).equalsIgnoreCase(value.trim()))
						{
							this.value = i;
							this.hasValue = true;
							break;
						}	
			        }
					else
			        {
						if (choicesInString[i-1].trim().equalsIgnoreCase(value.trim()))
						{
							this.value = i;
							this.hasValue = true;
							break;
						}
			        }
				}
			}
			else
			{
				this.value = Integer.parseInt(value);
				this.hasValue = true;
			}
		} // if: valid
	} // setValue
	
	/**
	 * Return the Integer representation of the value.  
	 */
	public Object getValue() 
	{
		// the value is the index in the value list
	    return new Integer(value);
	}

	
	///////////////////////////////////////////////////////////////////////////
	//
	//  String createValueName(( void )
	//
	//  OBJECTIVE: Create a value name from the choices and the separator.
	//             A value name is the
	//             value that is displayed when the full list of options is
	//             shown to the user.  For instance,
	//             <{spring,summer,fall,winter}>.
	//                                                                       
	//  OUTPUT:    A string representation of all the possible values that can
	//  		   be given for this option.
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
	private String createValueName() 
	{
	    // With {"yes","no"} this gives "<{y,n}>" when shortcuts are on and "<{yes,no}>" otherwise.
	    String valueName = "<{";

	    for(int i = 1; i <= numberOfChoices; i++)
	    {
	        if (choicesInString == null)
	        {
	        	valueName += i;
	        }
	        else if (useFirstLetterAsShortCut)
            {
                valueName += choicesInString[i-1].substring(0,1);
            }
	        else
	        {
	        	valueName += choicesInString[i-1];
	        }
	        
	        if (i != numberOfChoices)
	        {
	        	valueName += ",";
	        }
	    }

	    valueName += "}>";
	    return valueName;
	}
}
