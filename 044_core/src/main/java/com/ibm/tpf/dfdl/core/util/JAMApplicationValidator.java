package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class JAMApplicationValidator implements ITPFValidator{
	
	private  Table table;

	private Vector buffer;
	private TableColumn[] tableColumn;
	private int columns;
	private String[] columnName;
	private int ix;
	private int currentIndex;
	/**
	 * These message objects are created once and reused. Each makeSubstitution replaces the column
	 * name from the previous call.
	 */
	private SystemMessage msgExists = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1017"); 
	private SystemMessage msgOpenAPIDescriptorError = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1015"); 
	private SystemMessage msgClassNameError = TPFUtilPlugin.getDefault().getPluginMessage("TPFVAL1016"); 

	public JAMApplicationValidator() {
		// -1 means no column index is set, and validateColumnValue then checks nothing until
		// setCoObject supplies an Integer.
		currentIndex = -1;
		buffer = null;
	}

	public SystemMessage validate(Object object) {
		  SystemMessage msg=null;
		  if(object instanceof String) {
			  // assume object is the last column that the user changed.
			  msg = validateColumnValue((String) object);
		  }
		  else  if(object instanceof String[]) {
			  // assume object is the last row.
			  msg = validateARow((String[]) object);
		  }	 
		  // The context from setCoObject is cleared after every call, so the index and buffer must
		  // be set again before the next validate. Objects other than String or String[] give
		  // null.
		  currentIndex = -1;
		  buffer = null;
		return msg;
	}

	/**
	 * @param values - the list of value for the last row that user tried creating.
	 */
	private SystemMessage validateARow(String[] values) {
		// Only columns 0 and 2 are checked, and the first failure stops the loop. Column 2 must
		// match the pattern: "com.x.My_App1" passes, "my-app" fails.
		int extent = values.length;
		SystemMessage msg = null;
		for (ix=0; ix < extent; ix++) {			
			if (ix == 0 ) {
				if ( (values[ix] == null || values[ix].isEmpty()) ){
					msgOpenAPIDescriptorError.makeSubstitution(columnName[ix]);
					msg = msgOpenAPIDescriptorError;
					break;
				}								
			}
			else if (ix == 2) {
				if ( (values[ix] == null || values[ix].isEmpty()) ){
					msgClassNameError.makeSubstitution(columnName[ix]);
					msg = msgClassNameError;
					break;
				}
				if (!(values[ix]).matches("[A-Za-z0-9_.]*")) {
					msgClassNameError.makeSubstitution(columnName[ix]);
					msg = msgClassNameError;
					break;					
				}
			}
		}

		// The duplicate check runs only when a buffer was set, and its message replaces any
		// earlier one.
		if(buffer != null && values[0] != null) {
			if(duplicate(values[0])) { //only check for duplicates in the first column.
				msgExists.makeSubstitution(columnName[0]);
				msg = msgExists;
			}
		}
		return msg;
	}

	/**
	 * @param value - the value in the column that user has last modified.
	 */
	private SystemMessage validateColumnValue(String value) {
		SystemMessage msg = null;
		
		// Column 0 reports an empty value with the descriptor message and then checks duplicates.
		// Column 2 is checked only for emptiness.
		if(currentIndex >= 0) {
			if(currentIndex == 0) { //work and check for the value in the first column
				if (value == null || value.isEmpty()){
					msgOpenAPIDescriptorError.makeSubstitution(columnName[0]);
					msg = msgOpenAPIDescriptorError;
				}
				else if(duplicate(value)) {
					msgExists.makeSubstitution(columnName[0]);
					msg = msgExists;
				}
			}

			if(currentIndex == 2) {
				if (value == null || value.isEmpty() ){
					msgClassNameError.makeSubstitution(columnName[2]);
					msg = msgClassNameError;
				}

			}
		}
		return msg;
	}

	/**
	 * checks if the current value is duplicated in the table view or in the file buffer.
	 */
	private boolean duplicate(String value) {
		// Needs setTable first. Table text is compared ignoring case, but the first element of
		// each buffer row is compared case-sensitively.
		int tableItems = table.getItemCount();
		for (ix=0; ix < tableItems; ix++) {
			if(value.equalsIgnoreCase(table.getItem(ix).getText(0))) {
				return true;
			}
		}
		 //If we get here, check the file buffer.
		if(buffer != null) {
			int bufferItems = buffer.size();
			for (ix=0; ix < bufferItems; ix++) {
				String firstColumn = ((String[]) buffer.elementAt(ix))[0];
				if(value.equals(firstColumn)) {
					return true;
				}
			}
		}
		else {
			return false;
		}
		return false;
	}

	/**
	 * An Integer sets the edited column index and a Vector of String[] rows sets the buffer. Other
	 * types are ignored.
	 */
	public void setCoObject(Object obj) {
		if(obj instanceof Integer) {
			currentIndex = ((Integer) obj).intValue();
		}
		if(obj instanceof Vector) {
			buffer = (Vector) obj;
		}
	}

	/**
	 * Must run before validate, because the messages take their column headings from columnName.
	 */
	public void setTable(Table table) {
		this.table = table;
		
		// get the column headings from the table model.
		tableColumn = table.getColumns();
		columns = tableColumn.length;
		columnName = new String[columns];
		for (ix=0; ix < columns; ix++) {
			columnName[ix] = (tableColumn[ix]).getText();
		}
	}
}
