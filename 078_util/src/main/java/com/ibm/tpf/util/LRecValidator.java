package com.ibm.tpf.util;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * LRecordValidatorClass to validate entry validate for Multi-column table cell 
 */
public class LRecValidator implements ITPFValidator
{
  
  /**
   * The messages are fetched at construction, so the plug-in instance must already exist. The same
   * objects are reused, and each error overwrites the previous substitution.
   */
  private SystemMessage msgExists = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1010"); // exists
  private SystemMessage msgIDOutOfRange = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1011"); // illegal record ID
  private SystemMessage msgNameInvalidChar = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1012"); // non-alpha-numeric symbolic name
  private SystemMessage msgUniqueOutOfRange = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1013"); //illegal Y/N for Unique flag

  private Table table;
  private Vector buffer;
  private TableColumn[] tableColumn;
  private int columns;
  private String[] columnName;
  /**
   * ix is a field, so every loop that uses it (validateARow, duplicate, setTable) overwrites the
   * value seen by the others.
   */
  private int ix, currentIndex;
  
  /**
   * Constructor 
   * 
   * Gets Default Messages from XML class, and initializes the Table and Co-Object variables
   * Sets the values of CO-Object as -1 and buffer as NULL
   */
  public LRecValidator()
  {
    // -1 means no index has been supplied through setCoObject.
    currentIndex = -1;
    buffer = null;
  }
  
  /**
   * I M P L E M E N T E D     M E T H O D     V A L I D A T E
   * This Method determines whether it another function is to called based
   * on type of value (String/String[]) received
   * 
   * Receive value from user.
   * A single column value is a String,
   * an entire row is a string array
   * Returns the error message as SystemMessage
   * 
   * next three methods are called by validate method for comparision
   * @param Object - To be validated
   * @return SystemMessage
   */
  @Override
  public SystemMessage validate(Object object)
  {
    SystemMessage msg = null;    
    // Objects that are neither a String nor a String[] yield null, which is treated as valid.
    if(object instanceof String) // if one column is checked
    {
      msg = validateColumnValue((String)object);
    }
    else if(object instanceof String[]) // if on add, entire row is checked
    {
      msg = validateARow((String[])object);
    }
    //when processing for one entry is getting complete, reset Co-Object to -1 and buffer to null
    currentIndex = -1;
    buffer=null;
    
    return msg;
  }

  /**
   * This method validates the entire row (3 columns at once) entered by the user. 
   * Validates three entries of the row received by checking :
   * whether the record ID is between 00-FF
   * whether the name is alphanumeric
   * whether the unique flag is Y/N
   * @param Values - String[]
   * @return SystemMessage
   */
  private SystemMessage validateARow(String[] values)
  { 
    int extent = values.length;
    SystemMessage msg = null;
    
    // setTable must have been called first, for columnName and the table. When several columns
    // fail, the last message wins, and a duplicate found below replaces it. Entries past index 2
    // are ignored.
    for(ix=0;ix<extent;ix++)
    {
      if(ix==0)  // if (index==0) so its just record id
      {
        // Exactly two characters, e.g. "3F" or "0a".
        if(values[ix].matches("[A-Fa-f0-9]{2}")==false)  // two hex characters in the range 00-FF
        {
          msgIDOutOfRange.makeSubstitution(columnName[ix]); 
          msg = msgIDOutOfRange;
        }
      }
      if(ix==1)  // column number is 1, so its name
      {
        // The pattern uses *, so an empty name is accepted.
        if(values[ix].matches("[A-Za-z0-9_]*")==false) // can consists of number and alphabets (strictly)
        {
          msgNameInvalidChar.makeSubstitution(columnName[ix]); 
          msg = msgNameInvalidChar;
        }
      }
      if(ix==2)  // column number is 2, so its unique flag
      {
        // Exactly one character: Y, N, y or n.
        if(values[ix].matches("[YNyn]{1}")==false) // Y/N/y/n
        {
          msgUniqueOutOfRange.makeSubstitution(columnName[ix]); 
          msg = msgUniqueOutOfRange;
        }
      }
    }
    
    // Duplicates, including those already in the table, are checked on a row only when a buffer
    // was supplied.
    if(buffer!=null)  // if buffer <> null, it contains a Vector of the entries getting entered at the moment.
    {
      if(duplicate(values[0])) // if current entered string already exists among list of these entries.
      { 
        msgExists.makeSubstitution(columnName[0]); // it exists already
        msg = msgExists;
      }          
    }
    return msg;      
  }
 
  /**
   * This is for validating one column at the time. 
   * Checks whether this value (currently being changed/entered) 
   * already exists 
   * @param Values - String
   * @return SystemMessage
   */
  private SystemMessage validateColumnValue(String value)
  {
    SystemMessage msg = null;
    // Only a single value for index 0, the record ID column, is checked; any other index always
    // passes.
    if(currentIndex>=0 && currentIndex==0 && duplicate(value)) // if this value exists, show error.
    {
      msgExists.makeSubstitution(columnName[0]);
      msg = msgExists;
    }
    return msg;
  }
  
  /**
   * This checks if this value is already been entered in user-interface visible list, if not  
   * then we check for entries in buffer. Buffer is a list of all entries which are presently getting
   * entered (before registering i.e applying change)
   * 
   * @param Value - String user has just entered/is entering in table.
   * @return boolean true if exists already
   */
  private boolean duplicate(String value)
  {
  	int tableItems = table.getItemCount();
  	for( ix = 0; ix< tableItems; ++ix)
  	{
  		// Table entries are compared ignoring case, while buffer entries below are compared with
  		// equals, so "0a" matches "0A" only in the table.
  		if(value.equalsIgnoreCase(table.getItem(ix).getText(0)))
  			return true;
  	}
  	
    if(buffer!=null)  // if buffer <> null, it contains a Vector of the entries getting entered at the moment.
    {
    	int bufferItems = buffer.size(); // buffer size
    	for (ix=0;ix<bufferItems; ix++) // traversing through buffer
      {
        // Each buffer element must be a String[] with at least one entry, or this cast or index
        // fails.
        String[] row1 = (String[])buffer.elementAt(ix); // get an entry
    	  String value1 = row1[0];  // check only the first column
    	  if (value.equals(value1)) // if INPUT_STRING equals a string among preexisting list
    	    return true;  // return true if present (duplicate)
        else
          continue;  // else keep on looking
    	}
    	return false;  // not already present
    }
    return false;
  }
 
  /**
   * Receive Table where column needs to be verified/validated and set table
   * Set the number of columns, fetch each column name of the table 
   * @param Table to identify column names and no of columns
   */
  public void setTable(Table table)
  {
    // Column names are captured once; later header changes are not seen.
    this.table = table;
    this.tableColumn = table.getColumns(); // get column objects
    columns= tableColumn.length; // gets how many columns
    columnName = new String[columns]; // array of column name
    for(ix=0;ix<columns;ix++)
    {
      columnName[ix]=tableColumn[ix].getText(); // assign names to text headers.
    }
  }
  
  /**
   * Receive CO-Object (currentIndex OR buffer, object vector)
   * @param currentIndex (or) buffer Object
   */
  public void setCoObject(Object obj)
  {
    // An Integer sets the index and a Vector sets the buffer. Each leaves the other untouched, and
    // other types are ignored.
    if(obj instanceof Integer)
      currentIndex = ((Integer)obj).intValue();
    if(obj instanceof Vector)
      buffer = (Vector)obj;  
  }  
}
