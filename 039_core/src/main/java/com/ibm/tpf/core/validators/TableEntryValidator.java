/*
 * Checks the two values of a table entry dialog: isValid rejects an empty first value, and
 * isAlsoValid rejects an empty second value or one already in column 0 of the table.
 * validation_type picks which checks run, and VALIDATE_FIRST | VALIDATE_SECOND (3) enables both.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.dialogs.DialogResources;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Table;

/**
 * Validates the first and second values of a table entry.
 */

public class TableEntryValidator implements IInputValidator {

   public static int VALIDATE_FIRST = 1;
   public static int VALIDATE_SECOND = 2;
   int validation_type;
   Table table;
   String input;

   public TableEntryValidator(int validation_type, Table table, String input) {

      this.validation_type = validation_type;
      this.table = table;
      this.input = input;
   }

@Override
public String isValid(String text) {

   String result = null;
   // Any other type, such as VALIDATE_SECOND alone (2), makes isValid accept everything, including
   // empty text.
   if ((validation_type == VALIDATE_FIRST) || 
                      (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND))) {
      if (text.equals("")) {
         // The message is filled in with the input text passed to the constructor.
         result = NLS.bind(DialogResources.getString("TableEntryValidator.1"), input);
      }
   }
   return result;
}

public String isAlsoValid(String text) {

   String result = null;
   if ((validation_type == VALIDATE_SECOND) || 
                     (validation_type == (VALIDATE_FIRST | VALIDATE_SECOND))) {
      /* the second value must not be empty */
      if (text.equals("")) {
         result = DialogResources.getString("TableEntryValidator.3");
      }
      else {   // check for existing table item
         if (duplicate(text)) {
            result = DialogResources.getString("TableEntryValidator.4");
         }
      }
   }
   return result;
}

 private boolean duplicate(String newText) {

   boolean result = false;
   for (int i = 0; i < table.getItemCount(); i++) {
      // Matching is exact and case-sensitive against column 0 only, so "abc" does not clash with
      // "ABC".
      if (newText.equals(table.getItem(i).getText(0))) {
         result = true;
         break;
      }
   }
   return result;
 }
}
