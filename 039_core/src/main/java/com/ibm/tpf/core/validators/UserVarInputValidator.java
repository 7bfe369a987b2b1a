/*
 * Checks user variable entries before they go into a table: isValid requires a non-empty first
 * value, and isAlsoValid requires a second value that starts with USR_, contains no '&', space or
 * '=', and, unless told otherwise, is not already in column 0. validation_type enables the first
 * check (1), the second (2) or both (3); any other value disables them.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.dialogs.DialogResources;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;

/**
 * Validates user variable entries of a table.
 */

public class UserVarInputValidator implements IInputValidator {

    public static int VALIDATE_FIRST = 1;

    public static int VALIDATE_SECOND = 2;
    
    int validation_type;

    Table table;

    public UserVarInputValidator(int validation_type, Table table) {
        this.validation_type = validation_type;
        this.table = table;
    }

    @Override
    public String isValid(String text) {
        String result = null;
        if ((validation_type == VALIDATE_FIRST)
                || (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND))) {
           if (text.equals("")) {
               result = DialogResources.getString("UserVarInputValidator.1");
           }
        }
        return result;
    }
    
    private boolean duplicate(String newText) {
        boolean result = false;
        for (int i = 0; i < table.getItemCount(); i++) {
        	// Exact, case-sensitive match on column 0 only; "USR_a" and "USR_A" count as
        	// different.
        	if (newText.equals(table.getItem(i).getText(0))) {
        		result = true;
        		break;
        	}
        }
    	return result;
    }

    /**
     * This is the same as isAlsoValid(text, true)
     */
    public String isAlsoValid(String text) {
    	return isAlsoValid(text, true);
    }
    
    public String isAlsoValid(String text, boolean checkForDuplicate) {
    	String result = null;
    	if ((validation_type == VALIDATE_SECOND)
    			|| (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND))) {
    		// The prefix test is case-sensitive, so "usr_x" fails, while "USR_" alone passes this
    		// and the next test.
    		if (!text.startsWith("USR_")) {
    			result = DialogResources.getString("UserVarInputValidator.3");
    		} else {
    			// Values such as "USR_A B" or "USR_X=1" are rejected here before any duplicate
    			// lookup.
    			if (text.indexOf('&') != -1 || text.indexOf(' ') != -1 || text.indexOf('=') != -1) {
    				result = DialogResources.getString("UserVarInputValidator.4");
    			}
    			else 
    			if (checkForDuplicate){ // only check for dup if asked to		
	    			if (duplicate(text)) {
	    				result = DialogResources.getString("UserVarInputValidator.5");
	    			}
    			}
    		}
    	}
    	return result;    	
    }    
}
