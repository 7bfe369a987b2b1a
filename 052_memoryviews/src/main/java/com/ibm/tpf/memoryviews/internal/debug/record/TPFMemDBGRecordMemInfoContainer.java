/*
 * Record section that captures a table-based memory rendering. Construction saves the table's
 * column titles as a header row and uses their lengths as starting widths. getContent later asks
 * the rendering's label provider for each memory element's cells and returns aligned text. The
 * category name comes from the rendering's container; for core block header renderings it is
 * rebuilt with a core-block segment. Construction throws TPFMemDBGRecordException unless the
 * rendering is a TPFMemoryBaseTableRendering whose control is an SWT Table.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseTableRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockHeaderRendering;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TPFMemDBGRecordMemInfoContainer extends TPFMemDBGRecordAbstractInfo
{
    private TPFMemoryBaseTableRendering _tpfMemoryRendering;
    private int _maxWidth[];
    private int _columnNum;
    /**
     * Element 0 holds the header row captured at construction.
     */
    private ArrayList<String[]> _messageList = new ArrayList<String[]>();
    /**
     * Either an ArrayList or an Object[]; getContent converts a list into an array and stores the
     * array back here.
     */
    private Object _memoryElements;


    protected TPFMemDBGRecordMemInfoContainer(Object memoryElements, AbstractMemoryMapRendering memoryRendering) throws TPFMemDBGRecordException
    {
        _memoryElements = memoryElements;
        this.init(memoryRendering);
    }

    public String[] getContent()
    {
    	if (_memoryElements instanceof ArrayList<?>)
    	{
			_memoryElements=((ArrayList<?>)_memoryElements).toArray();
    	}
        if  (!(_memoryElements instanceof Object[]))
        {
            System.out.println("The item type of the memory elements is not valid.");
        }
        Object[] memoryItems = (Object[])_memoryElements;

        ITableLabelProvider labelProvider = _tpfMemoryRendering.getViewLabelProvider();
        // A fresh table is started with only the saved header, so repeated calls do not pile up
        // rows from earlier calls. _maxWidth is reused, however, so the widths only ever grow.
        ArrayList<String[]> titleOnly = new ArrayList<String[]>();
        titleOnly.add(_messageList.get(0));
        this._messageList = createMessageTable(memoryItems, labelProvider, titleOnly, _maxWidth);
        return generateMessageLines(_messageList, _maxWidth);
    }   

    public String getCategoryName()
    {
        String label = TPFMemoryViewsDebugRecordUtil.getTraceViewName(_tpfMemoryRendering.getMemoryRenderingContainer());
        if (_tpfMemoryRendering instanceof TPFMemorySW00SRCoreBlockHeaderRendering)
            label = label.substring(0, label.indexOf(TPFMemoryViewsDebugRecordUtil.delimiter)) + 
                TPFMemoryViewsDebugRecordUtil.delimiter + MemoryViewsResource.rendering_label_SW00SR_Core_Block + 
                TPFMemoryViewsDebugRecordUtil.delimiter + ((TPFMemorySW00SRCoreBlockHeaderRendering)_tpfMemoryRendering).getLabel();
        return label;
    }
    
    private void init(AbstractMemoryMapRendering memoryRendering) throws TPFMemDBGRecordException
    {
        if  (memoryRendering != null && memoryRendering instanceof TPFMemoryBaseTableRendering)
        {
            _tpfMemoryRendering = (TPFMemoryBaseTableRendering)memoryRendering;
            Control control = _tpfMemoryRendering.getControl();
            if  (control != null && control instanceof Table)
            {
                TableColumn[] columns = ((Table)control).getColumns();
                _columnNum = columns.length;
                _maxWidth = new int[_columnNum];
                // The header row is stored before any data so that getContent can reuse it as
                // element 0.
                processTableTitle(columns);
            }
            else
            {
                throw new TPFMemDBGRecordException("The control of the memory rendering " + (control == null ? "null" : control.getClass().getName()) + 
                                                    " is not a valid type.");
            }
        }
        else
        {
            throw new TPFMemDBGRecordException("The memory rendering " + (memoryRendering == null ? "null" : memoryRendering.getClass().getName())
                                                + " is not of a valid type.\r\n");
        }
    }
    
    private void processTableTitle(TableColumn[] columns)
    {
        String[] row = new String[_columnNum];
        for (int i=0; i < columns.length; i++)
        {
            // Title text is trimmed, and its length sets the column's starting width.
            row[i] = columns[i].getText().trim();
            _maxWidth[i] = row[i].length();
        }
        _messageList.add(row);
    }
    
}
