package com.ibm.tpf.core.TPFtoolCmd;

/**
 * This is the abstract base class for command line options. A command line option
 * contains a tag and value pair, for example, -p "input data file". In this case,
 * "-p" is the option tag and "input data file" is the value.
 *
 */
public abstract class AbstractCmdLineOption {

	/**
	 * Not set by this constructor, so it stays false unless a subclass sets it.
	 */
	protected boolean hasValue;
	protected String valueName;
	protected String optionDescription;
	protected String optionTag;
	protected boolean fieldIsOptional;
	protected boolean entireOptionIsOptional;
	/**
	 * Set by a subclass's isValid when validation fails. It stays null until then.
	 */
	protected String errorMsg = null ;
	
	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	abstract boolean isValid(String fieldToValidate);
	
	/**
	 * Sets the value of this command line option.
	 * Sub classes need to override this method.
	 * @param value The value to set.
	 */
	public abstract void setValue(String value);

	/**
	 * Returns the value of the option field.
	 * Sub classes need to override this method.
	 * @return the value of the option field.
	 */
	public abstract Object getValue();
	
	/**
	 * Constructs a command line option object.
	 */
	public AbstractCmdLineOption(String optionTag, String valueName, String optionDescription, boolean entireOptionIsOptional, boolean fieldIsOptional) {
		this.optionTag = optionTag;
		this.valueName = valueName;
		this.optionDescription = optionDescription;
		this.entireOptionIsOptional = entireOptionIsOptional ;
		this.fieldIsOptional = fieldIsOptional ;
	}

	/**
	 * Returns true if this option has a value.
	 * @return true if this option has a value.
	 */
	public boolean hasValue() {
		return hasValue;
	}
	
	/**
	 * Returns a detailed error message describing why this is field is invalid.
	 * This method should be used after isValid() returns false.
	 * @return a detailed error message.
	 */
	public String getErrorMsg ()
	{
		return errorMsg ;
	}

	public boolean isEntireOptionOptional() {
		return entireOptionIsOptional;
	}

	public boolean isFieldOptional() {
		return fieldIsOptional;
	}

	public String getTag() {
		return optionTag;
	}
	
	public String getValueName() {
		return valueName;
	}

	public String getOptionDescription() {
		return optionDescription;
	}
	
	/**
	 * Example: tag "p", value name "file", with both flags true, gives "[-p [file] ]". With both
	 * false it gives "-p file". A null value name would print as "null", so options without one
	 * override this method.
	 */
	public String getOptionSyntaxHelp() {
		String optionSyntaxHelp = "" ;

		if (entireOptionIsOptional)
		{
			optionSyntaxHelp += "[" ;
		}
		
		optionSyntaxHelp += "-" + optionTag + " " ;
		
		if (fieldIsOptional)
		{
			optionSyntaxHelp += "[" ;			
		}
		
		optionSyntaxHelp += valueName ;

		if (fieldIsOptional)
		{
			optionSyntaxHelp += "] " ;			
		}

		if (entireOptionIsOptional)
		{
			optionSyntaxHelp += "]" ;
		}
		return optionSyntaxHelp;
	}
}
