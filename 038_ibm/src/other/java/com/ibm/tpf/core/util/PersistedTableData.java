package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

/**
 * Sparse table built cell by cell. Column names are kept in an array, and rows in a Vector of
 * Vectors of strings, with gaps padded with empty strings.
 */
public class PersistedTableData
{
	String[] column_names;
	Vector rows = new Vector();
	
	/**
	 * Set the content of the table.  Column and row indices must start at 0.
	 * @param row the row number
	 * @param column the columm number
	 * @param name the name of the cell (column name)
	 * @param value the value of the cell
	 */
	public void setCellName(int row, int column, String name, String value)
	{
		setColumnName(column, name);
		setRowValue(row, column, value);
	}
	
	/**
	 * Get the column names.
	 * @return an array or null if there are no column names
	 */
	public String[] getColumnNames()
	{
		return column_names;
	}
	
	/**
	 * Get the cell values.
	 * @return a non-null vector of vectors of column values as strings.
	 */
	public Vector getCellValues()
	{
		return rows;
	}
	
	private void setRowValue(int row, int column, String value)
	{				
		// Example: setting row 2, column 1 on an empty table gives rows ["", "", r], where r is
		// ["", value].
		if (rows.size() <= row)
		{
			// create this row
			Vector columns = new Vector();
			columns = increaseSizeTo(column, columns); 
			columns.setElementAt(value, column);
			
			rows = increaseSizeTo(row, rows);
			rows.setElementAt(columns, row);
		}
		else
		{
			// row exists, so just update the column if necessary
			Object existing_vector = rows.elementAt(row);
			// Padding rows are empty strings, not Vectors, so they are replaced by a new row here.
			if (existing_vector != null && existing_vector instanceof Vector)
			{
				Vector existing_columns = (Vector)existing_vector;
				
				// The row is non-null, so it is padded in place and the Vector already stored in
				// rows is updated.
				existing_columns = increaseSizeTo(column, existing_columns);
				existing_columns.setElementAt(value, column);
			}
			else
			{
				// the row is only a placeholder, so replace it with a real row
				Vector columns = new Vector();
				columns = increaseSizeTo(column, columns); 
				columns.setElementAt(value, column);
				
				rows = increaseSizeTo(row, rows);
				rows.setElementAt(columns, row);
			}
		}
	}
	
	private void setColumnName(int column, String name)
	{		
		// The array grows only to column + 1. A name already set is kept; a different name is only
		// traced, and the same name again changes nothing.
		if (column_names == null)
		{
			column_names = new String[column + 1];
			column_names[column] = name;
		}
		else
		{
			if (column_names.length <= column)
			{
				String[] modified_column_names = new String[column+1];
				for (int i=0; i<column_names.length; i++)
				{
					modified_column_names[i] = column_names[i];
				}
				modified_column_names[column] = name;
				column_names = modified_column_names;
			}
			else
			{
				if (column_names[column] == null)
				{
					column_names[column] = name;
				}
				else if (!column_names[column].equals(name))
				{
					TPFCorePlugin.writeTrace(getClass().getName(), 
											 ExtendedString.substituteTwoVariablesInError("The column at index " + column + " cannot be named '{1}' because it is already named '{2}'.", name, column_names[column]), 
						                     40,
						                     Thread.currentThread());
				}
			}
		}
	}
	
	/**
	 * Pads with "" until index is valid and never shrinks. A null argument gets a new Vector.
	 */
	private Vector increaseSizeTo(int index, Vector too_small)
	{
		if (too_small == null)
		{
			too_small = new Vector();
		}
		while (too_small.size() <= index)
		{
			too_small.addElement("");
		}
		return too_small;
	}
}
