/*
 * Validates two dialog entries against a table. isValid checks that the first entry is not empty.
 * isAlsoValid checks that the second is neither empty nor already in the table's first column.
 * validation_type selects which checks apply, using VALIDATE_FIRST, VALIDATE_SECOND or both
 * combined.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;

public class TableEntryValidator implements IInputValidator 
{
	public static int VALIDATE_FIRST  = 0x01;
	public static int VALIDATE_SECOND = 0x02;
	int validation_type;	
	Table table;
	String input;
	
	public TableEntryValidator(int validation_type, Table table, String input)
	{
		this.validation_type = validation_type;
		this.table = table;
		this.input = input;
	}
	
	public String isValid(String newText)
	{
		// The type is compared exactly, so only 1 or 3 enables this check. The input text is
		// substituted into the empty-entry message.
		if ( (validation_type == VALIDATE_FIRST) || 
			 (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND)) )
		{
			if (newText.equals(""))
			{
				return ExtendedString.substituteOneVariable(DialogResources.getString("TableEntryValidator.1"), input);
			}
		}
			
		return null;
	}

	public String isAlsoValid(String newText)
	{
		if ( (validation_type == VALIDATE_SECOND) ||
			(validation_type == (VALIDATE_FIRST | VALIDATE_SECOND)) )
		{
			if (newText.equals(""))
			{
				return DialogResources.getString("TableEntryValidator.3");
			}
			else if (duplicate(newText))
			{
				return DialogResources.getString("TableEntryValidator.4");
			}
		}
		
		return null;
	}     
	
    private boolean duplicate(String newText)
    {
    	for (int ix=0; ix<table.getItemCount(); ix++)
    	{
    		// The match is exact and case-sensitive against column 0 of every row.
    		if (newText.equals(table.getItem(ix).getText(0)))
    			return true;
    	}

    	return false;
    }	
}
