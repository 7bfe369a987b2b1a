/*
 * Record section built from a list of attribute maps. The titles serve both as the header row and
 * as the column keys. getContent lays the header and the rows out as aligned text.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocLabelProvider;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ITableLabelProvider;

public class TPFMemDBGRecordAttributeMapContainer extends
		TPFMemDBGRecordAbstractInfo
{
    private String _categoryName;
    private Vector<Map<String, String>> _messageList;
    private String[] _keys; 
    private ITableLabelProvider _labelProvider;


    protected TPFMemDBGRecordAttributeMapContainer(String viewName, Vector<Map<String, String>> messageList, String[] titles) throws TPFMemDBGRecordException
    {
        _categoryName = viewName;
        _messageList = messageList;
        _keys = titles;
        // When no provider is passed in, a malloc label provider is built from the titles.
        _labelProvider = new TPFMallocLabelProvider(titles);
    }
    
    protected TPFMemDBGRecordAttributeMapContainer(String viewName, Vector<Map<String, String>> messageList, String[] titles, ITableLabelProvider lp) throws TPFMemDBGRecordException
    {
        _categoryName = viewName;
        _messageList = messageList;
        _keys = titles;
        _labelProvider = lp;
    }


    public String getCategoryName()
    {
        return _categoryName;
    }

    public String[] getContent()
    {
        // Widths start at each title's length so the header stays whole. For example, titles
        // {"Addr","Size"} give {4,4} before the data widens them.
        int[] maxWidth = new int[_keys.length];
        for (int i = 0; i < _keys.length; i++)
        {
            maxWidth[i] = _keys[i].length();
        }
        ArrayList<String[]> messageItems = new ArrayList<String[]>();
        messageItems.add(_keys);
        // Map rows are appended after the header, and the widths grow to fit them.
        this.createMessageTable(_messageList.toArray(), _labelProvider, messageItems, maxWidth);
        return generateMessageLines(messageItems, maxWidth);
    }
}
