/*
 * Checks typed file type text against the items already in an SWT list, returning a duplicate
 * message on an exact match and null, meaning valid, otherwise.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.menumanager.common.IStringConstants;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.List;

public class FileTypeValidator implements IInputValidator
{
	List types;
	public FileTypeValidator(List types)
	{
		this.types=types;
	}
	
	public String isValid(String newText) 
	{
		for (int i=0; i<types.getItemCount(); ++i)
			if ( types.getItem(i).equals(newText) )
				return IStringConstants.DUPLICATE_VALUE_MSG;
		return null;
	}	
}
