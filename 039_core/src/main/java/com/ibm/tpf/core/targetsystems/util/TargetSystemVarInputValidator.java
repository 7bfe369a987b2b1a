package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.dialogs.DialogResources;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Table;

/**
 * This class validates user input in TargetSystemVarParametersDialog.
 */
public class TargetSystemVarInputValidator implements IInputValidator {
	/**
	 * The flags combine: VALIDATE_FIRST | VALIDATE_SECOND (3) runs both the first-field and
	 * second-field checks.
	 */
	public static int VALIDATE_FIRST = 1;
	public static int VALIDATE_SECOND = 2;
	int validation_type;
	Table table;

	/**
	 * Create a new instance
	 * 
	 * @param validation_type
	 *            indicates which type of validation is requested from the class
	 * @param table
	 *            data.
	 */

	public TargetSystemVarInputValidator(int validation_type, Table table) {
		this.validation_type = validation_type;
		this.table = table;
	}

	/**
	 * Implement of the interface method to validate the first valiables field
	 * in the new parameter variable dialog
	 * 
	 * @see IInputValidator#isValid(java.lang.String newText)
	 */

	public String isValid(String newText) {
		// Runs only when the type is 1 or 3. newText must not be null, or equals throws.
		if ((validation_type == VALIDATE_FIRST || validation_type == (VALIDATE_FIRST | VALIDATE_SECOND)) && newText.equals("")) {
			return (DialogResources.getString("UserVarInputValidator.1"));
		}
		return null;
	}

	/**
	 * Verify the new variable is a duplicate.
	 * 
	 * @param newText
	 *            - new text
	 * @return true if duplicate, false otherwise
	 */
	private boolean duplicate(String newText) {
		// The match is exact and case-sensitive, and only the text in the table's first column is
		// compared.
		for (int i = 0; i < table.getItemCount(); i++) {
			if (newText.equals(table.getItem(i).getText(0))) {
				// this is a duplicate variable
				return true;
			}
		}

		// no duplicate found
		return false;
	}

	/**
	 * Implements a interface method to validate second variables field in the
	 * new parameter variable dialog
	 */

	public String isAlsoValid(String newText) {
		// The duplicate check is on by default.
		return isAlsoValid(newText, true);
	}
	
	public String isAlsoValid(String newText, boolean checkForDuplicate) {
		// Applies when the type is 2 or 3. The checks run in order (TEVAR_ prefix, then no '&',
		// space or '=', then duplicate), and the message for the first failure is returned.
		if ((validation_type == VALIDATE_SECOND) || (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND))) {
			
			// make sure that every target system var starts with TEVAR_
			if (!newText.startsWith("TEVAR_")) {
				return (DialogResources.getString("TargetSystemVarInputValidator.3"));
			}
			
			// not allow special characters '&', ' ', '=' in the string
			if (newText.indexOf('&') != -1 || newText.indexOf(' ') != -1 || newText.indexOf('=') != -1) {
				return (DialogResources.getString("UserVarInputValidator.4"));
			}
			if (checkForDuplicate) {
				// verify the env variable is not a duplicate
				if (duplicate(newText)) {
					return (DialogResources.getString("UserVarInputValidator.5"));
				}
			}
		}
		return null;
	}

}
