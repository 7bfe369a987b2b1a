/*
 * Arranges the flat list of memory items from the vertical table provider into rows of a fixed
 * number of columns, and writes the rows to the debug trace.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.util.ArrayList;

/**
 * This ContentProvider groups the extracted memory children into rows
 * by the number of columns.
 */
public class MemoryViewDispFileMultiColVerticalTableContentProvider extends MemoryViewDispFileVerticalTableContentProvider {
	
	/**
	 * Used when the constructor gets a column count of zero or less.
	 */
	private int columns = 4;

	public MemoryViewDispFileMultiColVerticalTableContentProvider(AbstractMemoryMapRendering rendering, int columnNum) {
		super(rendering);
		
		if ( columnNum > 0 ) {
			columns = columnNum;
		}
	}
	
	/**
	 * Pack the extracted children according to columns
	 */
	public Object[] getChildren(Object parentElement) {
		// Tracing is turned off in the flat list so that only the packed rows are traced, once.
		Object[] memoryChildren = super.getChildren(parentElement, false);
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return memoryChildren;
		}
		
		// Rounds up, so 10 items in 4 columns give 3 rows holding 4, 4 and 2 items.
		int length = (memoryChildren.length / columns);
		if ( ((length * columns) < memoryChildren.length) ) {
			length++;
		}
		
		ArrayList<Object> items;
		Object[] returnItems = new Object[length];
		for (int i = 0; i < length; i++) {
			items = new ArrayList<Object>();
			// The bound on the index stops the last row from reading past the end of the list.
			for (int j = 0; j < columns && (i * columns + j) < memoryChildren.length; j++) {
				items.add(memoryChildren[i * columns + j]);
			}
			returnItems[i] = items;
		}
		
		TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(returnItems, this.memoryRendering);
		
		return returnItems;
	}

}
