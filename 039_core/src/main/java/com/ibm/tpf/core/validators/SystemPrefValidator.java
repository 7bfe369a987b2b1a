package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class is used to validate the entries of a System preferences table.
 */
public class SystemPrefValidator implements ITPFValidator
{

   /** see one table's values for validation */
   private Table table;

   /** see external value(s) for validation */
   private Vector buffer;

   /** table columns for one table */
   private TableColumn[] tableColumn;

   /** table column count for one table */
   private int columns;

   /** column names of one table */
   private String[] columnName;

   /** work index for one table */
   private int ix;

   /** current column index into a table, -1 = whole table entry */
   private int currentIndex;
   
   /** blank value */
   private SystemMessage msgBlank;

   /** table value already exists */
   private SystemMessage msgExists;   

   /** incorrect usage of ';' or '|' in table value */
   private SystemMessage msgSemicolonBar; 

   /**
    * Constructor.
    */
   public SystemPrefValidator()
   {
      msgBlank = TPFCorePlugin.getDefault().getPluginMessage("TPFC9506");
      msgExists = TPFCorePlugin.getDefault().getPluginMessage("TPFC9507");
      msgSemicolonBar = TPFCorePlugin.getDefault().getPluginMessage("TPFC9508");
      // -1 means no column is selected, and validateColumnValue then accepts any value.
      currentIndex = -1;
      buffer = null;
   }
  
   /**
    * This method validates a column value or a whole row of the table.
    * @param object A String column value or a String[] row.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the argument is valid.
    */
   @Override
   public SystemMessage validate(Object object)
   {
      SystemMessage msg = null;

      if (object instanceof String) {
         msg = validateColumnValue((String)object);
      }
      else if (object instanceof String[]) {
         msg = validateARow((String[])object);
      }

      // Index and buffer last for one call only, so setCoObject must be called again before each
      // validate that needs them.
      currentIndex = -1;  // set up for next validation, if needed
      buffer = null;  // set up for next validation, if needed  
      return msg;	// return result of validation 
   }

   /**
    * This method validates all the values of a table's entry.
    * @param value[]  -  The table's value.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the value is valid.
    */
   private SystemMessage validateARow(String[] value)
   {    
      // setTable must have been called first. Each value position indexes columnName, so a row may
      // not be longer than the table's column count.
      int extent = value.length;
      SystemMessage msg = null;

      // The loop does not stop at an error. The last failing column's message wins, and a
      // duplicate found below replaces it.
      for (ix = 0; ix < extent; ix++) { 
         if (value[ix].equals("")) { 
            msgBlank.makeSubstitution(columnName[ix]);   
            msg = msgBlank; 
         }
         else if (value[ix].indexOf(';') != -1 ||  value[ix].indexOf('|') != -1) { 
            msgSemicolonBar.makeSubstitution(columnName[ix]);    
            msg = msgSemicolonBar; 
         }
      }	

      // A whole row is checked for a duplicate first value only when a buffer is set; without one,
      // even matches in the table are not reported.
      if (buffer != null) {
         // test for value existence
         if (duplicate(value[0])) {
          msgExists.makeSubstitution(columnName[0]);
          msg = msgExists;
         }
      }
      return msg;
   }	

   /**
    * This method validates a column's value.
    * @param value  -  The value.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the value is valid.
    */
   private SystemMessage validateColumnValue(String value)
   {
      SystemMessage msg = null;

      if (currentIndex >= 0) { 
         if (value.equals("")) { 
            msgBlank.makeSubstitution(columnName[currentIndex]);   
            msg = msgBlank; 
         }
         else if (value.indexOf(';') != -1 || value.indexOf('|') != -1) { 
            msgSemicolonBar.makeSubstitution(columnName[currentIndex]);    
            msg = msgSemicolonBar; 
         }
         else if (currentIndex == 0) {    
            // test for table value existence 
            if (duplicate(value)) { 
               msgExists.makeSubstitution(columnName[0]);
               msg = msgExists;
            }
         }
      }	
      return msg;
   }

   /**
    * Test if a table value exists
    * @param value  - The table's entry name.
    * @return true:  if value matches an existing table value, 
    *         false: if value does not match an existing table value
    */
   private boolean duplicate(String value)
   {
      int tableItems = table.getItemCount();
      
      // ix is a field shared with the other loops. This method runs only after validateARow's loop
      // ends, so reusing it does not disturb that loop.
      for (ix = 0; ix < tableItems; ix++) {
         // Table entries and buffer entries below both match case-insensitively,
         // e.g. "abc" duplicates a table "ABC" and a buffer "ABC".
         if (value.equalsIgnoreCase(table.getItem(ix).getText(0))) {
            return true;
         }
      }
      if (buffer != null) {
         int bufferItems = buffer.size();
         
         for (ix = 0; ix < bufferItems; ix++) {
            // Every buffer element must be a String[] whose first value is the entry name.
            String[] otherValue = (String[])buffer.elementAt(ix);

            // test for table value existence 
            if (value.equalsIgnoreCase(otherValue[0])) {
               return true;
            }
         }
         return false;
      }
      else {
         return false;
      }
   }

   /**
    * This method sets the Object value to validate against: an Integer
    * column index or a Vector of additional rows.
    * @param object -  The value to compare the other values with.
    */
   public void setCoObject(Object object)
   {
      // An Integer sets the column index and a Vector sets the extra rows; other types are
      // ignored. Two calls can set both before one validate.
      if (object instanceof Integer) {
         currentIndex = ((Integer)object).intValue();
      }
      if (object instanceof Vector) {
         buffer = (Vector)object;
      }
   }

   /**
    * This method sets the values in the table that will be validated
    * @param table -  The table whose values will be validated.
    */
   public void setTable(Table table) 
   {
      // Column titles are copied now, so later changes to the column headers are not reflected in
      // messages.
      this.table = table;
      tableColumn = table.getColumns();
      columns = tableColumn.length;
      columnName = new String[columns];
      
      for (ix = 0; ix < columns; ix++) {
         columnName[ix] = tableColumn[ix].getText();
      }
   }
}
