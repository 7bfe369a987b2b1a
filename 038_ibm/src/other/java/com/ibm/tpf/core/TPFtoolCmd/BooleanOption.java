package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.util.ExtendedString;

/**
 * 
 * A command line option acting as a switch: giving the tag without a
 * value flips the boolean value of the option.
 *
 */
public class BooleanOption extends AbstractCmdLineOption
{    
    /**
     * Boxed so getValue can return it as an Object. It is replaced, not mutated, on each flip.
     */
    private Boolean value;
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //  public BooleanOption(  String optionTag,
    //  ( String optionDescription,
    //  ( boolean entireOptionIsOptional,
    //  ( boolean value
    //
    //  OBJECTIVE: Constructor for the BooleanOption.  Inits the value and keeps
    //             track of the option information.  The only value that can 
    //             be passed in must be an empty string and is only used when
    //             the user wants to flip the value of the boolean.
    //                                                                        
    //  OUTPUT:    Nothing                                                    
    //                                                                        
    ///////////////////////////////////////////////////////////////////////////
    public BooleanOption( String optionTag,
                          String optionDescription,
                          boolean entireOptionIsOptional,
                          boolean value )
    {
    	// A switch has no value name, and its field is marked optional because the tag alone is
    	// complete. The getOptionSyntaxHelp override below never prints the value name.
    	super(optionTag, null, optionDescription, entireOptionIsOptional, true);
        this.value = new Boolean(value);
        // The switch always holds a value, the initial one given here, so hasValue is true from
        // the start.
        hasValue = true;
    }        
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public boolean isValid( ( String value
	//
	//  OBJECTIVE: This method returns whether the user has properly put in a 
	//             value for a boolean flag.  The only valid value is an empty
	//             string...the reason being is the user only puts in a -CC 
	//             to flip the value of the boolean so there will be no value 
	//             associated.  So, if the user put in a character like 'e', 
	//             or '23' or 'Elephant' after the -CC, then that is an invalid
	//             value we don't know what to do with.
	//                                                                        
	//  OUTPUT:    True if a valid value is associated with the boolean option,
	//             false otherwise.                                                
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public boolean isValid(String optionField)
    {
        // Only blank or whitespace-only text is accepted, since typing the tag alone is what flips
        // the switch. Precondition: optionField is not null, because trim is called on it.
        if (optionField.trim().equals(""))
        {
            return true;
        }
        else
        {
        	// The rejected text is put into the message so the user sees what followed the tag.
        	errorMsg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("booleanOption.msg.helpMsg2"),
        			new String[] {optionField});
			return false;
        }
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void setValue( ( String value
	//
	//  OBJECTIVE:    For a BooleanOption the value is a single boolean, so 
	//                a valid (empty) string parameter flips the local boolean.
	//  
	//  OUTPUT:       Nothing
	//
	///////////////////////////////////////////////////////////////////////////
    public void setValue(String isNotImportant)
    {
    	if (isValid(isNotImportant))
    	{
    		// Each accepted call inverts the current value, so two calls restore the original.
    		// Rejected text leaves the value untouched.
    		value = new Boolean(!value.booleanValue());
    	}
    }

	/**
	 * Get the value for this option object.
	 */
	public Object getValue() 
	{
		return value;
	}
    
    ///////////////////////////////////////////////////////////////////////////
    //  
    //  String getOptionSyntaxHelp
    //  (( Nothing
    //
    //  OBJECTIVE: Create a string detailing syntax for a single parameter 
    //             to the tpftoolCmd.  This is everything the caller would pass 
    //             in this string: [-t].
    //             This override leaves out the value name.
    //                                                                        
    //  OUTPUT:    A string specifying the syntax for this option.
    //                                                                        
    ///////////////////////////////////////////////////////////////////////////
    public String getOptionSyntaxHelp() 
    {
        // Gives "[-t]" when the option is optional and "-t" otherwise, with no value name and no
        // trailing space.
        String optionSyntaxHelp = ""; 
        
        if ( entireOptionIsOptional ){ optionSyntaxHelp += "["; }
        
        optionSyntaxHelp += "-" + optionTag;
        
        if ( entireOptionIsOptional ){ optionSyntaxHelp += "]"; }
        
        return optionSyntaxHelp; 
    }    
}
