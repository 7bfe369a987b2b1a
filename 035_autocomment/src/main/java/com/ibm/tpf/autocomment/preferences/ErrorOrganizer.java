/*
 * Keeps the profile editor's errors in two lists, syntax errors tagged with the option that caused
 * them and validation errors with no option. Callers add or clear each kind, then query whether
 * the profile is error free, valid, or what message to show.
 */
package com.ibm.tpf.autocomment.preferences;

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
	
	
	/**
	 * Stepping i back after a removal re-checks the element that shifted into slot i; e.g. with
	 * options [2,2,5], clearing 2 removes both and leaves [5].
	 */
	public void clearSyntaxErrorsForOption(int option_index)
		{
		for (int i=0; i < syntax_errors.size(); i++)
			{
			AutoCommentEditorError syntax_error = (AutoCommentEditorError)syntax_errors.elementAt(i);
			if (syntax_error.getAssociatedOption() == option_index)
				{
				syntax_errors.removeElementAt(i);
				i--;
				}
			}
		}
	

	
	public void addValidationErrors(Vector messages)
		{
		if (messages != null)
			{
			for (int i=0; i < messages.size(); i++)
				{
				String next_msg = (String)messages.elementAt(i);
				
				
				
				AutoCommentEditorError val_error = new AutoCommentEditorError(next_msg);
				validation_errors.addElement(val_error);
				}
			}
		}
	
	
	
	public void clearValidationErrors()
		{
		validation_errors.removeAllElements();
		}
	
	
	
	public void addSyntaxErrorForOption(int option_index, String msg)
		{
		AutoCommentEditorError val_error = new AutoCommentEditorError(msg, option_index);
		syntax_errors.addElement(val_error);
		}
	
	
	
	/**
	 * isProfileValid below looks only at validation errors, while this also requires no syntax
	 * errors.
	 */
	public boolean isProfileErrorFree()
		{
		boolean has_syntax_errors = (syntax_errors.size() > 0);
		boolean has_validation_errors = (validation_errors.size() > 0);
		
		return (!has_syntax_errors && !has_validation_errors);			
		}
	
	
	public boolean isProfileValid()
		{
		boolean has_validation_errors = (validation_errors.size() > 0);		
		return !has_validation_errors;
		}
	
	
	/**
	 * Syntax errors take priority: the newest syntax message is returned, else the newest
	 * validation message, else an empty string.
	 */
	public String getLastError()
		{
		String error_msg = "";
		if (syntax_errors.size() > 0)
			error_msg = ((AutoCommentEditorError)syntax_errors.elementAt(syntax_errors.size()-1)).getMessage();
		else
			if (validation_errors.size() > 0)
			error_msg = ((AutoCommentEditorError)validation_errors.elementAt(validation_errors.size()-1)).getMessage();
		
		return error_msg;
		}
	
	}
