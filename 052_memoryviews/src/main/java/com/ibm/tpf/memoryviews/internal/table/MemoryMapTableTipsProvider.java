/*
 * Builds the hover text for a memory map table whose rows hold a list of memory maps, one per
 * column after the first. The tip shows the map's name and, below it, its uppercase hex address.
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
public class MemoryMapTableTipsProvider implements ITPFHoverTipProvider {
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITPFHoverTipProvider#getHoverTips(org.eclipse.swt.widgets.TableItem, int)
	 */
	public String getHoverTips(TableItem item, int columnIndex) {
		String tips = ""; //$NON-NLS-1$
		Object data;
		BigInteger addr;
		String label;
		
		// get data from current row 
		data= item.getData(); 
		// Column n reads index n-1, so the list needs at least n entries. Column 3 needs three
		// entries, and a list of two returns an empty tip.
		if (!(data instanceof ArrayList) || (((ArrayList)data).size()  < columnIndex )){
			return tips;
		}
	
		// Column 0 always passes the size test, so it is excluded here.
		if(columnIndex == 0){
			return tips;
		}
		
		// Column 1 reads index 0.
		Object obj = ((ArrayList)data).get(columnIndex - 1);
		// Non-map entries give no tip.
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
