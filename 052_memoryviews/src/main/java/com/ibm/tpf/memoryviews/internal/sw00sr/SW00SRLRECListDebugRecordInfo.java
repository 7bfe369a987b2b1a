/*
 * Formats a list of LREC objects as text lines for one debug record category. getContent starts
 * each column width at its title length and passes the title row, the items and the label provider
 * to createMessageTable. generateMessageLines then turns the rows into lines, and the label
 * provider's custom info lines are placed before them.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemDBGRecordAbstractInfo;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemDBGRecordException;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.util.ArrayList;

public class SW00SRLRECListDebugRecordInfo extends TPFMemDBGRecordAbstractInfo
{
    private ArrayList<LRECObject> _itemList = new ArrayList<LRECObject>();
    private SW00SRLRECListLabelProvider _labelProvider;
    private String _categoryName;
    private String[] _keys;

    public SW00SRLRECListDebugRecordInfo(ArrayList<LRECObject> itemList, 
                                         SW00SRLRECListLabelProvider labelProvider,
                                         String[] titles,
                                         String viewName) throws TPFMemDBGRecordException
    {
        _categoryName = viewName; 
        _labelProvider = labelProvider; 
        _itemList = itemList;
        _keys = titles; 
    }
    
    public String getCategoryName()
    {
        return _categoryName;
    }

    public String[] getContent()
    {
        // Widths begin at the title lengths, for example 4 for a title of "LREC". The same array
        // goes to both table building and line generation, so the lines use whatever widths it
        // holds after the table is built.
        int[] maxWidth = new int[_keys.length];
        for (int i = 0; i < _keys.length; ++i)
        {
            maxWidth[i] = _keys[i].length();
        }
        
        ArrayList<String[]> messageItems = new ArrayList<String[]>();
        // The titles are added first so that they form the first row.
        messageItems.add(_keys);
        messageItems = createMessageTable(_itemList.toArray(), _labelProvider, messageItems, maxWidth);
        
        String[] leadingMsg = _labelProvider.getDBGRecordCustomInfo();
        String[] messages = generateMessageLines(messageItems, maxWidth);
        
        return TPFMemoryViewsDebugRecordUtil.combineMessage(leadingMsg, messages);
    }
}
