package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

/**
 * Table of persisted cell values and column names
 */
public class PersistedTableData
{
	/**
	 * The cell values in the table of persisted data
	 */
	Vector rows = new Vector();
	/**
	 * The column names in the table of persisted data
	 */
	String[] column_names;
	/**
	 * Sets the name of a cell in the persisted data table
	 * 
	 * @param row the row (tuple) that contains the cell
	 * @param column the column that contains the cell
	 * @param column_name the column name that contains the cell
	 * @param cell_value the value for the specified cell
	 */
	public void
	setCellName(int row, int column, String column_name, String cell_value)
	{
		// The column name is recorded before the value. The first name given to a column is kept
		// for good.
		setColumnName(column, column_name);
		setRowValue(row, column, cell_value);
	}
	/**
	 * Returns the column names in the table of persisted data
	 * 
	 * @return the column names
	 */
	public String[]
	getColumnNames()
	{
		// This is the internal array, not a copy. It is null until a cell is set, and it holds
		// null for columns that were never named.
		return column_names;
	}
	/**
	 * Returns the cell values in the table of persisted data
	 * 
	 * @return the cell values.  Returns a Vector of Vector.
	 */
	public Vector
	getCellValues()
	{
		// This is the live Vector of rows. A row that was only padded and never set is the String
		// "" rather than a Vector, and rows may differ in length.
		return rows;
	}
	/**
	 * Sets the value of a cell in the persisted data table
	 * 
	 * @param row the row (tuple) that contains the cell
	 * @param column the column that contains the cell
	 * @param cell_value the value for the specified cell
	 */
	private void
	setRowValue(int row, int column, String cell_value)
	{
		// Example: on an empty table, setRowValue(2, 1, "x") pads rows to ["", "", ["", "x"]].
		if (rows.size() <= row)
		{              
			Vector columns = new Vector();
			columns = increaseSizeTo(column, columns);
			columns.setElementAt(cell_value, column);
			rows = increaseSizeTo(row, rows);
			rows.setElementAt(columns, row);
		}
		else
		{              
			Object existing_vector = rows.elementAt(row);
			// Padding leaves "" placeholders in rows, so any non-Vector row is replaced by a fresh
			// Vector instead of being cast.
			if ( (existing_vector != null) && 
					(existing_vector instanceof Vector) )
			{ 
				Vector existing_columns = (Vector)existing_vector;
				existing_columns = increaseSizeTo(column, existing_columns);
				existing_columns.setElementAt(cell_value, column);
			}
			else
			{
				Vector columns = new Vector();
				columns = increaseSizeTo(column, columns);
				columns.setElementAt(cell_value, column);
				rows = increaseSizeTo(row, rows);
				rows.setElementAt(columns, row);
			}
		}
	}
	/**
	 * Sets the column name of a column in the persisted data table
	 * 
	 * @param column the column that contains the cell
	 * @param cell_name the column name that contains the cell
	 */
	private void
	setColumnName(int column, String cell_name)
	{
		if (column_names == null)
		{
			// Array slots below the given column stay null until those columns are named.
			column_names = new String[column+1];
			column_names[column] = cell_name;
		}
		else if (column_names.length <= column)
		{
			String[] modified_column_names = new String[column+1];
			for (int i = 0; i < column_names.length; i++)
			{
				modified_column_names[i] = column_names[i];
			}
			modified_column_names[column] = cell_name;
			column_names = modified_column_names;
		}
		else if (column_names[column] == null)
		{
			column_names[column] = cell_name;
		}
		else if (!column_names[column].equals(cell_name))
		{
			// A conflicting name is only traced, and the existing name is kept. Giving the same
			// name again is a no-op.
			TPFCorePlugin.writeTrace(getClass().getName(),
					ExtendedString.substituteTwoVariablesInError(
							"The column at index "+column+" cannot be named " +
							"'{1}' because it is already named '{2}'.",
							cell_name,
							column_names[column]),
							40,
							Thread.currentThread());
		}
	}
	/**
	 * Pads the vector with empty strings until the given index is valid
	 */
	private Vector
	increaseSizeTo(int index, Vector too_small)
	{
		if (too_small == null)
		{
			too_small = new Vector();
		}
		// Example: index 3 on an empty Vector adds four "" entries, so elementAt(3) becomes valid.
		while (too_small.size() <= index)
		{
			too_small.addElement("");
		}
		return too_small;
	}
}
