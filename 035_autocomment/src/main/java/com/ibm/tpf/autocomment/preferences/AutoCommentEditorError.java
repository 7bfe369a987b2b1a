/*
 * Holds one profile editor error message; the one-argument constructor marks a validation error
 * with no option (-1), while the two-argument one marks a syntax error tied to an option index.
 */
package com.ibm.tpf.autocomment.preferences;

class AutoCommentEditorError 
	{

	
	private String error_message;
	private int associated_option;
	boolean is_validation_error;
	

	
	public AutoCommentEditorError(String error_msg)
		{
	    error_message = error_msg;
	    is_validation_error = true;
	    associated_option = -1;
		}


	public AutoCommentEditorError(String error_msg, int option_id)
		{
    	error_message = error_msg;
    	is_validation_error = false;
    	associated_option = option_id;
		}
	
	
	public String getMessage()
		{
		if (error_message != null)
			return error_message;
		else
		    return "";
		}
	
    public boolean isValidationError()
	    {
		return is_validation_error;
	    }


    public int getAssociatedOption()
		{
		return associated_option;
		}
	
	}
