/*
 * Builds the hover text for a multi-column memory map table. Each row holds a list of memory maps,
 * and each map covers two table columns. The tip shows the map's name and, on a second line, its
 * address in uppercase hex.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.swt.widgets.TableItem;

/**
 * Hover tips for MemoryMap Rendering
 *
 */
public class MemoryMapMultiColTableTipsProvider implements
		ITPFHoverTipProvider {
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITPFHoverTipProvider#getHoverTips(org.eclipse.swt.widgets.TableItem, int)
	 */
	public String getHoverTips(TableItem item, int columnIndex) {
		String tips = ""; 
		Object data;
		BigInteger addr;
		String label;

		// get data from current row 
		data= item.getData(); 
		// The list must reach the entry this column needs. Column 5 needs (5+1)/2 = 3 entries and
		// reads index 2, so a list of size 2 returns an empty tip.
		if (!(data instanceof ArrayList) || (((ArrayList)data).size() < (columnIndex + 1) / 2 )){
			return tips;
		}
	
		// Column 0 has no map behind it.
		if(columnIndex == 0){
			return tips;
		}
		
		// Columns 1 and 2 both read index 0, and columns 3 and 4 read index 1.
		Object obj = ((ArrayList)data).get((columnIndex - 1) /2);
		// Entries that are not memory maps give no tip.
		if (!(obj instanceof MemoryMap)) {
			return tips;
		}

		addr = ((MemoryMap)obj).getAddress();
		label = ((MemoryMap)obj).getName();
		
		tips = MemoryViewsResource.tip_label_text + label + "\n" + MemoryViewsResource.tip_address_text + "0x" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		+ addr.toString(16).toUpperCase();
		return tips;
	} 
}
