/*
 * Shared helpers that turn table rows into fixed-width text. createMessageTable reads each item's
 * column texts from a label provider and raises the per-column maxima. generateMessageLines then
 * pads each cell to those maxima and joins the cells into lines. Callers seed the table and width
 * array, often with a title row, and pass the same width array to both calls.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.tpf.memoryviews.internal.renderings.ITPFMemoryLabelProviderConstant;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITableLabelProvider;

public abstract class TPFMemDBGRecordAbstractInfo implements ITPFMemDBGRecordContainer
{
    protected TPFMemDBGRecordAbstractInfo() throws TPFMemDBGRecordException
    {
    }
 
    protected String[] generateMessageLines(ArrayList<String[]> _messageList, int[] _maxWidth)
    {
        int _columnNum = _maxWidth.length;
        ArrayList<String> messages = new ArrayList<String>();
        for  (String[] tableRow: _messageList)
        {
            String line = ""; //$NON-NLS-1$
            for (int i = 0; i < _columnNum; i++)
            {
                // The cell is padded in place, so the caller's row arrays change. A space follows
                // every cell. For example, widths {3,5} turn row {"a","bc"} into "a   bc    ".
                while (tableRow[i].length() < _maxWidth[i])
                {
                    tableRow[i] = tableRow[i] + " ";  //$NON-NLS-1$
                }
                line = line + tableRow[i] + " ";  //$NON-NLS-1$
            }
            // Lines made only of blanks are dropped.
            if (line.trim().length() > 0)
                messages.add(line);
        }
        return messages.toArray(new String[0]);                    
    }

    protected ArrayList<String[]> createMessageTable(Object[] memoryItems, ITableLabelProvider labelProvider, ArrayList<String[]> messageTable, int[] maxWidth)
    {
        
        int _columnNum = maxWidth.length;
        for (int i = 0; i < memoryItems.length; i++)
        {
            String[] row = new String[_columnNum]; 
            for (int columnIndex = 0; columnIndex < _columnNum; columnIndex++)
            {
                // Null column text becomes an empty string so that padding never meets null.
                row[columnIndex] = labelProvider.getColumnText(memoryItems[i], columnIndex);
                if (row[columnIndex] == null)
                    row[columnIndex] = ""; //$NON-NLS-1$
                // A cell whose image is the changed marker gets a trailing asterisk, and the
                // asterisk counts toward the width.
                if (ITPFMemoryLabelProviderConstant.imageChanged.equals(labelProvider.getColumnImage(memoryItems[i], columnIndex)))
                {
                	row[columnIndex] += "*";  //$NON-NLS-1$
                }
                if  (row[columnIndex].length() > maxWidth[columnIndex])
                {
                    maxWidth[columnIndex] = row[columnIndex].length();
                }
            }
            messageTable.add(row);
        }
        return messageTable;

    }

}
