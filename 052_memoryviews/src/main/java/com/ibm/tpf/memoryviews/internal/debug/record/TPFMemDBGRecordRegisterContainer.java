/*
 * Record section for the ECB summary registers. It renders a supplied item list through a label
 * provider as aligned text with no header row.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITableLabelProvider;

public class TPFMemDBGRecordRegisterContainer extends TPFMemDBGRecordAbstractInfo
{
    private ArrayList<Object> _itemList = new ArrayList<Object>();
    private ITableLabelProvider _labelProvider;
    private int _columnNum;
    
    public TPFMemDBGRecordRegisterContainer(ArrayList<Object> itemList, ITableLabelProvider labelProvider, int columnNum) throws TPFMemDBGRecordException
    {
        _labelProvider = labelProvider;
        _itemList = itemList;
        _columnNum = columnNum;
    }

    public String getCategoryName()
    {
        // The category is fixed and does not depend on the items.
        return MemoryViewsResource.ECB_Summary +  TPFMemoryViewsDebugRecordUtil.delimiter  + 
        MemoryViewsResource.ECB_Summary_Registers;
    }

    public String[] getContent()
    {
        // The table has twice the given column count plus one, so 4 gives 9 columns. Widths start
        // at zero and grow only from the item texts.
        int[] maxWidth = new int[_columnNum*2 + 1];
        ArrayList<String[]> messageItems = new ArrayList<String[]>();
        messageItems = createMessageTable(_itemList.toArray(), _labelProvider, messageItems, maxWidth);
        return generateMessageLines(messageItems, maxWidth);
    }    
 }
