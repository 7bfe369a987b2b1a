package com.ibm.tpf.autocomment.profile;

/**
 * 
 * ListOptionValidator.java
 * 
 * This class's purpose is to serve as a type checker for list-type options.
 *
 */
public class ListOptionValidator implements OptionValidator {
	
	/**
	 * Default constructor is the only one used
	 */
	public ListOptionValidator() {
		
	}
	
	/**
	 * Compulsory implementation required by interface (meaningless)
	 * @see com.ibm.tpf.autocomment.profile.OptionValidator#validate(java.lang.Object)
	 */
	public boolean validate(Object target) {
		// Every input, including a String, is reported invalid.
		if ((target == null) || !(target instanceof String)) {
			return false;
		}
		return false;
	}
	
	/**
	 * Compulsory implementation required by interface (meaningless)
	 * @see com.ibm.tpf.autocomment.profile.OptionValidator#getSyntaxError(java.lang.Object)
	 */
	public String getSyntaxError(Object target) {
		// No syntax check applies to lists, so no error text is ever produced.
		String msg = "";  //$NON-NLS-1$
		return msg;
	}
	
	
	/**
	 * Compulsory implementation required by interface (meaningless)
	 * @see OptionValidator#getDefaultErrorMessage()
	 */
	public String getDefaultErrorMessage() {
		String msg = "";  //$NON-NLS-1$
		return msg;
	}
	
	/**
	 * @see com.ibm.tpf.autocomment.profile.OptionValidator#getConvertedValue(java.lang.String)
	 */
	public Object getConvertedValue(String incoming) {
		// Strings are returned unchanged, with no splitting; null gives null.
		if(incoming != null && incoming instanceof String)
			return incoming;
		else
			return null;
	}
}
