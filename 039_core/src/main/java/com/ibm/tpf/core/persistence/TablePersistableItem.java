package com.ibm.tpf.core.persistence;

import java.util.Vector;

/**
 * This class represents a table item descriptor class for table composites.
 * 
 */
public class TablePersistableItem
{
    /**
     * Each element is one row, itself a Vector of cell strings in column order.
     */
    private Vector rows; // is a vector of vectors

    private String[] columnNames;

    private String[] columnTags;

    /**
     * The constructor for this class.
     * 
     * @param rows the rows, in a vector of vectors, of the table item.
     * @param columnNames the names corresponding to the columns of the table.
     * @param columnTags the XML tags corresponding to the columns of the table.
     */
    public TablePersistableItem(Vector rows, String[] columnNames,
            String[] columnTags)
    {
        // Null arguments become empty containers, so the getters never meet a null field. The rows
        // vector passed in is kept by reference, so the caller and this object share it.
        this.rows = rows;
        if (rows == null)
            this.rows = new Vector();

        this.columnNames = columnNames;
        if (columnNames == null)
            this.columnNames = new String[0];

        this.columnTags = columnTags;
        if (columnTags == null)
            this.columnTags = new String[0];
    }

    /**
     * Returns the current count of the items of the table. <br>
     * This really represent the number of rows.
     * 
     * @return the size of <code>rows</code>.
     */
    public int getItemCount()
    {
        return rows.size();
    }

    /**
     * Returns the current number of columns. <br>
     * 
     * @return the number of columns in the table item.
     */
    public int getColumnCount()
    {
        // The column count comes from columnNames only. columnTags may have a different length,
        // and getColumnTag checks its own bound.
        return columnNames.length;
    }

    /**
     * Adds a new row to the table item. <br>
     * 
     * @param row the new row to add.
     */
    public void addRow(Vector row)
    {
        rows.addElement(row);
    }

    /** 
     * Remove all the rows from {@link #rows}
     */ 
    public void removeAll()
    {
        rows.clear();
    }

    /**
     * Returns the column name of the specified index. <br>
     * 
     * @param index the index of a column name.
     * @return the name of the column.
     */
    public String getColumnName(int index)
    {
        String text = "";
        // An index out of range yields an empty string rather than an exception. The same holds in
        // getColumnTag.
        if (index >= 0 && index < columnNames.length)
        {
            text = columnNames[index];
        }
        return text;
    }

    /**
     * Returns the rows of the table item. <br>
     * 
     * @return the rows of the table item.
     */
    public Vector getRows()
    {
        return rows;
    }

    /**
     * Returns the cell value given the row number and column number. <br>
     * 
     * @return the string value of the cell.
     */
    public String getCell(int rowNum, int columnNum)
    {
        if (rowNum >= 0 && rowNum < rows.size())
        {
            Vector row = (Vector) rows.elementAt(rowNum);
            // The column index is checked against the number of column names and against the size
            // of this row. Each cell is cast to String.
            if (row != null && columnNum >= 0
                    && columnNum < columnNames.length
                    && columnNum < row.size())
                return (String) row.elementAt(columnNum);
        }
        return "";
    }

    /**
     * Returns the column tag given the column index. <br>
     * 
     * @return the string value of the tag.
     */
    public String getColumnTag(int index)
    {
        String text = "";
        if (index >= 0 && index < columnTags.length)
        {
            text = columnTags[index];
        }
        return text;
    }
}
