package com.ibm.tpf.util.print;

/**
* IPrintableStylesSubstitutionExtension - IPrintable extension which allows substitution strings to
* be used in the header or footer of printout when the printout is setup to use the default
* printing format as described in the Eclipse SWT specifications.<br><br> The available tokens are used for
* ':&lt; file>' will be replaced by the file name when used in a header or footer.<br><br> 
*/
public interface IPrintableStylesSubstitutionExtension
{
	/**
	* Get the current file name. When multiple print jobs are sent by the same action, this allows
	* for adding the print file name to the header or footer.
	* 
	* @return String - the file name of the file being printed. Can't be null.
	*/
	public String getFileName();
}
