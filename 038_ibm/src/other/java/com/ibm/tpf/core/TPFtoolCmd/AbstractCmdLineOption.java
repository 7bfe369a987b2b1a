package com.ibm.tpf.core.TPFtoolCmd;

/**
 * 
 * Each -option tag available to the user would have an option description.
 * This is every thing from:
 *    the option tag,
 *    the string to represent the value to the client,
 *    IF the option itself is optional (the option-field must be present if the option is present)
 *    IF the option field is optional (the option-field is not required to be present)
 *    the description of what this option really does.
 *    
 * This class/abstract methods are responsible for:
 *   * Handling the list of values (both as an integer and 
 *     in string format) that this option might take on
 *   * Validating a new value trying to be set for the option
 *   * Getting and setting values.  
 */
public abstract class AbstractCmdLineOption 
{
	///////////////////////////////////////////////////////////////////////////
	//
	//  Abstract Methods:
	//  -----------------
	//  
	//    * isValid          - Verify that a value string could be set as the value
	//                         of this option.
	//                       - Returns: true or false
	//
	//    * setValue         - Set the value of this option with the given String.  
	//                         The string parameter can be the index of the value,
	//                         e.g., "1" or the String of the value, e.g., "n" or  
	//                         "No", depending on the implementor.
	//
	//    * getValue         - Return the object representing the value of this option.
	//                       - The return type of this method is Object because any 
	//                         "type" can be provided to the client when this method
	//                         is called.
	//
	///////////////////////////////////////////////////////////////////////////
	abstract boolean isValid(String value);
	/**
	 * Implementations decide whether the string is an index such as "1" or the value text such as
	 * "n". Implementations here validate first and leave the value unchanged when the string is
	 * rejected.
	 */
	public abstract void setValue(String value);
	public abstract Object getValue();
	
	///////////////////////////////////////////////////////////////////////////
	//
	//  Protected Data:
	//  ---------------
	//  
	//  optionTag               - The tag following the dash.  For option:
	//                            -type xyz, "type" is the option tag.
	//  valueName               - The value name that would be
	//                            displayed when this option is listed.  
	//                            This value can be set to NULL if the tag
	//                            has more than 1 field.
	//  optionDescription       - The description of what the option does
	//  entireOptionIsOptional  - Determines if the option (with both the
	//                            -tag and the value, if it has one) is 
	//                            optional.
	//  fieldIsOptional         - The option's value, if one exists, is
	//                            optional.
	//  hasValue                - Is the option acting like a switch (no
	//                            value associated with it) or a flag 
	//                            (value associated with it)?
	//
	///////////////////////////////////////////////////////////////////////////
    protected String optionTag;
    protected String valueName;
    protected String optionDescription;
    protected boolean entireOptionIsOptional;
    protected boolean fieldIsOptional;
    /**
     * Set by subclasses. BooleanOption sets it in its constructor, and EnumerationOption sets it
     * once a valid choice is stored.
     */
    protected boolean hasValue;
    /**
     * Filled in by isValid when a value is rejected, and read back by callers through getErrorMsg.
     * It keeps the text of the last failure, because a later successful check does not reset it.
     */
    protected String errorMsg = null;
    
    ///////////////////////////////////////////////////////////////////////////
    //
	//  public AbstractCmdLineOption(
	//  ( String optionTag,
	//  (   String valueName,
	//  (   String optionDescription,
	//  (   boolean entireOptionIsOptional,
	//  (   boolean fieldIsOptional
	//
	//  OBJECTIVE: Sets the variables to the values of the parameters.
	//                                                                        
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public AbstractCmdLineOption(String optionTag, 
                                 String valueName, 
                                 String optionDescription,
                                 boolean entireOptionIsOptional,
                                 boolean fieldIsOptional)
    {
    	// Only the descriptive fields are set here. hasValue stays false until a subclass stores a
    	// value, and errorMsg stays null until a failed isValid call.
    	this.optionTag              = optionTag;
    	this.valueName              = valueName;
    	this.optionDescription      = optionDescription;
    	this.entireOptionIsOptional = entireOptionIsOptional;
    	this.fieldIsOptional        = fieldIsOptional;
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public boolean hasValue( ( void )
	//
	//  OBJECTIVE: Retrieve if this option has been set.
	//                                                                        
	//  OUTPUT:    Boolean that is true if this option has been set,
	//             false otherwise
	//                                                                        
	///////////////////////////////////////////////////////////////////////////	
    public boolean hasValue() 
    {
        // Returns the stored flag, not whether the user typed the option. A BooleanOption reports
        // true from construction.
        return hasValue;
    }
    
    public String getErrorMsg() 
    {
    	return errorMsg;
    }
	///////////////////////////////////////////////////////////////////////////
	//
	//  public boolean isEntireOptionOptional( ( void )
	//
	//  OBJECTIVE: Retrieve if this option is optional.
	//                                                                        
	//  OUTPUT:    Boolean that is true if this option is optional,
	//             false otherwise
	//                                                                        
	///////////////////////////////////////////////////////////////////////////	    
    public boolean isEntireOptionOptional()
    {
        return entireOptionIsOptional;
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public boolean isFieldOptional( ( void )
	//
	//  OBJECTIVE: Retrieve if this option field is optional.
	//                                                                        
	//  OUTPUT:    Boolean that is true if this option field is optional,
	//             false otherwise
	//                                                                        
	///////////////////////////////////////////////////////////////////////////	    
    public boolean isFieldOptional()
    {
        return fieldIsOptional;
    }
    
    public String getTag() 
    {
        return optionTag;
    }
    
	public String getValueName() 
	{
		return valueName;
	}
	
	public String getOptionDescription() 
	{
		return optionDescription;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	//  String getOptionSyntaxHelp
	//  (( Nothing
	//
	//  OBJECTIVE: Create a string detailing syntax for a single parameter 
	//             to the tpftoolCmd.  This is everything the caller would pass 
	//             in this string: [-t tpftype].
	//             This is the tpftoolCmd.
	//  OUTPUT:    A string specifying general syntax help for this option.
	///////////////////////////////////////////////////////////////////////////
    public String getOptionSyntaxHelp() 
    {
        // Builds the option as it appears in the usage line. With tag "t" and value name
        // "tpftype", both optional gives "[-t [tpftype] ]", and neither optional gives "-t
        // tpftype".
        String optionSyntaxHelp = ""; 
        
        if ( entireOptionIsOptional )                        { optionSyntaxHelp += "["; }
        optionSyntaxHelp += "-" + optionTag + " "; 
        if ( fieldIsOptional )                               { optionSyntaxHelp += "["; }
        if ( valueName != null )                             { optionSyntaxHelp += valueName; }
        // The closing bracket of the field carries its own trailing space, so the outer bracket
        // follows it after a space.
        if ( fieldIsOptional )                               { optionSyntaxHelp += "] "; }
        if ( entireOptionIsOptional )                        { optionSyntaxHelp += "]"; }
        
        return optionSyntaxHelp; 
    }
}
