/*
 * Holds one string option for the command line and stores a value only if it passes isValid. The
 * value must be non-null, non-empty unless the field is optional, and free of spaces unless they
 * are allowed. The constructor passes the default through the same setValue, so an invalid default
 * leaves the option without a value.
 */
package com.ibm.tpf.core.TPFtoolCmd;

/**
 * This class represents the string option for tpftool command line. Other command line options that are of string
 * type can extend this class
 */
public class StringOption extends AbstractCmdLineOption {
    
    private String value = null;
	private boolean allow_space;
    
    public StringOption(String optionTag,
                        String option_name,
                        String optionDescription, 
                        boolean is_entire_option_optional,
                        boolean is_option_field_optional,  
                        String default_value, 
                        boolean allow_space){
        super(optionTag, option_name, optionDescription, is_entire_option_optional, is_option_field_optional);
        this.allow_space = allow_space;
        this.setValue(default_value);
    }
    
    public boolean isValid(String optionField){
        
		// A null field is rejected without setting errorMsg.
		if(optionField == null)
		{
			return false;
		}
        if((!fieldIsOptional) && (optionField.equals(""))){ //$NON-NLS-1$
			errorMsg = TPFtoolCmdResources.getString("error.emptyFieldNotAllowed"); //$NON-NLS-1$
            return false;
        }

		// Only the plain space character is checked, so tabs pass.
		if (!allow_space && optionField.indexOf(" ") != -1)
		{
			errorMsg = TPFtoolCmdResources.getString("stringOption.msg.spaceNotAllowed"); //$NON-NLS-1$
			return false;
		}
        return true;
    }
    
    public Object getValue() {
        // An unset optional field reads as "", while an unset required one returns null.
        if(fieldIsOptional && value==null){
            return ""; //$NON-NLS-1$
        }
        return value;
    }

    public void setValue(String optionField) {
        // A rejected field keeps the earlier value and hasValue.
        if(this.isValid(optionField)){
            this.value = optionField;  
            this.hasValue = true; 
        }
    }
}
