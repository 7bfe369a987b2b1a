/*
 * Turns each child row into a table row: a list of all its non-padding MemoryMap descendants, in
 * depth-first order. getTableColumnTitils builds the column headers by the same walk over the
 * first root row, so headers line up with the cells of each row. The calls to super reach the
 * layout-driven lookup of the base provider, not the row building in this class.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFTableLayoutProvider;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;

import java.util.ArrayList;

public class MemoryViewDispFileTableContentProvider extends MemoryViewDispFileContentProvider implements ITPFTableLayoutProvider {

	public MemoryViewDispFileTableContentProvider(AbstractMemoryMapRendering contentRendering) {
		super(contentRendering);
	}

	public MemoryViewDispFileTableContentProvider(AbstractMemoryMapRendering rendering, String cmdString) {
		super(rendering, cmdString);
	}

	public Object[] getChildren(Object parentElement) {
		return getChildren(parentElement, true);
	}
	
	protected Object[] getChildren(Object parentElement, boolean isDBGTraceEnabled) {
		// The call reaches the base lookup, so each element here is one row before it is
		// flattened.
		Object[] memoryChildren = super.getChildren(parentElement);
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return memoryChildren;
		}
		
		Object[] results = new Object[memoryChildren.length];
		for (int i = 0; i < memoryChildren.length; i++) {
			ArrayList<Object> children = new ArrayList<Object>();
			// A new list for each row keeps the cells of different rows apart.
			results[i] = getAllChildren(children, memoryChildren[i]);
		}
		
		if ( isDBGTraceEnabled ) {
			TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(results, this.memoryRendering);
		}
		
		return results;
	}
	
	private ArrayList<Object> getAllChildren(ArrayList<Object> childrenList, Object parentElement) {
		Object[] memoryChildren = super.getChildren(parentElement);
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return childrenList;
		}
		
		for (int i = 0 ; i < memoryChildren.length; i++) {
			
			// Only MemoryMap children count. Padding maps are left out of the row, but their
			// descendants are still collected.
			if (memoryChildren[i] instanceof MemoryMap) {
				if ( !(((MemoryMap)memoryChildren[i]).getType().equals("PADDING")) ) {
					childrenList.add(memoryChildren[i]);
				}
				getAllChildren(childrenList, memoryChildren[i]);
			}
		}
		return childrenList;
	}

	public TableColumnProperties[] getTableColumnTitils() {
		ArrayList<TableColumnProperties> columnTitles = new ArrayList<TableColumnProperties>();
		
		//Has to get the first child to display the translated object groups 
		ArrayList<MapElement> rootChildren = getMemoryRootChildren();
		// With no root rows there is nothing to take headers from, so the result is empty.
		if ( rootChildren.isEmpty() ) {
			return columnTitles.toArray(new TableColumnProperties[0]);
		}

		// Only the first root row is used, so every row is assumed to have the same descendants in
		// the same order.
		columnTitles = extractObjectNames(columnTitles, rootChildren.get(0));
		
		return columnTitles.toArray(new TableColumnProperties[0]);
	}

	/**
	 * Recursively extract the Object name from the root.
	 * @param columnTitles
	 * @param parent
	 */
	private ArrayList<TableColumnProperties> extractObjectNames(ArrayList<TableColumnProperties> columnTitles, MapElement parent) {
		Object[] memoryChildren = super.getChildren(parent);
		
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return columnTitles;
		}
		
    	TableColumnProperties colProperty;
		for (int i = 0; i < memoryChildren.length; i++) {
			
			if (memoryChildren[i] instanceof MemoryMap) {
				if ( !(((MemoryMap)memoryChildren[i]).getType().equals("PADDING")) ) {
					MemoryMap item = (MemoryMap)memoryChildren[i];

					boolean isReadOnly = false;
					String name = item.getDescription();
					// If the description is empty or only whitespace, the element name is used as
					// the header.
					if ( name == null || name.trim().length() == 0 ) {
						name = item.getName() ;
					}

					// A column is read-only when its element cannot be edited.
					isReadOnly = !item.isEditable();
					colProperty = new TableColumnProperties(name, isReadOnly);
					columnTitles.add(colProperty);
				}
				columnTitles = extractObjectNames(columnTitles, (MemoryMap)memoryChildren[i]);
			}
		}
		return columnTitles;
	}

}
