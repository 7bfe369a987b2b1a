/*
 * Extends the dispatch-file table provider so that every column titled RID, in any letter case, is
 * followed by an extra RIDx column. In each row list, it inserts a matching EBCDIC item built from
 * that row's RID item. getTableColumnTitils records where the RID columns sit, and getChildren
 * relies on those positions. The titles must therefore be built before children are fetched. Until
 * then, and whenever no RID column exists, rows pass through unchanged.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;

import java.util.ArrayList;

public class DataLevelTableContentProvider extends MemoryViewDispFileTableContentProvider
{
    private final String ID_RID = "RID"; //$NON-NLS-1$
    private final String ID_RIDx = "RIDx"; //$NON-NLS-1$
    /**
     * Positions of RID columns in the parent's title array, in ascending order; cleared and
     * rebuilt on every title request.
     */
    private ArrayList<Integer> _inde_RIDx_added = new ArrayList<Integer>();
    
    public DataLevelTableContentProvider(AbstractMemoryMapRendering rendering, String cmdString)
    {
        super(rendering, cmdString);
    }
    
    @Override
    public TableColumnProperties[] getTableColumnTitils()
    {
        ArrayList<TableColumnProperties> columnTitlesList = new ArrayList<TableColumnProperties>();
        
        TableColumnProperties[] columnTitles = super.getTableColumnTitils();
        _inde_RIDx_added.clear();
        for (int i = 0; i < columnTitles.length; i++)
        {
            columnTitlesList.add(columnTitles[i]);
            if (columnTitles[i].getTitle().equalsIgnoreCase(ID_RID))
            {
                // Add a RIDx
                columnTitlesList.add(new TableColumnProperties(ID_RIDx, columnTitles[i].isReadOnly()));
                // Stores the position in the parent's array, not in the widened list; getChildren
                // adds j to account for earlier insertions.
                _inde_RIDx_added.add(i);
            }        
        }
        return columnTitlesList.toArray(new TableColumnProperties[0]);
    }
    
    @Override
    public Object[] getChildren(Object parentElement)
    {
        Object[] children = super.getChildren(parentElement);
        if (_inde_RIDx_added.isEmpty()) return children;
        
        // Find RID items and add RIDx items
        for ( int i = 0; i < children.length; i++)
   	    {
            // Only list rows are widened, and RIDx items are inserted directly into the lists the
            // parent returned.
            if ( children[i] instanceof ArrayList)
            {
            	ArrayList child = (ArrayList)children[i];
            	
            	for ( int j =0 ; j < _inde_RIDx_added.size(); ++j)
            	{
            		// Adding j skips past the j RIDx items already inserted into this row. For
            		// example, RID columns at 2 and 5 give reads at 2 then 6, and inserts at 3
            		// then 7.
            		MemoryMap element = (MemoryMap)child.get(_inde_RIDx_added.get(j) + j);
     	        	try {
	            		TPFMemoryMap item_RIDx = new TPFMemoryMap(element, ID_RIDx, 0, false);
	            		item_RIDx.setDisplayType("EBCDIC");
	            		child.add(_inde_RIDx_added.get(j) + j + 1, item_RIDx);
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            }
   	    }
        return children;
    }
}
