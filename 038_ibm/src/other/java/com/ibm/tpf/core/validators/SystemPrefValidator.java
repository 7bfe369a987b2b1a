package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**  Validates rows and column values of a system preferences table.  
 */  
public class SystemPrefValidator 
    implements ITPFValidator 
{
    
	// correlative properties
	private Table table;
	private Vector buffer;	
	private TableColumn[] tableColumn;
	private int columns;
	private String[] columnName;
	private int ix;
	private int currentIndex;
	

    private SystemMessage msgBlank = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9506");
    private SystemMessage msgExists            = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9507");
    private SystemMessage msgSemicolonBar      = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9508");



    public SystemPrefValidator()
    {
    	// set default value for currentIndex: -1 means no column is selected
        currentIndex = -1;
        buffer = null;
    }
    
    
    /**
     * currentIndex and buffer are reset after every call, so setCoObject must be called again
     * before each validate that needs them.
     */
    public SystemMessage validate(Object object) 
    {
    	SystemMessage msg = null;
        
    	// a String is a single column value, a String[] is one row of the table
    	if (object instanceof String)
    		msg = validateColumnValue((String)object);
    	else if (object instanceof String[])
    		msg = validateARow((String[])object);
    	
    	// restore defaults
    	currentIndex = -1;
        buffer = null;
        return msg;
    }                           	    

    
    /**
     * Every column is checked, and a later failing column replaces an earlier one's message. A
     * duplicate key replaces both. The duplicate check runs only when buffered rows were supplied.
     * values must not be longer than the table has columns.
     */
    private SystemMessage validateARow(String[] values)
    {
    	int extent = values.length;
		SystemMessage msg = null;
		
		// validate that there are no blank columns, and that there are no SEMICOLON or BARs in columns
    	for (ix=0; ix<extent; ix++)
    	{
    		if (values[ix].equals(""))
    		{
    			msgBlank.makeSubstitution(columnName[ix]);
    			msg = msgBlank;
			}
    		else if ( (values[ix].indexOf(';') != -1) || (values[ix].indexOf('|') != -1) )
			{
    			msgSemicolonBar.makeSubstitution(columnName[ix]);
    			msg = msgSemicolonBar;
			}
    	}
    	
    	// be sure that the first value duplicates no other value in the table
    	if (buffer != null)
    		if (duplicate(values[0]))
    		{
    			msgExists.makeSubstitution(columnName[0]);
    			msg = msgExists;
    		}

       	return msg;
    }

    
    private SystemMessage validateColumnValue(String value)
    {
    	SystemMessage msg = null;
    	
    	// With no column selected (-1), every value is accepted.
    	if (currentIndex>=0)
    	{
    		// validate whether a value is blank
    		if (value.equals("") )
    		{
    			msgBlank.makeSubstitution(columnName[currentIndex]);
    			msg = msgBlank;
    		}
    		// validate whether there is a SEMICOLON or BAR in the value
    		else if ( (value.indexOf(';') != -1) || (value.indexOf('|') != -1) )
    		{
    			msgSemicolonBar.makeSubstitution(columnName[currentIndex]);
    			msg = msgSemicolonBar;
    		}
    		// if value is valid so far, be sure that the value duplicates no other value in the table
    		else if (currentIndex == 0)
    			if (duplicate(value))
    			{
    				msgExists.makeSubstitution(columnName[0]);
    				msg = msgExists;
    			}
    	}
    	
    	return msg;
    }
    
    
    /**
     * Matches against the first column of the table items and of the buffered String[] rows,
     * ignoring case. ix is a shared field, so this must not run inside another loop over ix.
     */
    private boolean duplicate(String value)
    {
    	int tableItems = table.getItemCount();
		
    	// look for duplicate in the current editor's table
    	for (ix=0; ix<tableItems; ix++)
    		if (value.equalsIgnoreCase(table.getItem(ix).getText(0)))
    				return true;
    	
    	// look for duplicate in the buffered rows
    	if ( buffer != null)
    	{
	    	int bufferItems = buffer.size();
	    	for (ix=0; ix<bufferItems; ix++)
	    	{
	    		String[] row = (String[])buffer.elementAt(ix);
		    	String firstColumn = row[0];
		    	if (value.equalsIgnoreCase(firstColumn))
		    		return true;
	    	}
	    	
	    	return false;
    	}
    	
    	return false;
    }
    
    
    
    /**
     * An Integer selects the column being edited, and a Vector supplies buffered String[] rows.
     * Any other object is ignored.
     */
    public void setCoObject(Object obj)
    {
    	if (obj instanceof Integer)
    		currentIndex = ((Integer)obj).intValue();
    	
    	if (obj instanceof Vector)
    		buffer = (Vector)obj;
    }
    
    
    /**
     * Column names are captured now; columns added later are not named.
     */
    public void setTable(Table table)
    {
    	this.table = table;
        tableColumn = table.getColumns();
        columns = tableColumn.length;
        columnName = new String[columns];
        
        for (ix=0; ix<columns; ix++)
        	columnName[ix] = ((Item)tableColumn[ix]).getText();
    }
    
    
}
