package com.ibm.tpf.etos.api;

/**
 * The Credential class is used to return the credential settings specified
 * for a port.  The fields are set with the specifications in the ETOS port
 * file.  
   Fields for this class are:

   name
     This field name specifies the identifier for the credential.  

   hideText
     This field tells whether the credential's text should be hidden.
     This could be used to determine whether console or GUI masking
     should be used.

   value
     This field contains the actual contents of the credential.  This
     may be a hard-coded value or a '@' sign followed by a file name
     in a secure directory which contains the credential at the
     beginning of the file.
 * 
 *
 */
public class Credential {
	
	/**
	 * Public fields with no checks. The no-argument constructor leaves name and value null and
	 * hideText false.
	 */
	public String name = null;
	public boolean hideText = false;
	public String value = null;

	public Credential () {
	}
	
	public Credential (String name, boolean hide, String val) {
		this.name = name;
		this.hideText = hide;
		this.value = val;
	}
}
