package com.ibm.tpf.autocomment.profile;

/**
 * 
 * This interface specifies the requirements for classes that will validate the syntax of 
 * option values, returning error messages if the validation fails.
 *
 */
public interface OptionValidator {
	
	/**
	 * This method returns a boolean value showing if the value passed in is valid or not.
	 * @param value
	 * @return True if the value is valid. Otherwise, false.
	 */
	public boolean validate(Object value);
	
	/**
	 * Method to allow caller to get the error message explaining why the value does not validate.
	 * @param value
	 * @return Returns error message explaining why the value does not validate.
	 */
	public String getSyntaxError(Object value);
	
	/**
	 * This method is used to obtain an appropriate error message in case of invalid options.
	 * @return Returns the default error message to use if the option is invalid.
	 */
	public String getDefaultErrorMessage();
	
	
	/**
	 * This routine will return a converted object that has the type required by the validator
	 * but will not check validity at the same time.
	 * @param target_string
	 * @return An object with the required type (not validated!)
	 */
	public Object getConvertedValue(String target_string);

}
