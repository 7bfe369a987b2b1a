/*
 * Validates user variable entries for a dialog backed by a table. isValid rejects an empty first
 * entry. isAlsoValid requires the second entry to start with USR_ and contain no ampersand, space
 * or equals sign. Unless told otherwise, it must also not repeat a name in the table's first
 * column.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.dialogs.DialogResources;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;

public class UserVarInputValidator implements IInputValidator 
{
	public static int VALIDATE_FIRST  = 0x01;
	public static int VALIDATE_SECOND = 0x02;
	int validation_type;	
	Table table;
	
	public UserVarInputValidator(int validation_type, Table table)
	{
		this.validation_type = validation_type;
		this.table = table;
	}
	
	public String isValid(String newText)
	{
		if ( (validation_type == VALIDATE_FIRST) || 
			 (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND)) )
		{
			if (newText.equals(""))
			{
				return DialogResources.getString("UserVarInputValidator.1");
			}
		}
			
		return null;
	}

    private boolean duplicate(String newText)
    {
    	for (int ix=0; ix<table.getItemCount(); ix++)
    	{
    		if (newText.equals(table.getItem(ix).getText(0)))
    			return true;
    	}

    	return false;
    }
    
	public String isAlsoValid(String newText)
	{
		// The one-argument form always includes the duplicate check.
		return isAlsoValid(newText, true);
	}      
	
	public String isAlsoValid(String newText, boolean checkForDuplicate)
	{
		if ( (validation_type == VALIDATE_SECOND) ||
			(validation_type == (VALIDATE_FIRST | VALIDATE_SECOND)) )
		{
			// Checks run in order and stop at the first failure. "usr_x" fails the case-sensitive
			// prefix test, and "USR_A B" passes it but fails the character test.
			if (!newText.startsWith("USR_"))
			{
				return DialogResources.getString("UserVarInputValidator.3");
			}
			else if ( (newText.indexOf('&') != -1) ||
					 (newText.indexOf(' ') != -1) ||
					 (newText.indexOf('=') != -1) ) 
			{
				return DialogResources.getString("UserVarInputValidator.4");
			}
			else if (checkForDuplicate)
			{
				if (duplicate(newText))
				{
					return DialogResources.getString("UserVarInputValidator.5");
				}
			}
		}
		
		return null;
	}     
		
}
