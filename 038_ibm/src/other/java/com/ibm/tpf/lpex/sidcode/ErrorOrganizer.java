/*
 * Collects the error messages of a profile in two lists. Syntax errors are tagged with the option
 * index they belong to, so they can be cleared per option, while validation errors are added as a
 * batch of strings and cleared together. The profile counts as error free only when both lists are
 * empty, and getLastError reports the newest syntax error ahead of any validation error.
 */
package com.ibm.tpf.lpex.sidcode;

import java.util.Vector;

public class ErrorOrganizer 
{
	private Vector syntax_errors;
	private Vector validation_errors;
	
	public ErrorOrganizer()
	{
		syntax_errors = new Vector();
		validation_errors = new Vector();
	}

	
	public void clearSyntaxErrorsForOption(int option_index)
	{
		for (int i = 0; i < this.syntax_errors.size(); i++)
		{
			AutoCommentEditorError syntax_error = 
				(AutoCommentEditorError)this.syntax_errors.elementAt(i);
			if (syntax_error.getAssociatedOption() == option_index)
			{
				// i is decremented after removal so the element that shifts into slot i is still
				// checked.
				this.syntax_errors.removeElementAt(i--);
			}
		} 
	}
	
	
	public void addValidationErrors(Vector messages)
	{
		if (messages != null)
		{
			for (int i = 0; i < messages.size(); i++)
			{
				String next_msg = (String)messages.elementAt(i);
				AutoCommentEditorError val_error = 
					new AutoCommentEditorError(next_msg);
				this.validation_errors.addElement(val_error);
			}
		}
	}
	
	
	public void clearValidationErrors()
	{
		this.validation_errors.removeAllElements();
	}

	
	public void addSyntaxErrorForOption(int option_index, String msg)
	{
		AutoCommentEditorError val_error = 
			new AutoCommentEditorError(msg, option_index);
		this.syntax_errors.addElement(val_error);
	}
	
	
	public boolean isProfileErrorFree()
	{
		boolean has_syntax_errors = (this.syntax_errors.size() > 0);
		boolean has_validation_errors = (this.validation_errors.size() > 0);
		return !(has_syntax_errors || has_validation_errors);
	}

	
	/**
	 * Ignores syntax errors; only validation errors make the profile invalid.
	 */
	public boolean isProfileValid()
	{
		boolean has_validation_errors = (this.validation_errors.size() > 0);
		return !has_validation_errors;
	}
	
	
	/**
	 * Returns an empty string when both lists are empty.
	 */
	public String getLastError()
	{
		String error_msg = "";
		
		if (this.syntax_errors.size() > 0)
		{
			error_msg = 
				((AutoCommentEditorError)this.syntax_errors.elementAt(this.syntax_errors.size() - 1)).getMessage();
		}
		else if (this.validation_errors.size() > 0)
		{
			error_msg =
                ((AutoCommentEditorError)this.validation_errors.elementAt(this.validation_errors.size() - 1)).getMessage();
		}
		return error_msg;
	}
}
